package com.prinozo.mmcassistant.model.event;

/**
 * 添加、移除科室医生需要被更新
 */
public class KeshiMemberUpdateEvent {
}
