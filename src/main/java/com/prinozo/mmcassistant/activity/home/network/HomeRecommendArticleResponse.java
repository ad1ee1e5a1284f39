/*
 * Response body of HomeRecommendService.getRecommendArticle: the article list plus hasMore,
 * anchorTime and cityId.
 */
package com.prinozo.mmcassistant.activity.home.network;

import com.prinozo.mmcassistant.network.article.Article;

import java.util.List;

public class HomeRecommendArticleResponse {
    public List<Article> list;
    public boolean hasMore;
    public String anchorTime;
    public int cityId;
}
