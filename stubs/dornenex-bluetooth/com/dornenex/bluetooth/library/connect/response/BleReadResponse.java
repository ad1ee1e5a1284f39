package com.dornenex.bluetooth.library.connect.response;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The value of a characteristic read (code 0), or the failure (-1, null).
 */
public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
