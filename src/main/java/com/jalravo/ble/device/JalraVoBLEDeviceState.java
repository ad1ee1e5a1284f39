package com.jalravo.ble.device;

/**
 * Healthcare BLE device state
 * <p>
 * <p>There ara four possible state:</p>
 * {@link #STATE_DISCONNECTED} Device is disconnected from phone
 * {@link #STATE_CONNECTED} Device is connected to the phone's BLE interface
 * {@link #STATE_CONNECTING} Device is connecting to the phone's BLE interface
 * {@link #STATE_DISCONNECTING} Device is disconnecting from the phone's BLE
 * interface
 *
 */
public enum JalraVoBLEDeviceState {
	STATE_CONNECTING, STATE_CONNECTED, STATE_DISCONNECTING, STATE_DISCONNECTED,
}
