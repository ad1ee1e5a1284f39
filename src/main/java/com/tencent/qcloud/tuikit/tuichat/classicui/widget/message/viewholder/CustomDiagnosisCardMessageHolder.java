/*
 * Renders a diagnosis card with a message line, mVisitPatient, mZhenduan, and a detail view.
 * Tapping the detail view passes the card's mPerformanceId to the delegate's checkDiagnosis. The
 * constructor caches the views from message_holder_custom_diagnosis_card. layoutVariableViews does
 * nothing unless msg is a CustomDiagnosisCardMessageBean.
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
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDiagnosisCardMessageBean;

public class CustomDiagnosisCardMessageHolder extends MessageContentHolder {
    private TextView message;
    private TextView textViewName;
    /**
     * Holds the mZhenduan value.
     */
    private TextView textViewZhenduan;
    private TextView detail;

    public CustomDiagnosisCardMessageHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.tv_message);
        textViewName = itemView.findViewById(R.id.tv_name);
        textViewZhenduan = itemView.findViewById(R.id.tv_zhenduan);
        detail = itemView.findViewById(R.id.tv_detail);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_diagnosis_card;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomDiagnosisCardMessageBean) {
            // The sender side picks the bubble: a white right-side shape for self, the left shape
            // otherwise.
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
            } else {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
            }
            // Values are read straight from the bean's public fields, with no null check before
            // setText.
            message.setText(((CustomDiagnosisCardMessageBean) msg).mMessage);
            textViewName.setText(((CustomDiagnosisCardMessageBean) msg).mVisitPatient);
            textViewZhenduan.setText(((CustomDiagnosisCardMessageBean) msg).mZhenduan);
            // The listener is replaced on each bind, so a recycled holder opens the card it now
            // shows, and mPerformanceId is read from msg when tapped.
            detail.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                IMDataDelegateHolder.sDelegate.checkDiagnosis(((CustomDiagnosisCardMessageBean) msg).mPerformanceId);
            });
        }
    }
}
