/*
 * Shows a health-records card message: picks the bubble by sender and fills the title and
 * description from the message bean's businessData.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthRecordsMessageBean;

public class CustomHealthRecordsMessageHolder extends MessageContentHolder {
    private TextView title;
    private TextView desc;
    private TextView detail;
    private View rootView;

    /**
     * Views are found once per holder; each bind only sets their content.
     */
    public CustomHealthRecordsMessageHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        desc = itemView.findViewById(R.id.tv_desc);
        detail = itemView.findViewById(R.id.tv_detail);
        rootView = itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_health_records;
    }

    @Override
    public void layoutVariableViews(final TUIMessageBean msg, final int position) {
        // Other message types return before any view is touched.
        if (!(msg instanceof CustomHealthRecordsMessageBean)) return;

        // Own messages get the right-side white bubble, others the left-side bubble.
        if (msg.isSelf()) {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        // Requires both bean and businessData to be non-null, as they are read here with no check.
        title.setText(((CustomHealthRecordsMessageBean)msg).bean.businessData.title);
        desc.setText(((CustomHealthRecordsMessageBean)msg).bean.businessData.desc);


    }
}
