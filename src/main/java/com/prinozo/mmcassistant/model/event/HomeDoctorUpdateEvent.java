package com.prinozo.mmcassistant.model.event;

/**
 * 关注的医生更新事件（加、减）
 */
public class HomeDoctorUpdateEvent {
}
