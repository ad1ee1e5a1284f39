package com.dornenex.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * Notifications of a characteristic: onResponse once they are on (0) or could not be (-1), then onNotify for each value.
 */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
