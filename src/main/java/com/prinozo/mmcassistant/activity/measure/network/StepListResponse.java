/*
 * Step history from stepList: each StepItem pairs a motion_at date string with an integer step
 * count.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class StepListResponse {
    public List<StepItem> motion_data;
    public static class StepItem {
        /**
         *  "motion_at": "2020-04-01",
         *  "step": 546
         */

        public  String motion_at;
        public  int step;
    }
}
