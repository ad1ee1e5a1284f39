/*
 * One doctor entry of WorkRoomDoctorListResponse: id, name, rank, photo, sex and hospital id,
 * booleans for each online service, membership type codes, and several int fields named as sort
 * keys (follow, rank, job value, name, admin rank and overall sort).
 */
package com.prinozo.mmcassistant.network.workroom;

public class DoctorInfo {
    public int id;
    public String name;
    public String job_rank;
    public boolean openOnlineClinic;
    public boolean openOnlineConsultation;
    public int hosp_id;
    public String photo;
    public int sex;
    public int member_type;
    public boolean openMembership;
    public int doc_member_type;
    public boolean openServicePackage;
    public boolean is_package_open;
    public boolean is_ehosp_open;
    public int career_id;
    public int follow_sort;
    public int job_rank_sort;
    public int job_val;
    public int name_sort;
    public int is_admin_rank;
    public int is_admin_rank_sort;
    public int sort;
}
