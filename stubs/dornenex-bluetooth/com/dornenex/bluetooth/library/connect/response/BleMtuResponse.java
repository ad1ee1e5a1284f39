package com.dornenex.bluetooth.library.connect.response;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The MTU the link agreed (code 0), or the failure (-1).
 */
public interface BleMtuResponse {
    void onResponse(int code, Integer mtu);
}
