package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK (analytics and push configuration). The served AAR
 * (common 9.5.6) does not load on the JVM: its class files fail bytecode verification
 * ("Expecting a stackmap frame"), and it talks to Umeng's servers. This only records what the app
 * configures.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;
    private static String sAppKey;
    private static String sChannel;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
    }

    /**
     * Ignores device type and push secret, unlike Umeng's init.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
    }

    /** The app key of the last preInit or init, or null. */
    public static String getAppKey() {
        return sAppKey;
    }
}
