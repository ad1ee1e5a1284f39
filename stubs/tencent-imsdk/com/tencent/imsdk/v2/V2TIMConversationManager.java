package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's conversation manager: the logged-in account's conversations
 * and unread counts, as IMCloud keeps them, and the listeners that hear when they change.
 */
public class V2TIMConversationManager {
    static final V2TIMConversationManager sInstance = new V2TIMConversationManager();

    private final List<V2TIMConversationListener> mListeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        mListeners.remove(listener);
    }

    /** The conversations, the newest first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        // All conversations come back at once here, while the real SDK pages them by sequence and
        // count.
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMConversation> list = IMCloud.conversations(user);
        V2TIMManager.post(() -> callback.onSuccess(list));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        long total = IMCloud.totalUnread(user);
        V2TIMManager.post(() -> callback.onSuccess(total));
    }

    /** Marks every message of the conversation read. */
    public void cleanConversationUnreadMessageCount(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        IMCloud.markRead(user, conversationID);
        V2TIMConversation conversation = IMCloud.conversation(user, conversationID);
        if (conversation != null) {
            notifyChanged(java.util.Collections.singletonList(conversation));
        }
        V2TIMManager.post(callback::onSuccess);
    }

    void notifyChanged(List<V2TIMConversation> changed) {
        String user = V2TIMManager.getInstance().getLoginUser();
        long total = user != null ? IMCloud.totalUnread(user) : 0;
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener listener : mListeners) {
                listener.onConversationChanged(changed);
                listener.onTotalUnreadMessageCountChanged(total);
            }
        });
    }
}
