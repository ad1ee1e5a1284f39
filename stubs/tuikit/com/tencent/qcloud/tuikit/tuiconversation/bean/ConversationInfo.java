package com.tencent.qcloud.tuikit.tuiconversation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIConversation's conversation row (no registry serves TUIKit): who or which group
 * it is with, what the row shows (title, icon, last message, its time, the unread count), and the
 * fields the app's modified kit adds: the members of the chat with their avatars, roles and
 * verified marks, the department and patient of a care group, and whether the chat takes input.
 */
public class ConversationInfo implements Serializable {
    public static final int TYPE_COMMON = 1;

    private int type = TYPE_COMMON;
    private String id;
    private String conversationId;
    private boolean isGroup;
    private String groupType;
    private String title;
    private String iconPath;
    private List<Object> iconUrlList = new ArrayList<>();
    private String lastMessageDisplayText;
    private long lastMessageTime;
    private int unRead;
    private boolean top;
    private String atInfoText;

    public List<String> chatUserIds = new ArrayList<>();
    public List<String> chatUserFaceurls = new ArrayList<>();
    public List<String> chatUserRoles = new ArrayList<>();
    public List<Boolean> chatUserAuths = new ArrayList<>();
    public boolean showAuth;
    public boolean userVip;
    public boolean showInput = true;
    public int deptId;
    public int patientId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getLastMessageDisplayText() {
        return lastMessageDisplayText;
    }

    public void setLastMessageDisplayText(String lastMessageDisplayText) {
        this.lastMessageDisplayText = lastMessageDisplayText;
    }

    /** Seconds since 1970. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getAtInfoText() {
        return atInfoText;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText;
    }
}
