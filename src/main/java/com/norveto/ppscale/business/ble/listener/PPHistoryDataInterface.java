package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;

/**
 * The readings a scale stored while no phone was connected.
 */
public interface PPHistoryDataInterface {
    /**
     * Readings whose time is before MIN_HISTORY_FLAG are never passed here.
     */
    void monitorHistoryData(PPBodyBaseModel bodyBaseModel, String dateTime);

    /**
     * Called at the scale's end frame, even when no reading came before it.
     */
    void monitorHistoryEnd(PPDeviceModel deviceModel);

    default void monitorHistoryFail() {
    }
}
