package com.prinozo.mmcassistant.activity.measure.network;

/**
 * Result of saving a body temperature; the result page is opened with rid.
 */
public class TwSaveResponse {
    /**
     * An int, so an absent rid reads as 0, not null.
     */
    public int rid;
}
