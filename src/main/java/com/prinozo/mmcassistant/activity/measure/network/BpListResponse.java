/*
 * Response of BpList: a measure_data list of BpItem readings, each with integer sbp and dbp values
 * and a list of abnormal entries.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class BpListResponse {
    public List<BpItem> measure_data;

    public static class BpItem {
        /**
         * time : 09:30
         * group_date : 今天
         * sbp : 122
         * abnormal : 0
         * dbp : 73
         * abnormal_info : [{"status_display_group":"血压时间段异常","code":"diastolic_out_range","deflection":1}]
         */

        public String time;
        public String group_date;
        public int sbp;
        public int abnormal;
        public int dbp;
        public List<AbnormalInfo> abnormal_info;
    }

    /**
     * Inside this file this nested AbnormalInfo shadows the package-level class of the same name,
     * so BpItem.abnormal_info uses this three-field shape.
     */
    public static class AbnormalInfo {
        public int deflection;
        public String code;
        public String status_display_group;
    }
}
