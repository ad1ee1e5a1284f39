/*
 * Holds the oxygen saturation readings of one response, each with its spo2 value, measurement
 * time, abnormal flag and abnormality details.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Oxygen saturation history, newest first.
 */
public class XueyangListResponse {
    public List<XueyangItem> measure_data;

    public static class XueyangItem {
        public int spo2;
        public String measure_at;
        public int abnormal;
        public List<AbnormalInfo> abnormal_info;
    }
}
