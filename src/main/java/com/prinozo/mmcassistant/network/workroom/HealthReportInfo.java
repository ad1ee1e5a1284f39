/*
 * Health report entry with two display texts, a target URL and a hasReport flag.
 */
package com.prinozo.mmcassistant.network.workroom;

public class HealthReportInfo {
    public String title;//红色文案
    public String remindText;//灰色文案
    public String jumpUrl;//跳转页面
    public boolean hasReport;//是否有可查看的健康报告
}
