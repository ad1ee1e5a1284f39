/*
 * Reading list from LiusufengzhiList; each item keeps pef and pef_pefpred as strings, with a
 * measure_at time and abnormal entries.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class LiusufengzhiListResponse {

    public List<LiusufengzhiItem> measure_data;

    public static class LiusufengzhiItem {
        public String pef;
        public String measure_at;
        public int abnormal;
        public List<AbnormalInfo> abnormal_info;
        public String pef_pefpred;
    }
}
