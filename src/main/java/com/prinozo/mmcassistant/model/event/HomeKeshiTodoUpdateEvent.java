package com.prinozo.mmcassistant.model.event;

/**
 * 刷新科室todo
 */
public class HomeKeshiTodoUpdateEvent {
    public int deptId;
    public String date;
}
