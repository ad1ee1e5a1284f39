/*
 * Wrapper returned by TizhiList, whose data holds one TiZhiInfo; tizhiLast returns a TiZhiInfo on
 * its own.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class TiZhiResponse {
    public TiZhiInfo data;

    /**
     * Weight, fat and muscle each have a sibling _unit string, as in ppWeightKg 65.77 with unit
     * kg, so number and unit stay apart for display.
     */
    public class TiZhiInfo {
        /**
         *     'ppFat': '26.5',
         *     'ppFat_unit': '%',
         *     'ppHeightCm': '162.98',
         *     'ppMusclePercentage': '38.9',
         *     'ppMusclePercentage_unit': '%',
         *     'ppWeightKg': '65.77',
         *     'ppWeightKg_unit': 'kg'
         *     abnormal  异常情况高低 1 偏高，2 偏低， 0 正常
         *     measure_at  测量时间
         */
        public String ppFat;
        public String ppFat_unit;
        public String ppHeightCm;
        public String ppMusclePercentage;
        public String ppMusclePercentage_unit;
        public String ppWeightKg;
        public String ppWeightKg_unit;
        public int abnormal;
        public String measure_at;
        /**
         * abnormal_info uses the AbnormalInfoHip shape, which carries the deflection codes.
         */
        public List<AbnormalInfoHip> abnormal_info;
    }
}
