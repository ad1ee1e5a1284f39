/*
 * A general tip dialog that inflates a layout chosen by the caller and sends clicks on the listed
 * view ids to one listener, which receives both the dialog and the clicked view. The layout is set
 * in onCreate. The setContent and setTitle methods look views up by fixed ids, so they work only
 * after the dialog has been created and only if the layout contains those ids.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class BaseTipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Ids of views in the layout that receive this dialog as their click listener. Each id must
     * exist in the layout, or setOnClickListener is called on null.
     */
    private int[] listenedItem;
    private OnCenterItemClickListener listener;
    /**
     * Must not be null, because it is unboxed when passed to setCanceledOnTouchOutside.
     */
    private Boolean canceledOutside;

    private int layoutResID;

    public BaseTipDialog(Context context, int layoutResID, int[] listenedItem, Boolean canceledOutside) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.canceledOutside = canceledOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //点击外部是否消失
        setCanceledOnTouchOutside(canceledOutside);
        window.setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }


    /**
     * 设置显示内容
     */
    public void setContent(String text) {
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(text);
    }

    /**
     * 设置显示标题
     */
    public void setTitle(String text) {
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(text);
    }

    /**
     * Sets the content text and the label of the tv_opt2 button.
     */
    public void setContent(String text,String btn2) {
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(text);
        TextView textViewbtn2 = findViewById(R.id.tv_opt2);
        textViewbtn2.setText(btn2);
    }

    /**
     * 设置显示内容
     */
    public void setContent(SpannableStringBuilder text,String btn1,String btn2) {
        // LinkMovementMethod makes clickable spans in the text respond to taps. This version also
        // labels both buttons.
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textViewbtn2 = findViewById(R.id.tv_opt2);
        textViewbtn2.setText(btn2);
        TextView textViewbtn1 = findViewById(R.id.tv_opt1);
        textViewbtn1.setText(btn1);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // There is no null check, so a listener must be set before any listed view can be clicked.
        listener.OnCenterItemClick(this, v);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(BaseTipDialog dialog, View view);
    }
}
