package com.vivo.push.model;

/**
 * Stand-in for vivo push's notification (a vendor SDK that no registry serves): title, content,
 * the message id, and whether it stays hidden while the app is in front.
 */
public class InsideNotificationItem {
    private String title;
    private String content;
    private long msgId;
    private boolean noShowOnForeground;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isNoShowOnForeground() {
        return noShowOnForeground;
    }

    public void setNoShowOnForeground(boolean noShowOnForeground) {
        this.noShowOnForeground = noShowOnForeground;
    }
}
