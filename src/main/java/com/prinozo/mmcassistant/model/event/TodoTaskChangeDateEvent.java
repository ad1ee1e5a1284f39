/*
 * Event carrying the newly selected calendar date as a string.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 更改日历选择时间
 */
public class TodoTaskChangeDateEvent {
    public String date;
}
