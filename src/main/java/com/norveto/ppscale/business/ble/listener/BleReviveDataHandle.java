package com.norveto.ppscale.business.ble.listener;

/**
 * Data of a scale that no other parser took.
 */
public interface BleReviveDataHandle {
    /**
     * The raw bytes of a frame no parser claimed.
     */
    void onReciveData(byte[] data);

    void onReciveDataHex(String hexData);
}
