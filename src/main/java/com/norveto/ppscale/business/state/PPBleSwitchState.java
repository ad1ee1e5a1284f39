package com.norveto.ppscale.business.state;

/**
 * The phone's Bluetooth switch.
 */
public enum PPBleSwitchState {
    /**
     * Ordinal 0. Searches and connections need the switch on.
     */
    PPBleSwitchStateOff,
    PPBleSwitchStateOn
}
