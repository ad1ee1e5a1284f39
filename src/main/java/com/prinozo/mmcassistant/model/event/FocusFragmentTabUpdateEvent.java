package com.prinozo.mmcassistant.model.event;

/**
 * 关注页面 跳转到 页签
 */
public class FocusFragmentTabUpdateEvent {
    /**
     * Key naming the tab on the focus page to switch to.
     */
    public String key;
}
