package com.dornenex.bluetooth.library.connect.response;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * Changes of a link after connect: status STATUS_CONNECTED or STATUS_DISCONNECTED.
 */
public interface BleConnectStatusListener {
    int STATUS_CONNECTED = 0x10;
    int STATUS_DISCONNECTED = 0x20;

    void onConnectStatusChanged(String mac, int status);
}
