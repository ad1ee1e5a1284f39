/*
 * Binds one conversation to a row: in forward mode only the avatar and title stay. Otherwise the
 * last message time, taken as seconds, is shown as MM-dd HH:mm in the default locale.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.config.minimalistui.TUIConversationConfigMinimalist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for TUIConversation's common row (no registry serves TUIKit): avatar, title, the last
 * message (after any @ note), its time and the unread count ("99+" above 99, hidden at 0 or when
 * the settings hide it).
 */
public class ConversationCommonHolder extends ConversationBaseHolder {
    public ConversationIconView conversationIconView;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView timeText;
    private final TextView unreadText;
    private boolean isForwardMode;
    private boolean isShowFoldedStyle;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        conversationIconView = itemView.findViewById(R.id.conversation_icon);
        titleText = itemView.findViewById(R.id.conversation_title);
        messageText = itemView.findViewById(R.id.conversation_last_msg);
        timeText = itemView.findViewById(R.id.conversation_time);
        unreadText = itemView.findViewById(R.id.conversation_unread);
    }

    /** In forward mode a row only names the conversation to forward to. */
    public void setForwardMode(boolean forwardMode) {
        isForwardMode = forwardMode;
    }

    /** The folded style shows rows without their unread counts. */
    public void setShowFoldedStyle(boolean showFoldedStyle) {
        isShowFoldedStyle = showFoldedStyle;
    }

    @Override
    public void layoutViews(ConversationInfo conversationInfo, int position) {
        conversationIconView.setConversation(conversationInfo);
        titleText.setText(conversationInfo.getTitle());
        if (isForwardMode) {
            messageText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            unreadText.setVisibility(View.GONE);
            return;
        }
        String at = conversationInfo.getAtInfoText();
        String text = conversationInfo.getLastMessageDisplayText();
        messageText.setText((TextUtils.isEmpty(at) ? "" : at) + (text == null ? "" : text));
        messageText.setVisibility(View.VISIBLE);
        long time = conversationInfo.getLastMessageTime();
        timeText.setText(time > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000)) : "");
        timeText.setVisibility(View.VISIBLE);
        int unread = conversationInfo.getUnRead();
        if (unread > 0 && !isShowFoldedStyle && TUIConversationConfigMinimalist.isShowCellUnreadCount()) {
            unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadText.setVisibility(View.VISIBLE);
        } else {
            unreadText.setVisibility(View.GONE);
        }
    }
}
