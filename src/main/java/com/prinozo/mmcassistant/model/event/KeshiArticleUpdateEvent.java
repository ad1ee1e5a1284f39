package com.prinozo.mmcassistant.model.event;

/**
 * 添加到科室文章、取消都需要更新
 */
public class KeshiArticleUpdateEvent {
}
