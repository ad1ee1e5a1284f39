package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

/**
 * Bluetooth adapter state changes, as OHQBluetoothState values.
 */
public interface OHQOnBluetoothStateChangeCallback {
    /**
     * The state is an OHQBluetoothState value, so compare it against those constants.
     */
    void onBluetoothStateChange(int state);
}
