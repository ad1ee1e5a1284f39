package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.ixdadex.healthcare.matSystem.BQRecord;

/**
 * The ErrorInfo class.
 *
 */
public class ErrorInfo {

    /**
     * TAG to be used to log infomartion.
     */
    public static String TAG = "ErrorInfo";

    /**
     * Stores context.
     */
    public Context mContext;

    /**
     * Error code.
     */
    public long errorCode;

    /**
     * Previous Error code.
     */
    public ErrorInfo previousError = null;

    /**
     * array data for android platform error code
     */
    public static ArrayList<Long> sSupportedPlatformError = new ArrayList<Long>();

    /**
     * Constructor
     */
    public ErrorInfo() {
        errorCode = 0L;
    }

    /**
     * Constructor.
     *
     * @param errorCode error code
     */
    public ErrorInfo(long errorCode) {
        // The sub-code variant ORs the sub-code into the low bits first, then converts.
        this.errorCode = convertPlatformError(errorCode);
    }

    /**
     * Constructor.
     *
     * @param errorCode  error code
     * @param subErrCode sub error code
     */
    public ErrorInfo(long errorCode, int subErrCode) {
        errorCode = ErrorInfoConst.createError(errorCode, subErrCode);
        this.errorCode = convertPlatformError(errorCode);
    }

    /**
     * Convert errorCode in platformError into IT common errorCode.
     *
     * @param errorCode errorCode
     * @return IT common errorCode
     */
    public long convertPlatformError(long errorCode) {

        return errorCode;
    }

    /**
     * @return error code
     */
    public long getErrorCode() {

        // Logs the object itself, so the full history chain is formatted by toString.
        UtilityDebugLog.v( TAG, DebugLog.eLogKind.SE, this );
        return (errorCode);
    }

    /**
     * @return error history
     */
    public ErrorInfo getHistory() {
        synchronized (this) {
            return previousError;
        }
    }

    /**
     * Get number of error history.
     *
     * @return number of history.
     */
    public int getHistoryNum() {
        synchronized (this) {
            if (previousError == null) {
                return 0;
            } else {
                // Recursive, so a very long chain recurses once per entry, and a cycle in the
                // history never returns.
                return previousError.getHistoryNum() + 1;
            }
        }
    }

    /**
     * Get package name.
     *
     * @return InterfacePackage.
     */
    public String getPackageName() {

        UtilityDebugLog.v( TAG, DebugLog.eLogKind.S );

        String pkgName = "";

        if (mContext != null) {
            try {
                pkgName = mContext.getApplicationInfo().packageName;
            } catch (Exception e) {
                // NOP
            }
        }
        UtilityDebugLog.v( TAG, DebugLog.eLogKind.E );
        return (pkgName);
    }

    /**
     * @return if it is true, the result is successful.
     */
    public boolean isSuccess() {

        UtilityDebugLog.v( TAG, DebugLog.eLogKind.S );

        boolean result = false;
        final long lower32bits = 0x00000000ffffffffL;
        // Success depends only on the low 32 bits, so GATT_SUCCESS (type bits set, sub-code 0)
        // counts as success.
        if ((errorCode & lower32bits) == 0) {
            result = true;
        }

        UtilityDebugLog.v( TAG, DebugLog.eLogKind.E, result );
        return (result);
    }

    /**
     * Send Big Query. Not supported; only logs a warning.
     *
     * @param type type of ocl API.
     * @param api  name of ocl API.
     */
    public void sendBigQuery(String api, String type, String resultPre, String resultDetail, String errMsg) {
        UtilityDebugLog.w(TAG, DebugLog.eLogKind.M, "not support");
    }

    /**
     * Set communication tracking. Does nothing here.
     *
     * @param record      record.
     * @param formatCount format count.
     */
    public void setComTracking(BQRecord record, String formatCount) {
    }

    /**
     * Set Max size of error info tracking.
     *
     * @param wearDevice WearDevice.
     * @param deviceName DeviceName.
     * @param modelNo    ModelNo.
     * @return setting result.
     */
    public boolean setTankingMaxSize(String wearDevice, String deviceName, String modelNo, int count) {
        return false;
    }

    /**
     * Set application context.
     *
     * @param context context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Set error code.
     *
     * @param errCode error code
     */
    public void setErrorCode(long errCode) {
        UtilityDebugLog.v( TAG, DebugLog.eLogKind.SE );

        errorCode = convertPlatformError(errCode);
    }

    /**
     * Set error code.
     *
     * @param errCode    error code
     * @param subErrCode sub error code
     */
    public void setErrorCode(long errCode, int subErrCode) {
        UtilityDebugLog.v( TAG, DebugLog.eLogKind.SE );

        // The int is sign-extended before OR, so a negative sub-code sets all upper 32 bits.
        errCode = errCode | subErrCode;
        errorCode = convertPlatformError(errCode);
    }

    /**
     * Set error history.
     *
     * @param previous Previous error.
     */
    public void setHistory(ErrorInfo previous) {
        synchronized (this) {
            this.previousError = previous;
        }
    }

    /**
     * Make a (human-readable) string for this object.
     *
     * @return A string with the description of this object.
     */
    @Override
    public String toString() {
        // Example: 0x0000001000000101 < 0x0000001000000000 for an error with one previous entry.
        String errString = String.format(Locale.US, "0x%016X", errorCode);

        synchronized (this) {
            if (previousError != null) {
                errString = errString + " < " + previousError;
            }
        }
        return (errString);
    }
}
