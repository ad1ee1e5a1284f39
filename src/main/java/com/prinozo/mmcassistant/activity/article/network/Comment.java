/*
 * Plain data holder for one top-level comment in CommentListResponse.list; its snake_case field
 * names mirror the response keys it is filled from.
 */
package com.prinozo.mmcassistant.activity.article.network;

public class Comment {
    public int post_comment_id;
    public int post_id;
    public String name;
    public String content;
    public String date_time;
    public int child_num;
    public boolean is_own_comment;
    public String avatar;
    public String cell;
}
