/*
 * Doctor profile block of DoctorDetailResponse: identity, hospital and department ids and names,
 * expertise, rank, team, summary and approval text, and type codes. is_follow is a boolean, while
 * is_auth and im_default_switch are ints.
 */
package com.prinozo.mmcassistant.network.workroom;

public class DoctorDetailInfo {
    public int id;
    public String avatar;
    public String name;
    public int hosp_id;
    public String hosp_name;
    public int dept_id;
    public String dept_name;
    public String expert;
    public String job_rank;
    public String doc_team_name;
    public String summary;
    public String approve;
    public int type;
    public int is_auth;
    public boolean is_follow;
    public int im_default_switch;
}
