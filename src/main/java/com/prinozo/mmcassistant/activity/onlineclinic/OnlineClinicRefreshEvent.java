/*
 * Event type holding a single package-visible boolean flag.
 */
package com.prinozo.mmcassistant.activity.onlineclinic;

public class OnlineClinicRefreshEvent {
    // 刷新诊室列表数据
    boolean refreshTableData;
}
