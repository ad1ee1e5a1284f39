package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;

/**
 * Readings of a scale: the weight while it settles, the locked result, overweight, a failed
 * measurement, and the moment the impedance measurement starts.
 */
public interface PPDataChangeListener {
    /**
     * Called for every settling frame, so often during one weighing.
     */
    void monitorProcessData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);

    /**
     * Also called for a heart-rate result, with isHeartRating set on the model.
     */
    void monitorLockData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel);

    default void monitorOverWeight() {
    }

    default void monitorDataFail(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
    }

    /**
     * The impedance measurement has started. No reading is passed.
     */
    default void onImpedanceFatting() {
    }
}
