package com.prinozo.mmcassistant.util.ble.isens;

import java.util.UUID;

/**
 * GATT UUIDs of the glucose meter: the standard Glucose and Device Information services, the
 * client configuration descriptor, and the meter's own time service.
 */
public class Const {
    public static final UUID BLE_SERVICE_GLUCOSE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_CHAR_GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_CHAR_GLUCOSE_CONTEXT = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_CHAR_GLUCOSE_RACP = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_SERVICE_DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_CHAR_GLUCOSE_SERIALNUM = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_CHAR_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_DESCRIPTOR_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID BLE_SERVICE_CUSTOM = UUID.fromString("6e400201-7c9a-4f1e-9d2b-3a51c0d1e0a0");
    public static final UUID BLE_CHAR_CUSTOM_TIME = UUID.fromString("6e400202-7c9a-4f1e-9d2b-3a51c0d1e0a0");
}
