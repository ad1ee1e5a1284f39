package com.norveto.ppscale.business.ble.listener;

/**
 * Told when a Wi-Fi configuration in progress has ended, so no more retries are sent.
 */
public interface BleDataStateInterface {
    /**
     * Implementations stop any further sending of the configuration here.
     */
    void stopRetryConfig();
}
