/*
 * Shows the text of a custom text message in one TextView. It extends MessageBaseHolder and
 * overrides layoutViews, calling the base layout first and only then setting the text.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTextMessageBean;

public class CustomTextMessageHolder extends MessageBaseHolder {

    public CustomTextMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
    }

    /**
     * Declared after the constructor but has no initializer, so the value assigned in the
     * constructor stays.
     */
    private TextView textView;

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_message;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);

        // Other message types leave the text view showing whatever it held from an earlier bind.
        if (msg instanceof CustomTextMessageBean) {
            CustomTextMessageBean message = (CustomTextMessageBean) msg;
            textView.setText(message.getText());
        }
    }
}
