package com.prinozo.mmcassistant.model.event;

/**
 * 更新测量订单
 */
public class UpdateCeliangOrderEvent {
}
