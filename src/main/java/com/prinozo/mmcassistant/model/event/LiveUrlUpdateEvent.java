package com.prinozo.mmcassistant.model.event;

/**
 * 直播 url 改变 需要跳转页面
 */
public class LiveUrlUpdateEvent {
    /**
     * page names the destination view and url the live address.
     */
    public String page;
    public String url; // 直播地址
}
