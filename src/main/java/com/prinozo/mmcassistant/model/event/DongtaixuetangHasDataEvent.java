/*
 * Marker event with no fields; receivers react to its type alone.
 */
package com.prinozo.mmcassistant.model.event;

public class DongtaixuetangHasDataEvent {
    // 有了动态血糖数据
}
