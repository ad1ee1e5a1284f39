package com.prinozo.mmcassistant.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

/**
 * A sheet at the bottom of the screen with the given layout: a tap on one of the listenedItem
 * views closes it and hands the view to the listener. After show(), showDel shows or hides the
 * delete row (tv_del_record) and setTitle writes the title (tv_title).
 */
public class BaseCustomDialog extends Dialog implements View.OnClickListener {
    private final int layoutResID;
    private final int[] listenedItem;
    private OnCenterItemClickListener listener;

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(BaseCustomDialog dialog, View view);
    }

    public BaseCustomDialog(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.BottomDialogStyle);
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the sheet cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
        for (int id : listenedItem) {
            // Each id must exist in layoutResID, or findViewById yields null and onCreate throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public void showDel(boolean show) {
        // Needs a tv_del_record view in the layout. GONE also frees its space.
        findViewById(R.id.tv_del_record).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismissed before the callback, so the listener gets a closed dialog and may open another
        // without stacking.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v);
        }
    }
}
