package com.tencent.qcloud.tuikit.tuichat.bean;

/**
 * Stand-in for TUIChat's offline push message (no registry serves TUIKit): the message that an IM
 * offline push notification carries, by its sender.
 */
public class OfflineMessageBean {
    public int chatType;
    public String sender;
    public String nickname;
    public String content;

    @Override
    public String toString() {
        return "OfflineMessageBean{chatType=" + chatType + ", sender='" + sender + "', nickname='" + nickname
                + "', content='" + content + "'}";
    }
}
