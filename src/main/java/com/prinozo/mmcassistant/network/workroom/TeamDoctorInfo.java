/*
 * One doctor team member: id, name, photo, hospital, department and rank, plus an is_team_manager
 * flag.
 */
package com.prinozo.mmcassistant.network.workroom;

public class TeamDoctorInfo {
    public int doc_id;
    public String doc_name;
    public String photo;
    public String hosp_name;
    public String dept_name;
    public String job_rank;
    public boolean is_team_manager;
}
