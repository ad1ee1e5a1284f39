/*
 * Response body of the create call; its id goes to CreateCommentCallback.
 */
package com.prinozo.mmcassistant.activity.article.network;

public class CreateCommentResponse {
    public int post_comment_id;
}
