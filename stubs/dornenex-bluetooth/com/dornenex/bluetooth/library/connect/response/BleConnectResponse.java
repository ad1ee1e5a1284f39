package com.dornenex.bluetooth.library.connect.response;

import com.dornenex.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The end of a connect: 0 and the services found, or -1 and null.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
