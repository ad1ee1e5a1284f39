package com.prinozo.mmcassistant.model.event;

/**
 * 切换到在线诊室: posted when the user has no department yet.
 */
public class SwitchToOnlineClinicEvent {

}
