package com.prinozo.mmcassistant.network.article;

import java.util.List;

/**
 * One page of articles; total counts all pages.
 */
public class ArticleListResponse {
    public List<Article> data;
    public int page;
    /**
     * More pages remain while the number loaded is below total.
     */
    public int total;
}
