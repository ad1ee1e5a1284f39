/*
 * Extends ErrorInfo for BLE. It registers the GATT status codes as known platform errors, folds
 * other platform codes into one catch-all code, and sends a tracking record to BigQuery through
 * BigQueryREST. Tracking is controlled by static settings shared by all instances, an on/off flag
 * and a user info pair, which are written by static synchronized setters and read in sendBigQuery
 * under the same class lock. Each instance gathers fields into its own BQRecord via setComTracking
 * before sending. After sending, sendBigQuery discards the record and calls setContext(null).
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.content.Context;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfoConst;
import jp.co.ixdadex.healthcare.matSystem.BQInsertCallback;
import jp.co.ixdadex.healthcare.matSystem.BQRecord;
import jp.co.ixdadex.healthcare.matSystem.BigQueryREST;

/**
 * @if jp
 *
 * BLEErrorInfo情報を保持するクラス
 *
 * @endif
 *
 * @if en
 *
 * BLEErrorInfo information holder
 *
 * @endif
 */
public class BLEErrorInfo extends ErrorInfo {

    static {
        // GATTエラーを追加
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_CONNECTION_CONGESTED));
        // Codes are boxed to Long so that contains in convertPlatformError, which boxes its long
        // argument to Long, finds them by equals.
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_FAILURE));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_INSUFFICIENT_AUTHENTICAION));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_INSUFFICIENT_ENCRYPTION));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_INVALID_ATTRIBUTE_LENGTH));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_INVALID_OFFSET));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_READ_NOT_PERMITTED));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_REQUEST_NOT_SUPPORTED));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_SUCCESS));
        sSupportedPlatformError.add(Long.valueOf(ErrorInfoConst.GATT_WRITE_NOT_PERMITTED));
    }

    //******************************************
    // static変数
    //******************************************

    /**
     * トラッキングの有効/無効状態反映用
     */
    public static Boolean enableTracking = true;

    /**
     * トラッキングユーザ情報(key)反映用
     */
    public static String trackingUserInfo = "";

    /**
     * トラッキングユーザ情報(extra)反映用
     */
    public static String trackingUserExtra = "";

    //******************************************
    // member変数
    //******************************************

    /**
     * トラッキン結果格納用のメンバ
     */
    public BQRecord bigQueryRecord = new BQRecord();

    /**
     * トラッキングした結果に関するコールバック処理
     */
    public final BQInsertCallback bigQueryCallback = new BQInsertCallback() {

        // Only logs the successful insert; nothing else is done with the result.
        @Override
        public void onSuccess() {
            getTagOnSuccessStart();
            DebugLog.i("[BLE]", getTagOnSuccess(), DebugLog.eLogKind.M, "onSuccess in bigQueryCallback is Called");
            getTagOnSuccessEnd();
        }

        // Logs the error code passed back by BigQueryREST; no retry is made here.
        @Override
        public void onError(int error) {
            getTagOnErrorStart();
            DebugLog.e("[BLE]", getTagOnError(), DebugLog.eLogKind.M, "onError in bigQueryCallback is Called with Error:" + error);
            getTagOnErrorEnd();
        }
    };


    @Override
    public void sendBigQuery(String projectName, String datasetId, String tableId, String userAgent, String key) {
        // Without a context nothing is sent, and the record and context are left as they are.
        if ((mContext != null)) {
            // This is the lock that the static synchronized setters take, so the flag and the user
            // info pair are read in a consistent state.
            synchronized (BLEErrorInfo.class) {
                if (enableTracking) {
                    DebugLog.i("[BLE]", TAG, DebugLog.eLogKind.M, "BigQueryREST insert is Called");
                    // The stored user info pair replaces userAgent and key only when both strings
                    // are non-empty. If either one is empty, the caller's userAgent and key are
                    // sent.
                    if (trackingUserInfo.length() > 0 && trackingUserExtra.length() > 0) {
                        BigQueryREST.insert(mContext, projectName, datasetId, tableId, bigQueryRecord, bigQueryCallback,
                                trackingUserInfo, trackingUserExtra);
                    } else {
                        BigQueryREST.insert(mContext, projectName, datasetId, tableId, bigQueryRecord, bigQueryCallback,
                                userAgent, key);
                    }
                } else {
                    DebugLog.i("[BLE]", TAG, DebugLog.eLogKind.M, "BigQueryREST insert isn't Called");
                }

                // Runs whether or not tracking was enabled, so after this call the instance holds
                // no record and its context has been reset through setContext(null).
                bigQueryRecord = null;
                setContext(null);
            }
        }
    }

    /**
     * コンストラクタ
     * @param errorCode エラーコード
     * @param errCodeKind エラーコードの種別
     */
    public BLEErrorInfo(long errorCode, int errCodeKind) {
        super(errorCode, errCodeKind);
    }


    /**
     * @return TAG
     */
    public static String getTagOnSuccessStart() {
        return TAG;
    }

    /**
     * @return TAG
     */
    public static String getTagOnSuccess() {
        return TAG;
    }

    /**
     * @return TAG
     */
    public static String getTagOnSuccessEnd() {
        return TAG;
    }

    /**
     * @return TAG
     */
    public static String getTagOnErrorStart() {
        return TAG;
    }

    /**
     * @return TAG
     */
    public static String getTagOnError() {
        return TAG;
    }

    /**
     * @return TAG
     */
    public static String getTagOnErrorEnd() {
        return TAG;
    }

    /**
     * トラッキングの設定値反映処理
     * @param enable true: トラッキング有効、false：トラッキング無効
     */
    public static synchronized void setEnableTraking(Boolean enable) {
        // Read by sendBigQuery under the same class lock. False makes it skip the insert but still
        // clear the record.
        enableTracking = enable;
    }

    /**
     * トラッキングテーブル最大登録数設定
     *
     * @param projectId BigQueryに登録する際のprojectId
     * @param datasetId BigQueryに登録する際のdatasetId
     * @param tableId BigQueryに登録する際のtableId
     * @param maxSize トラッキングテーブル最大レコード数
     * @return true : 設定成功、false : 設定失敗
     */
    @Override
    public boolean setTankingMaxSize(String projectId,
                                     String datasetId,
                                     String tableId,
                                     int maxSize) {
        // Returns true only when a context is set; it does not report whether BigQueryREST applied
        // the limit.
        boolean result = false;
        if (mContext != null) {
            result = true;
            BigQueryREST.setTankingMaxSize(mContext, projectId, datasetId, tableId, maxSize);
        }
        return result;
    }

    /**
     * トラッキング先URLの設定値反映処理
     *
     * @param context 設定を保存するContext
     * @param trackingURL トラッキングしたい接続先URL
     */
    public static synchronized void setTrackingURL(Context context, String trackingURL) {
        // Takes its own context, so it works without any instance or a context set on one.
        BigQueryREST.setTrackingURL(context, trackingURL);
    }

    /**
     * トラッキングユーザ情報の設定反映処理
     *
     * @param trackingUserInfo トラッキングユーザ情報に登録するキー値
     * @param trackingUserExtra トラッキングユーザ情報に登録する扱い値
     */
    public static synchronized void setTrackingUserInfo(String trackingUserInfo, String trackingUserExtra) {
        // Both values must be non-empty to be used; otherwise sendBigQuery falls back to its own
        // userAgent and key arguments.
        BLEErrorInfo.trackingUserInfo = trackingUserInfo;
        BLEErrorInfo.trackingUserExtra = trackingUserExtra;

    }

    /**
     * プラットフォーム依存のエラーコードを変換する
     * @param errorCode エラーコード
     * @return 変換後のエラーコード
     */
    @Override
    public long convertPlatformError(long errorCode) {
        // プラットフォーム依存のエラーコードのうち未対応のものは共通のコードに置き換える
        if ((errorCode & 0x1000000000L) == 0x1000000000L && !sSupportedPlatformError.contains(errorCode)) {
            // A code with bit 0x1000000000 set that is not in sSupportedPlatformError becomes
            // 0x10FFFFFFFF. A code without that bit, such as 0x5, or a registered GATT code is
            // returned unchanged.
            errorCode = 0x10FFFFFFFFL;
        }

        String sDebug = "[" + Long.toHexString(errorCode) + "]";

        return errorCode;
    }

    /**
     * 機器ごとの追加情報格納処理
     *
     * @param bigQueryrecord 送信するQueueデータレコード
     * @param addInfo 追加する情報の名称
     */
    @Override
    public synchronized void setComTracking(BQRecord bigQueryrecord, String addInfo) {
        // Holds the instance lock and then the class lock, so additions cannot interleave with
        // sendBigQuery reading and clearing bigQueryRecord.
        synchronized (BLEErrorInfo.class) {
            this.bigQueryRecord.putField(bigQueryrecord, addInfo);
        }
    }
}
