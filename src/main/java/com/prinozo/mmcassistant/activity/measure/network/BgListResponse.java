/*
 * Response body of BgList: measure_data holds one BgItem per reading, with bg and time as strings.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class BgListResponse {
    public List<BgItem> measure_data;

    public static class BgItem {
        public String time;
        public int abnormal;
        public List<AbnormalInfo> abnormal_info;
        public String bg;
        public String group_date;
    }
}
