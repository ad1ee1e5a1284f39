/*
 * Payload of the reply list call: one page of replies plus pagination, whose total goes to
 * LoadReplyCallback.
 */
package com.prinozo.mmcassistant.activity.article.network;

import java.util.List;

public class ReplyListResponse {
    public static class Page {
        public int total;
        public int page;
        public int size;
    }

    public List<Reply> list;
    public Page pagination;
}
