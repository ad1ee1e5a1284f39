package com.prinozo.mmcassistant.network.workroom;

/**
 * menu codes come from the list in the field comment; 0 means all.
 */
public class WorkRoomInfo {
    public int hosp_id;
    public String hosp_name;
    public int dept_id;
    public int workroom_id;
    public String dept_name;
    public String logo;
    public boolean mmc;// true 医生采面诊中心
    /**
     * 5护工
     * 4春雨
     * 3视频
     * 2会员权益
     * 1患者
     * 20订单
     * 9自己
     * 6用户消息
     * 0全部
     */
    public int menu;
    public int order_by;
    public boolean is_choose;
}
