/*
 * The four connection states of a device: connecting, connected, disconnecting, disconnected.
 */
package com.ixdadex.ble.device;

public enum OMRONBLEDeviceState {
    STATE_CONNECTING, STATE_CONNECTED, STATE_DISCONNECTING, STATE_DISCONNECTED
}
