package com.dornenex.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * A service of a connected device and its characteristics.
 */
public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacter> characters;

    public BleGattService(UUID uuid, List<BleGattCharacter> characters) {
        this.uuid = uuid;
        this.characters = characters;
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
