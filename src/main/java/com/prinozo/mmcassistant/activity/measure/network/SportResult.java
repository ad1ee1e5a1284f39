/*
 * One exercise record; exercise_value is an integer paired with its exercise_unit string.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class SportResult {
    public String exercise_unit;
    public String measure_at;
    public String exercise_key;
    public int exercise_value;
}
