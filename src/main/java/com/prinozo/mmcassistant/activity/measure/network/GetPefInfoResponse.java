/*
 * Profile values from GetPefInfo; height and weight arrive as strings, age and sex as integers.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class GetPefInfoResponse {

    /**
     * height : 157
     * age : 32
     * weight : 54
     * sex : 2
     */

    public String height;
    public int age;
    public String weight;
    public int sex;
}
