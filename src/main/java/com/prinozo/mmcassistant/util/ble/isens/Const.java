package com.prinozo.mmcassistant.util.ble.isens;

import java.util.UUID;

/**
 * The GATT services, characteristics and descriptor the iSens meter is read through: the
 * Bluetooth glucose profile (measurement, context, record access control point), the device
 * information service (serial number, software revision), and the meter's own service whose
 * characteristic sets its clock.
 */
public class Const {
    public static final UUID BLE_SERVICE_GLUCOSE = uuid16(0x1808);
    public static final UUID BLE_CHAR_GLUCOSE_MEASUREMENT = uuid16(0x2A18);
    public static final UUID BLE_CHAR_GLUCOSE_CONTEXT = uuid16(0x2A34);
    public static final UUID BLE_CHAR_GLUCOSE_RACP = uuid16(0x2A52);

    public static final UUID BLE_SERVICE_DEVICE_INFO = uuid16(0x180A);
    public static final UUID BLE_CHAR_GLUCOSE_SERIALNUM = uuid16(0x2A25);
    public static final UUID BLE_CHAR_SOFTWARE_REVISION = uuid16(0x2A28);

    public static final UUID BLE_SERVICE_CUSTOM = UUID.fromString("c4dea010-5a9d-11e9-8647-d663bd873d93");
    public static final UUID BLE_CHAR_CUSTOM_TIME = UUID.fromString("c4dea3bc-5a9d-11e9-8647-d663bd873d93");

    /** The client characteristic configuration descriptor that switches notifications on. */
    public static final UUID BLE_DESCRIPTOR_DESCRIPTOR = uuid16(0x2902);

    private static UUID uuid16(int shortUuid) {
        // Puts a 16-bit number into the Bluetooth base UUID: 0x2A18 gives
        // "00002a18-0000-1000-8000-00805f9b34fb". Only 0 to 0xFFFF fit the four digits.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }
}
