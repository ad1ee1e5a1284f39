/*
 * Event naming a page and the key of the tab to show.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 跳转到 页签
 */
public class PlatformFragmentTabUpdateEvent {
    public String page;
    public String key;
}
