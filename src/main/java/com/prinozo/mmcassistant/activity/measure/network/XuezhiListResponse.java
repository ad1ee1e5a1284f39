package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Blood lipid history, newest first; values arrive as strings, empty when not measured.
 */
public class XuezhiListResponse {
    public List<XuezhiItem> list;

    public static class XuezhiItem {
        /**
         * All strings: test for empty before parsing any of them as a number.
         */
        public String tc;
        public String tg;
        public String ldl_c;
        public String hdl_c;
        public String un_hdl_c;
        public String measure_at;
        public List<AbnormalInfo> abnormal_info;
    }
}
