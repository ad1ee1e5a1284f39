package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's message manager: makes text and custom messages, sends them
 * through IMCloud, lists a conversation's messages and tells the listeners of new ones.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager sInstance = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> mListeners = new CopyOnWriteArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data));
    }

    /** A custom message of JSON text, as the app's server and the doctors' side send them. */
    public V2TIMMessage createCustomMessage(String json) {
        return createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends to the user receiver, or into the group groupID when that is given. */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        IMCloud.send(user, receiver, groupID, message);
        V2TIMManager.post(() -> callback.onSuccess(message));
    }

    /** The messages of the conversation with the user, or in the group when groupID is given. */
    public void getHistoryMessageList(String userID, String groupID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMMessage> list = IMCloud.messages(user, groupID != null ? "group_" + groupID : "c2c_" + userID);
        V2TIMManager.post(() -> callback.onSuccess(list));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        mListeners.remove(listener);
    }

    void notifyReceived(V2TIMMessage message) {
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener listener : mListeners) {
                listener.onRecvNewMessage(message);
            }
        });
    }
}
