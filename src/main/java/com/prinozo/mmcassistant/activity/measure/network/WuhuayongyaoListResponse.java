package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Nebulised medication records grouped by day, newest day and newest entry first.
 */
public class WuhuayongyaoListResponse {
    public List<WuhuayongyaoDay> measure_data;

    /**
     * One day's entries; the day order is set by the server.
     */
    public static class WuhuayongyaoDay {
        public List<WuhuayongyaoItem> list;
    }

    public static class WuhuayongyaoItem {
        /**
         * Kept as the server sends it; nothing here parses it.
         */
        public String measure_at;
        /** How long the nebuliser ran, as shown on the card. */
        public String nebuTime;
    }
}
