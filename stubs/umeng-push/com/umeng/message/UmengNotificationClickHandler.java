package com.umeng.message;

/**
 * Stand-in for Umeng push (see PushAgent): the base of the app's notification click handler. The
 * stand-in delivers no notifications, so no click reaches it.
 */
public class UmengNotificationClickHandler {
}
