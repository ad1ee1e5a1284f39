package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.content.Context;
import android.os.Bundle;

/**
 * Callbacks from an OGSCManager to its client about Bluetooth state, monitored devices and
 * start-up.
 */
public interface OGSCManagerCallback {

    /** Indicates the bluetooth state to the client.
     * @param state The bluetooth state.
     */
    void onBluetoothStateChange(int state);
    /**
     * Indicates that the monitored device status has changed.
     * @param deviceName The name of the device.
     * @param status The monitoring device status.
     */
    void onMonitoringDeviceStatusChange(String deviceName, Bundle status);


    /**
     * Indicates that an OGSCManager instance is started.
     * @param context The Android application context.
     * @param bundle The data delivered with callback that contains key-value pairs.
     */
    void onStart(Context context, Bundle bundle);
}
