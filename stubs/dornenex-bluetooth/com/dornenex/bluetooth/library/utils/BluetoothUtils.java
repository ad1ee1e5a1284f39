package com.dornenex.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The phone's Bluetooth adapter.
 */
public class BluetoothUtils {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to switch on; false without an adapter or when it refuses. */
    @SuppressWarnings("MissingPermission")
    public static boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && (adapter.isEnabled() || adapter.enable());
    }
}
