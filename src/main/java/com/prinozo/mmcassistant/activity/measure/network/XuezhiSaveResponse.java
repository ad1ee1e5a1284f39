package com.prinozo.mmcassistant.activity.measure.network;

/**
 * Result of saving blood lipids; the result page is opened with id.
 */
public class XuezhiSaveResponse {
    /**
     * An int, so an absent id reads as 0, not null.
     */
    public int id;
}
