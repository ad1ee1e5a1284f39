package com.meizu.cloud.pushsdk.notification;

/**
 * Stand-in for Meizu push's notification builder (a vendor SDK that no registry serves); the app
 * only hands it on.
 */
public class PushNotificationBuilder {
}
