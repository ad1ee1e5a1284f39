package com.dornenex.bluetooth.library.connect.response;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The end of a write: 0 written, -1 failed.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
