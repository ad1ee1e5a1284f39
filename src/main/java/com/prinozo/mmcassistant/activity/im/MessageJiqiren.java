package com.prinozo.mmcassistant.activity.im;

/**
 * Data for the MessageJiqiren row (the AI assistant) in the message list. Passing null instead of
 * an instance hides the row.
 */
public class MessageJiqiren {
    public int icon;
    public String title;
    public String time;
    public String message;
    public boolean hasMessage;
}
