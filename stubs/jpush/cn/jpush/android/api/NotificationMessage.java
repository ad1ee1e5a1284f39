package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification (Jiguang push SDK; no registry serves it): title, content and
 * the extras JSON the sender put in.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
