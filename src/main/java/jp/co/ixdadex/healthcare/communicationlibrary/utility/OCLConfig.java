package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.util.Log;

/**
 * The OCLConfig class.
 * 対象解析ログ機能固有の定義を纏めたクラス
 */
public class OCLConfig {

    /**
     * Sets the logging level for Logcat
     * (For more on how to use Log, see
     * "https://developer.android.com/studio/write/logging.html"
     * <ul>
     * <li>SENSITIVE
     * <li>INFO
     * <li>DEBUG
     * <li>WARN
     * <li>ERROR
     * </ul>
     */
    public static final int LOGLEVEL = Log.INFO;

    /**
     * Log rotation count.
     */
    public static final int LOGROTATE = 3;

    /**
     * Maximum file size
     */
    public static final long LOGFILESIZE = 1024 * 1024;

    /**
     * Use external storage.
     */
    public static final boolean USEEXTERNALSTORAGE = false;

}
