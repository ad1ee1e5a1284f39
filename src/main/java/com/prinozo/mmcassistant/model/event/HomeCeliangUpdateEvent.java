package com.prinozo.mmcassistant.model.event;

/**
 * 血压血糖更新事件
 */
public class HomeCeliangUpdateEvent {
}
