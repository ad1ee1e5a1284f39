/*
 * Plain Dialog that shows a caller-given layout at the bottom of the screen, full width, with a
 * transparent window background. Every view id in the given array gets this dialog as its click
 * listener. A click first dismisses the dialog, then passes the dialog and the clicked view to the
 * registered listener.
 */
package com.prinozo.mmcassistant.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ChangeEnvirDialog extends Dialog implements View.OnClickListener {
    private int layoutResID;
    private int[] listenedItem;
    private Context context;
    private OnCenterItemClickListener listener;

    public ChangeEnvirDialog(Context context, int layoutResID, int[] listenedItem) {
        super(context);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the window
        // rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        setContentView(layoutResID);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);//外部点击取消

        // Every id must exist in the inflated layout, because a missing id gives a null view here.
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(ChangeEnvirDialog dialog, View view);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics agent before acting on it.
        VdsAgent.onClick(this, v);
        dismiss();
        // A listener must be set before any click, and it runs after the dialog is already
        // dismissed.
        listener.OnCenterItemClick(this, v);
    }
}
