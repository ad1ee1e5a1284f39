/*
 * Doctor detail result joining profile, hospital and Ehosp blocks with a clinic-time list, an
 * is_attend code, a workroom tag and an IM switch.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class DoctorDetailResponse {
    public DoctorDetailInfo doc_info;
    public DoctorHospInfo hosp_info;
    public DoctorEhospInfo ehosp_info;
    public List<DoctorClinicTime> clinic_time;
    public int is_attend;
    public String workroom_tag;
    public boolean im_switch;
}
