package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * This class shows bluetooth state which own device has.
 */
public class OHQBluetoothState {

    /** Invalid state */
    static public final int OHQLIB_BT_STATE_UNKNOWN = 0;
    /** Bluetooth state is OFF */
    static public final int OHQLIB_BT_STATE_OFF = 1;
    /** Bluetooth state is ON */
    static public final int OHQLIB_BT_STATE_ON = 2;

}
