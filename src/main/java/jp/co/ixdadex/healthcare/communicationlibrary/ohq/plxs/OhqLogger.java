/*
 * Logs info messages through DebugLog under the fixed "[OHQ]" tag, with the caller's source and
 * kind.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OhqLogger {
    public static void logInfo(String source, DebugLog.eLogKind kind, Object... args) {
        DebugLog.i("[OHQ]", source, kind, args);
    }
}
