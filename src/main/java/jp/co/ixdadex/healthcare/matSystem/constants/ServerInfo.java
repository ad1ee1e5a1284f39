/*
 * Constants for uploads: a URL format, Basic authorization header parts, a retry count, and
 * timeouts in milliseconds.
 */
package jp.co.ixdadex.healthcare.matSystem.constants;

/**
 * This class implemented to hold the Server information.<br>
 */

public class ServerInfo {

    /**
     * Format string taking three %s arguments, in order.
     */
    public static final String URL_BIG_QUERY_ROOT =   "https://%s.firebaseapp.com/bqInsert/%s/%s";

    public static final String HEADER_VALUE_AUTH
            = "Basic %s";

    public static final String HEADER_KEY_AUTH
            = "Authorization";

    public static final int RETRY_COUNT = 3;

    public static final int READ_TIME_OUT = 30000;
    public static final int CONNECTION_TIME_OUT = 30000;

}
