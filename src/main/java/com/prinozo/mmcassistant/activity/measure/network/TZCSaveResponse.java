/*
 * Returned by BodyFatSave; detection_id is a String here, unlike the int in TiZhiSaveResponse.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class TZCSaveResponse {

    /**
     * detection_id : 57334
     */

    public String detection_id;
}
