/*
 * Puts the text of a CustomConsultationFinishMessageBean into the shared
 * message_holder_custom_text layout. It overrides layoutViews and calls super first, so the base
 * row binding is done before the text view is filled.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomConsultationFinishMessageBean;

public class CustomConsultationFinishMessageHolder extends MessageBaseHolder {
    private TextView textView;

    public CustomConsultationFinishMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_text;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);
        // Other bean types skip this step, so a recycled holder keeps the previous message's text.
        if (msg instanceof CustomConsultationFinishMessageBean) {
            CustomConsultationFinishMessageBean textMessageBean = (CustomConsultationFinishMessageBean) msg;
            textView.setText(textMessageBean.getText());
        }
    }
}
