package com.prinozo.mmcassistant.model.event;

/**
 * 刷新首页界面数据（刷新卡片）
 */
public class HomeRefreshDataEvent {
}
