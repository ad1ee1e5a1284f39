/*
 * Body returned by BmiSave, carrying only the stored record's id.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class BmiSaveResponse {
    public int id;//体重、身高录入数据id
}
