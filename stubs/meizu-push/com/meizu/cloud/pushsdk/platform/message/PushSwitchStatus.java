package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for Meizu push's status of a request (a vendor SDK that no registry serves); the app only
 * hands it on.
 */
public class PushSwitchStatus {
}
