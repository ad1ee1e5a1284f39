/*
 * Body of LiusufengzhiCankao: a single integer reference_value.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class LiusufengzhiCankaoResponse {
    public int reference_value;
}
