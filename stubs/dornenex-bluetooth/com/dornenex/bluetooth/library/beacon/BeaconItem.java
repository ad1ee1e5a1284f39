package com.dornenex.bluetooth.library.beacon;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * One type-length-value item of a record.
 */
public class BeaconItem {
    public int type;
    public int len;
    public byte[] bytes;
}
