/*
 * Event carrying the new title text for the top bar.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 更新顶部标题
 */
public class DoctorMainUpdateTitleEvent {
    public String title;
}
