/*
 * Nests schedules in three levels: each HospOneDaySchedule pairs a Hospital summary with
 * DeptSchedule entries, each department holds MMCDocSchedule entries, and each doctor holds
 * MMCScheduleInfo slots.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class HospMMCYuyueListResponse {
    public static class Hospital {
        public String addr;
        public String name;
        public String dept_name;
        public String hosp_level_name;
        public String logo;
    }

    public static class HospOneDaySchedule {
        public Hospital hospital;
        public List<DeptSchedule> depts;
    }

    public List<HospOneDaySchedule> list;
}
