/*
 * Plain data holder with one public integer status field.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class BloodSugarResultResponse {

    public int status;
}
