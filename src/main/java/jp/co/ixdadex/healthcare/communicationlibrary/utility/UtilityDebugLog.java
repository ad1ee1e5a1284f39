package jp.co.ixdadex.healthcare.communicationlibrary.utility;

/**
 *  Utilityのログ出力クラス
 */
public class UtilityDebugLog {
    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void i(String tag, DebugLog.eLogKind eLog, Object... values) {
        // Every Utility log is passed to DebugLog with the fixed "[UTIL]" prefix ahead of the
        // caller's tag.
        DebugLog.i("[UTIL]", tag, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void i(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.i("[UTIL]", tag, tag_sub, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void s(String tag, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.s("[UTIL]", tag, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void s(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.s("[UTIL]", tag, tag_sub, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void w(String tag, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.w("[UTIL]", tag, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void w(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.w("[UTIL]", tag, tag_sub, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param e      例外オブジェクト
     * @param values 任意パラメータ
     */
    public static void w(String tag, DebugLog.eLogKind eLog, Throwable e, Object... values) {
        DebugLog.w("[UTIL]", tag, eLog, e, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param e       例外オブジェクト
     * @param values  任意パラメータ
     */
    public static void w(String tag, String tag_sub, DebugLog.eLogKind eLog, Throwable e, Object... values) {
        DebugLog.w("[UTIL]", tag, tag_sub, eLog, e, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param e      例外オブジェクト
     * @param values 任意パラメータ
     */
    public static void e(String tag, DebugLog.eLogKind eLog, Throwable e, Object... values) {
        DebugLog.e("[UTIL]", tag, eLog, e, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void e(String tag, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.e("[UTIL]", tag, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void e(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
        DebugLog.e("[UTIL]", tag, tag_sub, eLog, values);
    }

    /**
     * [Util] Utilityの拡張用途のログ
     *
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param e       例外オブジェクト
     * @param values  任意パラメータ
     */
    public static void e(String tag, String tag_sub, DebugLog.eLogKind eLog, Throwable e, Object... values) {
        DebugLog.e("[UTIL]", tag, tag_sub, eLog, e, values);
    }


    /*******************************************************************
     * [消したログ]
     ******************************************************************/
    /**
     * 消したdebugログ
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void d(String tag, DebugLog.eLogKind eLog, Object... values) {
    }

    /**
     * 消したdebugログ
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void d(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
    }

    /**
     * 消したverboseログ
     * @param tag    TAG
     * @param eLog   Logレベル
     * @param values 任意パラメータ
     */
    public static void v(String tag, DebugLog.eLogKind eLog, Object... values) {
    }

    /**
     * 消したverboseログ
     * @param tag     TAG
     * @param tag_sub TAG
     * @param eLog    Logレベル
     * @param values  任意パラメータ
     */
    public static void v(String tag, String tag_sub, DebugLog.eLogKind eLog, Object... values) {
    }

}
