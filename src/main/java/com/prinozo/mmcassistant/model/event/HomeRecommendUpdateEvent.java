package com.prinozo.mmcassistant.model.event;

/**
 * 为你推荐更新
 */
public class HomeRecommendUpdateEvent {
}
