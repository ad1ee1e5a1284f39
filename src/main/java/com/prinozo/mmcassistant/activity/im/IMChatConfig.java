package com.prinozo.mmcassistant.activity.im;

import com.tencent.qcloud.tuikit.tuiconversation.config.minimalistui.TUIConversationConfigMinimalist;

/**
 * How the conversation list shows after the IM login: no online status of the users, the unread
 * count of each conversation.
 */
public class IMChatConfig {

    public static void init() {
        // Online status icons are off for every user in the conversation list.
        TUIConversationConfigMinimalist.setShowUserOnlineStatusIcon(false);
        // Each conversation row shows its own unread count.
        TUIConversationConfigMinimalist.setShowCellUnreadCount(true);
    }
}
