package com.tencent.qcloud.tuikit.tuiconversation.bean;

/**
 * Stand-in for TUIConversation's item of a conversation's menu (no registry serves TUIKit); the
 * app only names the type in its menu settings.
 */
public class ConversationPopMenuItem {
}
