package com.prinozo.mmcassistant.model.event;

/**
 * Marker event with no fields, posted when the measure fragment has loaded.
 */
public class MeasureLoadCompleteEvent {
    // Measure Fragment 加载完成
}
