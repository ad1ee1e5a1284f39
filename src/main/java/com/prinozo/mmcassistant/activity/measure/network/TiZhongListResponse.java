/*
 * Response of TiZhongList: each measure_data item holds height and weight as strings, time and
 * group_date for grouping, and AbnormalInfo entries.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class TiZhongListResponse {

    public List<TiZhongItem> measure_data;

    public static class TiZhongItem {
        /**
         * time : 01:28
         * group_date : 2021-01-11
         * abnormal : 0
         * height : 170
         * weight : 60
         */

        public String time;
        public String group_date;
        public int abnormal;
        public String height;
        public String weight;
        public List<AbnormalInfo> abnormal_info;
    }
}
