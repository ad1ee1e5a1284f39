/*
 * One exercise type from GetSportType: a code and a name plus the units it may be recorded in.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class SportInfo {

    /**
     * code : MTXM
     * name : 平板行军
     */

    public String code;
    public String name;
    public List<SportUnitInfo> option_unit_arr;

    public class SportUnitInfo {
        public String option_unit;
        public String option_unit_name;
    }
}
