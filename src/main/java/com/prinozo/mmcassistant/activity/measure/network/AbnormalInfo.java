/*
 * Element type of abnormal_info in BgItem, LiusufengzhiItem and TiZhongItem, mirroring the keys of
 * one abnormal entry.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class AbnormalInfo {
    public int abnormal_status;
    public int deflection;
    public String code;
    public String status_display;
    public String abnormal_code;
}
