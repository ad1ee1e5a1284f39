/*
 * Result of LiusufengzhiSave; the percentages come back as text with a % sign, as in the sample
 * values 97% and -11%.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class LiusufengzhiSaveResponse {

    /**
     * daily_percent : 97%
     * daily_vary_rate : -11%
     * id : 45380
     * status : 0
     * status_text : 状态良好
     */

    public String daily_percent;
    public String daily_vary_rate;
    public int id;
    public int status;
    public String status_text;
}
