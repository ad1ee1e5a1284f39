/*
 * Renders an AI report message as a title plus a link button and a divider line. Tapping the
 * bubble opens the report through the shared IMDataDelegateHolder delegate. The constructor caches
 * the three views from the layout named by getVariableLayout. On each bind, layoutVariableViews
 * reads text and link from the bean, colours the title by sender side, and then takes one of two
 * paths. If the text starts with "{", it shows a fixed placeholder and hides the button and the
 * line; otherwise it shows the text and wires the tap.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.AIReportMessageBean;

public class AIReportMessageHolder extends MessageContentHolder {

    private TextView linkView;
    private TextView textView;

    private View aiReportLine;
    public static final String TAG = "AIReportMessageHolder";

    public AIReportMessageHolder(View itemView) {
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
        // The empty defaults mean a bean of another type still passes the startsWith check and
        // setText; it then shows an empty title with the button visible.
        String text = "";
        String link = "";
        if (msg instanceof AIReportMessageBean) {
            AIReportMessageBean bean = (AIReportMessageBean) msg;
            text = bean.getText();
            link = bean.getLink();
        }
        // The title colour comes from a theme attribute resolved to a colour resource, so one
        // layout follows the active theme for received and sent messages.
        if (!msg.isSelf()) {
            textView.setTextColor(textView.getResources().getColor(
                TUIThemeManager.getAttrResId(textView.getContext(), R.attr.chat_other_custom_msg_text_color)));
        } else  {
            textView.setTextColor(textView.getResources().getColor(
                TUIThemeManager.getAttrResId(textView.getContext(), R.attr.chat_self_custom_msg_text_color)));
        }
        // Raw JSON payloads cannot be shown as a report
        if (text != null && text.startsWith("{")) {
            // Each setVisibility call is paired with a VdsAgent call carrying the same view and
            // value.
            linkView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linkView, View.GONE);
            aiReportLine.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(aiReportLine, View.GONE);
            textView.setText("[暂时不支持该消息展示]");
        } else {
            // These are set back to VISIBLE because a holder reused from a placeholder message
            // would otherwise keep the button and line hidden.
            linkView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linkView, View.VISIBLE);
            aiReportLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(aiReportLine, View.VISIBLE);
            textView.setText(text);


            // The link is copied into a final local so the lambda can capture it, since link is
            // reassigned above and is not effectively final.
            final String finalLink = link;
            // The whole content frame is the tap target, not only the button, and a null link is
            // passed to openAIReport unchanged.
            msgContentFrame.setClickable(true);
            msgContentFrame.setOnClickListener(view ->{
                VdsAgent.lambdaOnClick(view);
                IMDataDelegateHolder.sDelegate.openAIReport(finalLink);
            });
        }
    }
}
