/*
 * Workroom detail result with the hospital, department and address fields of WorkRoomDetail except
 * dept_notice, coordinates as doubles, and an extra mmc_schedule flag.
 */
package com.prinozo.mmcassistant.network.workroom;

public class WorkRoomDetailResponse {
    public int dept_workroom_id;
    public int hosp_id;
    public String hosp_name;
    public String hosp_logo;
    public int dept_id;
    public String dept_name;
    public String dept_img;
    public String dept_img_thumb;
    public String dept_intro;
    public double latitude;
    public double longitude;
    public String location_addr;
    public String house_addr;
    public String tel;
    public boolean mmc_schedule;
}
