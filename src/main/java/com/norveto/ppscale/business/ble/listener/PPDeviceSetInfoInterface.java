package com.norveto.ppscale.business.ble.listener;

/**
 * Settings of a scale that it confirms.
 */
public interface PPDeviceSetInfoInterface {
    /**
     * Called when the scale confirms a reset.
     */
    void monitorResetStateSuccess();
}
