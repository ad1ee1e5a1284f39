package com.prinozo.mmcassistant.model.event;

/**
 * 刷新待办数据
 */
public class TodoDataRefreshEvent {
}
