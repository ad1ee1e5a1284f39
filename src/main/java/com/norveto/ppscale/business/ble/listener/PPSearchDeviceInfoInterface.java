package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;

/**
 * Each scale of the config list that a search hears, with the advertisement's data as hex.
 */
public interface PPSearchDeviceInfoInterface {
    /**
     * data is the advertisement's bytes as hex.
     */
    void onSearchDevice(PPDeviceModel deviceModel, String data);
}
