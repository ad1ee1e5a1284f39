package com.prinozo.mmcassistant.activity.measure.network;

/**
 * Result of saving an oxygen saturation reading, with the server's judgement of it.
 */
public class XueyangSaveResponse {
    public int id;
    /**
     * status is the judgement as a number; status_text is its wording.
     */
    public int status;
    public String status_text;
}
