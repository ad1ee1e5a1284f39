package com.prinozo.mmcassistant.activity.im.network;

/**
 * One entry of the message box: its type (1 helper, 2 appointments, 4 doctor says, 6 notices,
 * 7 AI assistant, 8 monthly report, other types comments), title, latest content and date, and
 * how many of its messages are unread.
 */
public class MessageInfo {
    public int type;
    public String title;
    public String content;
    public String date;
    public int unReadNum;
}
