package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;

/**
 * What is read from a connected scale: its information characteristics, its power, the light on a
 * solar scale.
 */
public interface PPDeviceInfoInterface {
    /**
     * Every method has an empty default, so implementers override only what their scale sends.
     */
    default void readDeviceInfoComplete(PPDeviceModel deviceModel) {
    }

    /** @param state 0 the power in per cent, 1 charging, -1 unknown */
    default void readDevicePower(int power, int state) {
    }

    /**
     * Only sent by the solar scales.
     */
    default void onLightIntensityChange(int lightIntensity) {
    }
}
