/*
 * One department's id and name with its MMCDocSchedule list, nested inside
 * HospMMCYuyueListResponse.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class DeptSchedule {
    public int dept_id;
    public String dept_name;
    public List<MMCDocSchedule> docSchedules;
}
