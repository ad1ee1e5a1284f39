/*
 * Shows the text of a private-letter custom message in the single text view of the shared
 * custom-message layout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPrivateLetterMessageBean;

public class CustomPrivateLetterMessageHolder extends MessageContentHolder {

    private TextView textView;

    public CustomPrivateLetterMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Any other bean type leaves the text view with whatever it showed before.
        if (msg instanceof CustomPrivateLetterMessageBean) {
            // Only the text is set; the bubble background is not changed here.
            textView.setText((((CustomPrivateLetterMessageBean)msg).getText()));
        }
    }
}
