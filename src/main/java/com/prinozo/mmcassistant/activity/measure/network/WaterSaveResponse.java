package com.prinozo.mmcassistant.activity.measure.network;

/**
 * Result of saving a water intake.
 */
public class WaterSaveResponse {
    /**
     * An int, so an absent id reads as 0, not null.
     */
    public int id;
}
