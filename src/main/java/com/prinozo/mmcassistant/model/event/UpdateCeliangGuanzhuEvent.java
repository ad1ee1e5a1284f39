package com.prinozo.mmcassistant.model.event;

/**
 * 更新测量关注
 */
public class UpdateCeliangGuanzhuEvent {
}
