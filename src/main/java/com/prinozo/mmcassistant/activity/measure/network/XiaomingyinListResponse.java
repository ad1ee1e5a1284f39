package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Wheeze records, newest first; result "1" is a wheeze heard, "0" none.
 */
public class XiaomingyinListResponse {
    public List<XiaomingyinItem> measure_data;

    public static class XiaomingyinItem {
        /**
         * A string, so compare it with "1" and "0", not as a number.
         */
        public String result;
        public String measuretimestamp;
        public int abnormal;
        public List<AbnormalInfo> abnormal_info;
    }
}
