package com.prinozo.mmcassistant.activity.article;

import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.activity.article.network.Reply;

import java.util.List;

/**
 * Results of the comment actions of the article detail screen.
 */
public class ArticleCallback {

    /** The comments, or one comment's replies, were loaded again from page 1. */
    public interface Refresh {
        /**
         * totalComment is the server total; commentList holds page 1 only.
         */
        void onCommentListRefreshed(List<Comment> commentList, int totalComment);

        void onReplyListRefreshed(Comment comment, List<Reply> replyList, int totalReply);
    }

    /** The next page of one comment's replies; a null list when the load failed. */
    public interface ReplyLoad {
        /**
         * totalReply is the server total for the comment, not the page size.
         */
        void onResult(List<Reply> replyInfoList, int totalReply);
    }
}
