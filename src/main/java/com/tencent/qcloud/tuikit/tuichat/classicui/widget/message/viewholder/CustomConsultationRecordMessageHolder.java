/*
 * Renders a consultation record card with a message line, the bean's quasi_diagnosis, its
 * chief_complaint, and a detail view. Tapping the detail view hands the record's
 * service_performance_id to the delegate's checkConsultationRecord. The constructor caches the
 * four views from message_holder_custom_consultation_record. layoutVariableViews then sets the
 * bubble by sender side and fills the card from the bean's businessData.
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
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomConsultationRecordMessageBean;

public class CustomConsultationRecordMessageHolder extends MessageContentHolder {
    private TextView textViewName;
    /**
     * Holds the chief_complaint text.
     */
    private TextView textViewZhushu;
    private TextView detail;
    private TextView message;

    public CustomConsultationRecordMessageHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.tv_message);
        textViewName = itemView.findViewById(R.id.tv_name);
        textViewZhushu = itemView.findViewById(R.id.tv_zhushu);
        detail = itemView.findViewById(R.id.textview_detail);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_consultation_record;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomConsultationRecordMessageBean) {
            CustomConsultationRecordMessageBean consultationRecordMessageBean = (CustomConsultationRecordMessageBean) msg;
            CustomConsultationRecordMessageBean.Bean bean = consultationRecordMessageBean.bean;

            // Sent messages get the white right-side bubble and received ones the left bubble.
            // This runs before the null check, so the background is set even when the card data is
            // absent.
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
            } else {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
            }
            // When bean or businessData is null, the texts and the click listener are left
            // unchanged from any earlier bind.
            if (bean != null && bean.businessData != null) {
                message.setText(bean.message);
                textViewName.setText(bean.businessData.quasi_diagnosis);
                textViewZhushu.setText(bean.businessData.chief_complaint);
                // The lambda captures bean, so service_performance_id is read from this bound
                // message at tap time.
                detail.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    IMDataDelegateHolder.sDelegate.checkConsultationRecord(bean.businessData.service_performance_id);
                });
            }
        }
    }
}
