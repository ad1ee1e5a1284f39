/*
 * One reply in ReplyListResponse.list; it is like Comment but has no child_num and adds a nested
 * reply_to_comment object.
 */
package com.prinozo.mmcassistant.activity.article.network;

public class Reply {
    public int post_comment_id;
    public int post_id;
    public String name;
    public String avatar;
    public String cell;
    public String content;
    public String date_time;
    public boolean is_own_comment;
    public ReplyToComment reply_to_comment;
}
