package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/**
 * Stand-in for TIMCommon's message row with a bubble (no registry serves TUIKit): the area gets
 * a plain bubble (grey from the other side, light blue from the logged-in account) and its
 * padding, then the holder lays out its own views.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {

    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(12 * itemView.getResources().getDisplayMetrics().density);
        bubble.setColor(msg.isSelf() ? Color.parseColor("#D6EBFF") : Color.parseColor("#EEEEEE"));
        setMessageBubbleBackground(bubble);
        setMessageBubbleDefaultPadding();
        layoutVariableViews(msg, position);
    }

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    public void setMessageBubbleBackground(Drawable drawable) {
        msgArea.setBackground(drawable);
    }

    public void setMessageBubbleZeroPadding() {
        msgArea.setPaddingRelative(0, 0, 0, 0);
    }

    protected void setMessageBubbleDefaultPadding() {
        int pad = (int) (10 * itemView.getResources().getDisplayMetrics().density);
        msgArea.setPaddingRelative(pad, pad, pad, pad);
    }
}
