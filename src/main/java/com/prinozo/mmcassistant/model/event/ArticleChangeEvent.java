/*
 * Event carrying only the id of the article that changed.
 */
package com.prinozo.mmcassistant.model.event;

public class ArticleChangeEvent {
    public int postId;  //文章id
}
