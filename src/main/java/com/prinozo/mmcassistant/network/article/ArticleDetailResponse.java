package com.prinozo.mmcassistant.network.article;

/**
 * One article, fetched again by its post id.
 */
public class ArticleDetailResponse {
    /**
     * logPage and logPosition are not sent, so they stay null here.
     */
    public Article data;
}
