package com.prinozo.mmcassistant.model.event;

/**
 * Marker event with no fields, posted on IM login.
 */
public class IMLoginEvent {
    // IM 登录事件
}
