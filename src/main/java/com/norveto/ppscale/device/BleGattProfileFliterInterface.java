package com.norveto.ppscale.device;

import com.dornenex.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

/**
 * The characteristics BleGattProfileHelper finds on a scale: where to write, where it notifies,
 * its battery and its device information.
 */
public interface BleGattProfileFliterInterface {
    void targetWrite(UUID service, UUID character);

    void targetNotify(UUID service, UUID character);

    void batteryRead(UUID service, UUID character);

    /**
     * The device information service comes with all of its characteristics at once.
     */
    void targetDeviceInfo(UUID service, List<BleGattCharacter> characters);
}
