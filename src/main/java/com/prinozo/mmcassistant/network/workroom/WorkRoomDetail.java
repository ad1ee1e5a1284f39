/*
 * Department workroom detail: hospital and department ids, names, logo, images, intro, notice,
 * location, address and phone. latitude and longitude are Strings here while
 * WorkRoomDetailResponse holds them as doubles, so copying between the two needs parsing.
 */
package com.prinozo.mmcassistant.network.workroom;

public class WorkRoomDetail {
    public int dept_workroom_id;
    public int hosp_id;
    public String hosp_name;
    public String hosp_logo;
    public int dept_id;
    public String dept_name;
    public String dept_img;
    public String dept_img_thumb;
    public String dept_intro;
    public String dept_notice;
    public String latitude;
    public String longitude;
    public String location_addr;
    public String house_addr;
    public String tel;
}
