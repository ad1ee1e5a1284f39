package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * Stand-in for TIMCommon's message bean (no registry serves TUIKit): one IM message as the chat
 * shows it. The chat sets the IM message and lets the bean read its payload (onProcessMessage);
 * the bean gives its summary line (onGetDisplayString).
 */
public abstract class TUIMessageBean implements Serializable {
    private transient V2TIMMessage v2TIMMessage;
    private String extra;

    /** Takes the IM message and reads its payload. */
    public final void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
        onProcessMessage(v2TIMMessage);
    }

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    /** The summary line: the extra unless the bean says otherwise. */
    public String onGetDisplayString() {
        return getExtra();
    }

    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSelf() {
        return v2TIMMessage.isSelf();
    }

    public String getSender() {
        return v2TIMMessage.getSender();
    }

    /** Seconds since 1970. */
    public long getMessageTime() {
        return v2TIMMessage.getTimestamp();
    }

    public long getMsgSeq() {
        return v2TIMMessage.getSeq();
    }
}
