/*
 * Renders a monthly health report message. It takes the text, link and title from the bean and
 * colours the text from a theme attribute that depends on the sender. Text starting with "{" is
 * replaced by a fixed notice, and the report button and divider are hidden. Any other text is
 * shown as is, and the content frame is made clickable so that tapping it opens the report through
 * the shared delegate.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMonthReportMessageBean;

public class CustomMonthReportMessageHolder extends MessageContentHolder {
    public static final String TAG = "CustomMonthReportMessageHolder";

    private TextView textView;
    private TextView linkView;
    private View  aiReportLine;

    public CustomMonthReportMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.ai_report_title);
        linkView = itemView.findViewById(R.id.ai_report_button);
        aiReportLine = itemView.findViewById(R.id.ai_report_line);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_ai_report_message_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // These defaults are used only when msg is not a CustomMonthReportMessageBean.
        String text = "";
        String link = "";
        String title = "健康月报";
        if (msg instanceof CustomMonthReportMessageBean) {
            CustomMonthReportMessageBean showMessageBean = (CustomMonthReportMessageBean) msg;
            text = showMessageBean.getText();
            link = showMessageBean.getLink();
            title = showMessageBean.getTitle();
        }

        if (!msg.isSelf()) {
            // The colour is resolved from a theme attribute, so it follows the active theme.
            textView.setTextColor(textView.getResources()
                    .getColor(TUIThemeManager.getAttrResId(textView.getContext(), R.attr.chat_other_custom_msg_text_color)));
        } else {
            textView.setTextColor(textView.getResources()
                    .getColor(TUIThemeManager.getAttrResId(textView.getContext(), R.attr.chat_self_custom_msg_text_color)));
        }
        // A null text falls into the else branch, so it is displayed normally rather than as the
        // notice.
        if(text != null && text.startsWith("{")) {
            linkView.setVisibility(View.GONE);
            aiReportLine.setVisibility(View.GONE);
            textView.setText("[暂时不支持该消息展示]");
        } else {
            linkView.setVisibility(View.VISIBLE);
            aiReportLine.setVisibility(View.VISIBLE);
            textView.setText(text);
            // The link and title are copied into locals that are never reassigned, because the
            // lambda below cannot capture link and title, which are reassigned above.
            String finalLink = link;
            String finalTitle = title;
            // Made clickable explicitly so the frame receives taps for the listener set next.
            msgContentFrame.setClickable(true);
            msgContentFrame.setOnClickListener(v -> {
                IMDataDelegateHolder.sDelegate.openCustomMonthReport(finalLink, finalTitle);
            });
        }
    }
}
