/*
 * Shows a health-report card message. After picking the bubble by sender, it fills project, place
 * and date from businessData and makes the detail view open the report's URL through the
 * delegate's openWeb. The bubble's default padding is set to zero so the card's own layout decides
 * the spacing.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthReportMessageBean;

public class CustomHealthReportMessageHolder extends MessageContentHolder {
    private TextView textViewTitle;
    private TextView textViewAddr;
    private TextView textViewDate;
    private TextView detail;

    public CustomHealthReportMessageHolder(View itemView) {
        super(itemView);
        // Field names differ from the view ids: the title text goes to tv_tip2 and the address to
        // tv_detection_place.
        textViewTitle= itemView.findViewById(R.id.tv_tip2);
        textViewAddr  = itemView.findViewById(R.id.tv_detection_place);
        textViewDate = itemView.findViewById(R.id.tv_detection_time);
        detail = itemView.findViewById(R.id.tv_detail);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_health_report;
    }

    @Override
    public void layoutVariableViews(final TUIMessageBean msg, final int position) {
        // Other message types return before any view is touched.
        if (!(msg instanceof CustomHealthReportMessageBean)) return;
        if (msg.isSelf()) {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        CustomHealthReportMessageBean.Bean bean = ((CustomHealthReportMessageBean)msg).bean;

        // When the bean or businessData is missing, binding stops before any text or click
        // listener is set.
        if (bean==null||bean.businessData==null) return;

        textViewTitle.setText(bean.businessData.healthReportProject);
        textViewAddr.setText(bean.businessData.healthReportAddr);
        textViewDate.setText(bean.businessData.healthReportDate);

        // Set again on every bind so a click uses the bean of the message now shown, passing its
        // healthReportUrl and a fixed page title.
        detail.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            IMDataDelegateHolder.sDelegate.openWeb(bean.businessData.healthReportUrl, "健康报告");

        });

    }

    /**
     * Zero padding on every side of msgArea replaces the base holder's default padding.
     */
    @Override
    protected void setMessageBubbleDefaultPadding() {
        msgArea.setPaddingRelative(0, 0, 0, 0);
    }
}
