/*
 * Result of UserService.getAllHosp: a flat list in which each entry pairs a hospital id and name
 * with a department id and name.
 */
package com.prinozo.mmcassistant.network.user;

import java.util.List;

public class GetAllHospResponse {
    public List<HospDeptInfo> depts;

    public static class HospDeptInfo {
        public int hosp_id;
        public String hosp_name;
        public int dept_id;
        public String dept_name;
    }
}
