package com.prinozo.mmcassistant.model.event;

/**
 * Marker event with no fields, posted when the measure header has loaded.
 */
public class MeasureHeaderLoadCompleteEvent {
    // Measure Fragment 头部加载完成
}
