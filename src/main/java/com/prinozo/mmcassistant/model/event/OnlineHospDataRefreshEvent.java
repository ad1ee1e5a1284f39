package com.prinozo.mmcassistant.model.event;

/**
 * 刷新互联网医院数据
 */
public class OnlineHospDataRefreshEvent {

}
