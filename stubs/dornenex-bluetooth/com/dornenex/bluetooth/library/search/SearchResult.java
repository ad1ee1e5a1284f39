package com.dornenex.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * A device a search heard: its name (advertised, else the device's), address, signal and the raw
 * advertisement.
 */
public class SearchResult {
    public final BluetoothDevice device;
    public final String name;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
