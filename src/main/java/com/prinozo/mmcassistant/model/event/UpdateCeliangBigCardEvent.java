/*
 * Marker event with no fields, sent to refresh the large measurement card.
 */
package com.prinozo.mmcassistant.model.event;

public class UpdateCeliangBigCardEvent {
    // 更新测量大卡片
}
