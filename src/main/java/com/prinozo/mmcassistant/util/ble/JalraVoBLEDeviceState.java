/*
 * Four connection phases of a BLE device, from connecting through disconnected.
 */
package com.prinozo.mmcassistant.util.ble;

public enum JalraVoBLEDeviceState {
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_DISCONNECTING,
    STATE_DISCONNECTED
}
