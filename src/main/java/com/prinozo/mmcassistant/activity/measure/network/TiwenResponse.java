/*
 * Latest temperature record from TiwenResult, returned as a single flat object rather than a list.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class TiwenResponse {

    /**
     * id : 288851
     * measure_type : 3
     * user_id : 802871
     * temperature : 35.6
     * measure_method : 1
     * measure_type_name : 腋温
     * hosp_name : 
     * measure_at : 2022-02-16 06:22
     * abnormal : 0
     * abnormal_info : []
     * body_temperature_part : 1
     * body_temperature_part_name : 腋温
     * group_date : 今天
     * time : 06:22
     */

    public int id;
    public int measure_type;
    public int user_id;
    /**
     * temperature is a String, as in the sample 35.6, so callers must parse it before any numeric
     * comparison.
     */
    public String temperature;
    public String measure_method;
    public String measure_type_name;
    public String hosp_name;
    public String measure_at;
    public int abnormal;
    public String body_temperature_part;
    public String body_temperature_part_name;
    public String group_date;
    public String time;
    /**
     * abnormal_info uses AbnormalInfoHip; measure_type and body_temperature_part each come with a
     * matching _name text field.
     */
    public List<AbnormalInfoHip> abnormal_info;
}
