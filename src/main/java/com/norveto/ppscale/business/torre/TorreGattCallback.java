package com.norveto.ppscale.business.torre;

import java.util.UUID;

/**
 * The three characteristics of a Torre-family scale, as BleGattProfileHelper finds them: F1
 * settings and versions, F2 users, history and authentication, F3 measurements. property is the
 * characteristic's property bits.
 */
public interface TorreGattCallback {
    /**
     * Called once for each characteristic found; property holds
     * BluetoothGattCharacteristic.PROPERTY_* bits.
     */
    void targetF1(UUID service, UUID character, int property);

    void targetF2(UUID service, UUID character, int property);

    void targetF3(UUID service, UUID character, int property);
}
