package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

/**
 * Debug log of the OHQ layer: a class and method name, then the message parts, under "[OHQ]".
 */
public class DebugLog {
    public static void d(String className, String methodName, Object... message) {
        // Always uses log kind M and the "[OHQ]" tag, so every message from this layer shares
        // both.
        jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.d("[OHQ]", className, methodName,
                jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind.M, message);
    }
}
