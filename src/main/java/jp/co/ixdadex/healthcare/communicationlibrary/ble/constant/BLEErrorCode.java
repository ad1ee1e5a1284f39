/*
 * Integer error codes for the BLE layer, plus a factory that wraps a code in an ErrorInfo built as
 * a BLEErrorInfo. Code 0 means success. The values are not contiguous: 5, 12, 16 and 21 to 32 are
 * unused. They are also not declared in numeric order, since DISCONNECTED (6) and SCAN_TIMEOUT
 * (17) come after larger codes.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Holds only static members, so callers use the constants and makeError without creating an
 * instance.
 */
public class BLEErrorCode {

    /**
     * 成功.
     */
    public static final int BLELIB_ERROR_SUCCESS = 0;

    /**
     * Bluetoothデバイスがサポートされていません.
     */
    public static final int BLELIB_ERROR_NONE_BLUETOOTH = 1;

    /**
     * Bluetoothがオフです..
     */
    public static final int BLELIB_ERROR_BLUETOOTH_OFF = 2;

    /**
     * 不正な呼び出しです..
     */
    public static final int BLELIB_ERROR_ILLEGAL_CALL = 3;

    /**
     * 引数が不正です..
     */
    public static final int BLELIB_ERROR_ILLEGAL_ARGUMENT = 4;

    /**
     * 接続が重複しています..
     */
    public static final int BLELIB_ERROR_CONNECT_DUPLICATION = 7;

    /**
     * 認証エラー です.
     */
    public static final int BLELIB_ERROR_WL_AUTHENTICATION_FAILED = 8;

    /**
     * 認証が拒否されました..
     */
    public static final int BLELIB_ERROR_WL_AUTHENTICATION_REJECTED = 9;

    /**
     * 認証失敗（ハードエラー）です..
     */
    public static final int BLELIB_ERROR_WL_AUTHENTICATION_HARD_ERROR = 10;

    /**
     * ユーザーキャンセルです..
     */
    public static final int BLELIB_ERROR_WL_ENCRYPTION_USER_CANSELLED = 11;

    /**
     * 平文データの通信です..
     */
    public static final int BLELIB_ERROR_WL_PLAIN_DATA_COMMUNICATION = 13;

    /**
     * スキャン停止エラーです..
     */
    public static final int BLELIB_ERROR_STOP_SCAN = 14;

    /**
     * 内部エラーです..
     */
    public static final int BLELIB_ERROR_INTERNAL = 15;

    /**
     * 接続タイムアウト.
     */
    public static final int BLELIB_ERROR_CONNECT_TIMEOUT = 18;

    /**
     * 切断されました..
     */
    public static final int BLELIB_ERROR_DISCONNECTED = 6;

    /**
     * スキャンタイムアウト.
     */
    public static final int BLELIB_ERROR_SCAN_TIMEOUT = 17;

    /**
     * 通信準備タイムアウト..
     */
    public static final int BLELIB_ERROR_PREPARE_COMMUNICATION_TIMEOUT = 19;

    /**
     * システム通信タイムアウトです.
     */
    public static final int BLELIB_ERROR_SYSTEM_COMMUNICATION_TIMEOUT = 20;

    /**
     * サービス検出タイムアウト.
     */
    public static final int BLELIB_ERROR_DISCOVER_SERVICES_TIMEOUT = 33;

    /**
     * サービス不足エラー.
     */
    public static final int BLELIB_ERROR_SHORTAGE_SERVICES = 34;

    /**
     * GATTコールバックが、失敗を返却した場合.
     */
    public static final int BLELIB_ERROR_GATT_CALLBACK_ERROR = 35;

    /**
     * GATTのプロパティが一致しませんでした。.
     */
    public static final int BLELIB_ERROR_GATT_PROPERTY_NOT_MATCH = 36;

    /**
     * 30秒付近で切断された場合.
     */
    public static final int BLELIB_ERROR_DISCONNECTED_AROUND_30S = 37;

    /**
     * GATT通信タイムアウト.
     */
    public static final int BLELIB_ERROR_GATT_COMMUNICATION_TIMEOUT = 38;

    /**
     * エラー情報を作成します.
     *
     * @param errorCode エラーコード
     * @return エラー情報
     */
    static public ErrorInfo makeError(final int errorCode) {
        // Every error built here carries the same fixed first argument, so only the code differs
        // between results. errorCode is not checked against the constants above: any int, such as
        // 99, is passed on unchanged. A new object is created on each call.
        return new BLEErrorInfo(8589934592L, errorCode);
    }

}
