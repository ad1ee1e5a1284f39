/*
 * Payload of the comment list call: one page of comments plus pagination, whose total is handed to
 * LoadCommentCallback.
 */
package com.prinozo.mmcassistant.activity.article.network;

import java.util.List;

public class CommentListResponse {
    public static class Page {
        public int total;
        public int page;
        public int size;
    }

    public List<Comment> list;
    public Page pagination;
}
