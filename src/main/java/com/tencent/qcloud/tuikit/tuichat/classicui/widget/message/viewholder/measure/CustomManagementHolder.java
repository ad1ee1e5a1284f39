/*
 * Renders a custom management-plan message as a card with a title, a name and an icon, and opens
 * its link when the card is tapped. layoutVariableViews styles the bubble by sender side, then
 * fills the views from the message's business data and sets the click handler.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomManagementMessageBean;

public class CustomManagementHolder extends MessageContentHolder {

    private ImageView mIvIcon;
    private TextView mTvName;

    private TextView mTvTitle;

    private View mRootView;

    public CustomManagementHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvName = itemView.findViewById(R.id.tv_name);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mRootView = itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_management;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomManagementMessageBean) {
            final CustomManagementMessageBean.Bean bean = ((CustomManagementMessageBean) msg).bean;

            // The bubble side is set before the null check, so a message without business data
            // still gets the left or right bubble.
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_right_chat_white));
            } else {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_left_chat));
            }

            // Returning here leaves the text, icon and click handler as any earlier bind set them.
            if(bean==null||bean.businessData==null) return;

            mTvTitle.setText(bean.businessData.message);
            mTvName.setText(bean.businessData.name);
            GlideEngine.loadImage(mIvIcon,bean.businessData.icon);
            // Each bind replaces the listener, so the captured bean is the one currently shown;
            // the link opens through the shared delegate with a fixed page title.
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                IMDataDelegateHolder.sDelegate.openWeb(bean.businessData.link,"管理方案");
            });

        }
    }
}
