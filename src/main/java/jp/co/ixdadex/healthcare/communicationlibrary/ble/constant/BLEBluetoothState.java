/*
 * Integer codes for the Bluetooth adapter state: 0 when unknown, 1 when off and 2 when on.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

public class BLEBluetoothState {

    /**
     * BluetoothStateのステータス定義
     */
    public static final int BLELIB_BT_STATE_UNKNOWN = 0;

    /**
     * BluetoothStateのステータス定義
     */
    public static final int BLELIB_BT_STATE_OFF = 1;

    /**
     * BluetoothStateのステータス定義
     */
    public static final int BLELIB_BT_STATE_ON = 2;

}
