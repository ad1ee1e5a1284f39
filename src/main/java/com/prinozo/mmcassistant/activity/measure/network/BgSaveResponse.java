/*
 * Ids that BgSave returns once a reading is stored.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class BgSaveResponse {
    public int z_bg_id;//测量id
    public int record_id;//最新测量数据的id
}
