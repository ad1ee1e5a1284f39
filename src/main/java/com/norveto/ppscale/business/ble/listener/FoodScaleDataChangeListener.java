package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.PPUnitType;

/**
 * Readings of a kitchen scale: the weight while it settles and when it is stable, in grams, with
 * the unit the scale shows.
 */
public interface FoodScaleDataChangeListener {
    /**
     * Called for every settling frame, so many times per weighing.
     */
    void processData(float grams, PPUnitType unit, PPDeviceModel deviceModel);

    /**
     * Called once per distinct stable frame. grams is negative when the scale's negative flag is
     * set.
     */
    void lockedData(float grams, PPUnitType unit, PPDeviceModel deviceModel);
}
