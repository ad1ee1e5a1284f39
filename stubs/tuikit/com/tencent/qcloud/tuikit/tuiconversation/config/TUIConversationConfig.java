package com.tencent.qcloud.tuikit.tuiconversation.config;

/**
 * Stand-in for TUIConversation's settings (no registry serves TUIKit): whether the rows show the
 * users' online status.
 */
public class TUIConversationConfig {
    private static final TUIConversationConfig sInstance = new TUIConversationConfig();
    private boolean showUserStatus;

    public static TUIConversationConfig getInstance() {
        return sInstance;
    }

    public boolean isShowUserStatus() {
        return showUserStatus;
    }

    public void setShowUserStatus(boolean showUserStatus) {
        this.showUserStatus = showUserStatus;
    }
}
