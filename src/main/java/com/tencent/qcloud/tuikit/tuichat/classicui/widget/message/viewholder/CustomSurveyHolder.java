/*
 * Shows a survey invitation card with a heading, the survey name and an icon. layoutVariableViews
 * picks the bubble by sender, then either clears the card when data is missing or fills it. A tap
 * on the filled card passes the survey link to IMDataDelegateHolder.sDelegate.openSurvey.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSurveyMessageBean;

/**
 * 问卷
 */
public class CustomSurveyHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvName;
    private ImageView mIvIcon;
    private View mRootView;

    public CustomSurveyHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvName = itemView.findViewById(R.id.tv_name);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mRootView = itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_survey;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (!(msg instanceof CustomSurveyMessageBean)) {
            return;
        }

        CustomSurveyMessageBean.Bean bean =
            ((CustomSurveyMessageBean) msg).bean;

        if (msg.isSelf()) {
            // 右侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            // 左侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        // Without business data the views and click listener are cleared, so a recycled view does not
        // keep content or the listener from an earlier bind.
        if (bean == null || bean.businessData == null) {
            // Each view is reset: the texts become empty and Glide cancels any load still aimed at
            // the icon and clears it.
            mTvTitle.setText("");
            mTvName.setText("");
            Glide.with(mIvIcon.getContext()).clear(mIvIcon);
            mRootView.setOnClickListener(null);
            return;
        }

        // The heading comes from the bean's message, and the name and icon from its business data.
        mTvTitle.setText(bean.message);
        mTvName.setText(bean.businessData.survey_name);
        GlideEngine.loadImage(mIvIcon, bean.businessData.icon);

        // The lambda captures this bind's bean, so a rebind replaces both the listener and the
        // link it opens; sDelegate must be set before a tap, since it is dereferenced then.
        mRootView.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            IMDataDelegateHolder.sDelegate.openSurvey(bean.businessData.link);
        });

    }

}
