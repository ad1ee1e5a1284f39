/*
 * Marker event with no fields, sent to refresh the measurement data.
 */
package com.prinozo.mmcassistant.model.event;

public class UpdateCeliangDataEvent {
    // 更新测量数据
}
