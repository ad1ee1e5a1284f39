package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's conversation listener: every event does nothing unless
 * overridden.
 */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
