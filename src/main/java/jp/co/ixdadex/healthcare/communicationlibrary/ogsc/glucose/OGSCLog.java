/*
 * Thin wrappers around DebugLog that supply the "[OGSC]" prefix, with error and warning forms each
 * taking an optional Throwable; callers such as OGSCResume use them instead of passing the prefix
 * themselves.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OGSCLog {

    public static void logError(String tag, DebugLog.eLogKind kind, Throwable tr, Object... extras) {
        DebugLog.e("[OGSC]", tag, kind, tr, extras);
    }

    public static void logError(String tag, DebugLog.eLogKind kind, Object... extras) {
        DebugLog.e("[OGSC]", tag, kind, extras);
    }

    public static void logWarning(String tag, DebugLog.eLogKind kind, Throwable tr, Object... extras) {
        DebugLog.w("[OGSC]", tag, kind, tr, extras);
    }

    public static void logWarning(String tag, DebugLog.eLogKind kind, Object... extras) {
        DebugLog.w("[OGSC]", tag, kind, extras);
    }
}
