package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for Meizu push's message (a vendor SDK that no registry serves); the app only hands
 * it on.
 */
public class MzPushMessage {
}
