/*
 * A centered dialog shown when a task is completed, with the layout chosen by the caller. When a
 * non-empty tip is supplied, it fills the title and two value fields; otherwise the layout's own
 * text stays. A click on any listed item id is reported to the listener before the dialog is
 * dismissed.
 */
package com.prinozo.mmcassistant.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class CompleteTaskDialogUtils extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    private int[] listenedItem;
    private OnCenterItemClickListener listener;
    private String tip;
    private String healthGold;
    private String award;

    /**
     * awardFee goes to tv_value and healthGoldNum to tv_share_value.
     */
    public CompleteTaskDialogUtils(Context context, int layoutResID, int[] listenedItem,String tip,String awardFee,String  healthGoldNum) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.tip=tip;
        this.healthGold=healthGoldNum;
        this.award=awardFee;
    }

    /**
     * Leaves tip null, so onCreate keeps the layout's text.
     */
    public CompleteTaskDialogUtils(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        // Must come before setContentView, because Android rejects requestFeature once content has
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        // Only tip is checked; a null award or gold value makes its TextView show empty text.
        if(!TextUtils.isEmpty(tip)){
            ((TextView)findViewById(R.id.tv_title)).setText(tip);
            ((TextView)findViewById(R.id.tv_value)).setText(award);
            ((TextView)findViewById(R.id.tv_share_value)).setText(healthGold);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        // Each listed id must exist in the layout, or findViewById returns null.
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(CompleteTaskDialogUtils dialog, View view);

    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Notifies before dismissing, so the listener runs while the dialog is still showing; a
        // listener must be set before any click.
        listener.OnCenterItemClick(this, view);
        dismiss();
    }
}
