/*
 * Body of TizhiSave: just the integer detection_id of the saved record.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class TiZhiSaveResponse {
    public int detection_id;
}
