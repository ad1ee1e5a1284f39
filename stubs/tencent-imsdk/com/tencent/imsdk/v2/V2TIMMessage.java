package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's message: a text or custom element, its sender, the user
 * (one-to-one) or group it was sent to, and the time, sequence number and random number that
 * the service gives it when it is sent.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    String msgID;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    long seq;
    long random;

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of a one-to-one message, seen from the logged-in account. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? userID : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since 1970. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public long getRandom() {
        return random;
    }

    public String getNickName() {
        V2TIMUserFullInfo info = IMCloud.profile(sender);
        return info != null ? info.getNickName() : null;
    }

    public String getFaceUrl() {
        V2TIMUserFullInfo info = IMCloud.profile(sender);
        return info != null ? info.getFaceUrl() : null;
    }

    /** Whether the logged-in account sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }
}
