package com.dornenex.bluetooth.library.model;

import java.util.List;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The services a connect discovered.
 */
public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
