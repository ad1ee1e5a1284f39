/*
 * Integer codes for a device's connection state. In numeric order they run DISCONNECTED 0x10,
 * CONNECTING 0x20, GATT_CONNECTING 0x21, GATT_CONNECTED 0x22, CONNECTED 0x30 and DISCONNECTING
 * 0x40, with UNKNOWN as 0.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

public class BLEDeviceState {

    /**
     * BluetoothDeviceのステータス定義
     */
    public static final int UNKNOWN = 0x00;
    public static final int CONNECTING = 0x20;	// 接続中
    public static final int DISCONNECTED = 0x10;	// 切断完了
    public static final int GATT_CONNECTING = 0x021;	// Gatt接続中
    public static final int GATT_CONNECTED = 0x022;	// Gatt接続
    public static final int CONNECTED = 0x30;	// 接続完了
    public static final int DISCONNECTING = 0x040;	// 切断中
}
