package com.ixdadex.lib;

/**
 * File names of the SDK's logs (FileUtil writes them).
 */
public class Constants {
    /**
     * Only the error log name carries an extension.
     */
    public static final String IXDADEX_BLE_ERRORLOG = "ixdadex_ble_error.txt";
    public static final String IXDADEX_BLE_NORMALLOG = "ixdadex_ble";
}
