/*
 * Returned by SportSave with the new detection_id and the exercise type string.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class SportSaveResponse {
    public int detection_id;
    public String exerice_type;
}
