/*
 * Integer connect-mode selectors: 0 connects in pairing mode and 1 in normal mode.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

public class BLEWLConnectMode {

    /**
     * ペアリングモードで接続する場合.
     */
    public static final int BLELIB_WL_CONNECT_MODE_PAIRING = 0;

    /**
     * 通常モードで接続する場合.
     */
    public static final int BLELIB_WL_CONNECT_MODE_NORMAL = 1;
}
