/*
 * Wraps one Bluetooth device's GATT link and turns the platform's connection callbacks into
 * OMRONBLEDeviceState values for a single listener. connect and disconnect each replace the
 * listener, report a state and then open or close the link. gattCallback feeds later changes back
 * through the same report path, so state always holds the last value passed to the listener.
 */
package com.ixdadex.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ixdadex.ble.common.OMRONBLEErrMsg;

/**
 * A BLE health device: its GATT connection and the state changes of it.
 */
public class OMRONBLEDevice {

    /**
     * Only the listener given to the latest connect or disconnect call is kept, and it also gets
     * every later report from gattCallback.
     */
    public interface OMRONBLEDeviceConnectionCB {
        void onConnectionStateChange(OMRONBLEDeviceState state);

        void onFailure(OMRONBLEErrMsg errMsg);
    }

    protected final Context context;
    protected final BluetoothDevice device;
    protected BluetoothGatt gatt = null;
    protected OMRONBLEDeviceConnectionCB connectionCB = null;
    /**
     * Only report writes this after construction.
     */
    protected OMRONBLEDeviceState state = OMRONBLEDeviceState.STATE_DISCONNECTED;

    protected final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any non-success status counts as a failed link, whatever newState says: the handle
            // is closed, STATE_DISCONNECTED is reported, and onFailure follows.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.close();
                // The field is cleared only when the failing handle is the current one, so a
                // callback from an earlier connectGatt does not drop a newer link.
                if (gatt == g) {
                    gatt = null;
                }
                report(OMRONBLEDeviceState.STATE_DISCONNECTED);
                if (connectionCB != null) {
                    connectionCB.onFailure(OMRONBLEErrMsg.OMRON_BLE_ERROR_DEVICE_CAN_NOT_CONNECT);
                }
            } else {
                // On success only STATE_CONNECTED maps to connected; every other platform state,
                // connecting or disconnecting included, is reported as disconnected.
                report(newState == BluetoothProfile.STATE_CONNECTED
                        ? OMRONBLEDeviceState.STATE_CONNECTED : OMRONBLEDeviceState.STATE_DISCONNECTED);
            }
        }
    };

    public OMRONBLEDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void connect(OMRONBLEDeviceConnectionCB callback) {
        connectionCB = callback;
        // Reported before connectGatt, so the listener sees CONNECTING ahead of any callback from
        // the link.
        report(OMRONBLEDeviceState.STATE_CONNECTING);
        // autoConnect is false, so the platform attempts a direct connection instead of waiting in
        // the background for the device.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnect(OMRONBLEDeviceConnectionCB callback) {
        connectionCB = callback;
        // With no open handle, only STATE_DISCONNECTED is reported, so a second call reports it
        // again without touching the link.
        if (gatt != null) {
            report(OMRONBLEDeviceState.STATE_DISCONNECTING);
            // close runs right after disconnect and releases the handle, so the DISCONNECTED
            // report comes from the line below and not from gattCallback.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        report(OMRONBLEDeviceState.STATE_DISCONNECTED);
    }

    protected void report(OMRONBLEDeviceState newState) {
        state = newState;
        if (connectionCB != null) {
            connectionCB.onConnectionStateChange(newState);
        }
    }
}
