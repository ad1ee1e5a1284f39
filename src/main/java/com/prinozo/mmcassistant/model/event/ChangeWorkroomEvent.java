/*
 * Event whose only payload is the id of the chosen workroom.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 更改诊室事件
 */
public class ChangeWorkroomEvent {
    public int workroomId;  //诊室id
}
