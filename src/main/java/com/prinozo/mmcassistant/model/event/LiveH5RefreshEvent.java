package com.prinozo.mmcassistant.model.event;

/**
 * Marker event with no payload; listeners reload the live H5 page.
 */
public class LiveH5RefreshEvent {
    // 需要刷新直播 H5 页
}
