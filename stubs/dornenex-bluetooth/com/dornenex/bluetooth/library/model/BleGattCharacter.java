package com.dornenex.bluetooth.library.model;

import java.util.UUID;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * A characteristic of a connected device: its UUID and property bits (BluetoothGattCharacteristic's).
 */
public class BleGattCharacter {
    public UUID uuid;
    public int property;

    public BleGattCharacter(UUID uuid, int property) {
        this.uuid = uuid;
        this.property = property;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getProperty() {
        return property;
    }
}
