/*
 * Shows the text of a CustomAgreementTextMessageBean in the shared plain text layout. It overrides
 * layoutViews rather than layoutVariableViews and calls super first, so the base row binding runs
 * before the text is set.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAgreementTextMessageBean;

public class CustomAgreementTextMessageHolder extends MessageBaseHolder {
    private TextView textView;

    public CustomAgreementTextMessageHolder(View itemView) {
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
        // For any other bean type the TextView keeps whatever text it held from an earlier bind.
        if (msg instanceof CustomAgreementTextMessageBean) {
            CustomAgreementTextMessageBean textMessageBean = (CustomAgreementTextMessageBean) msg;
            textView.setText(textMessageBean.getText());
        }
    }
}
