package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's crash reporter. The served AAR (crashreport 4.1.9.3) starts threads
 * that upload to Bugly's own servers, which no run here may reach, and loads a native library the JVM
 * lacks; this stand-in only records the initialisation.
 */
public class CrashReport {
    private static String sAppId;

    /**
     * Context and debug are ignored here, unlike in Bugly.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        sAppId = appId;
    }

    /** The app id of the last initialisation, or null. */
    public static String getAppId() {
        return sAppId;
    }
}
