/*
 * Marker event with no fields; receivers refresh the department introduction.
 */
package com.prinozo.mmcassistant.model.event;

public class KeshiIntroUpdateEvent {
    // 更新科室简介
}
