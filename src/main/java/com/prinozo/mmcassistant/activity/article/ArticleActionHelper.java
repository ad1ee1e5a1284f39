package com.prinozo.mmcassistant.activity.article;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.activity.article.network.CommentNetworkHelper;
import com.prinozo.mmcassistant.activity.article.network.Reply;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment actions of one article: load comments and replies page by page, write a comment or a
 * reply in the input dialog, delete one's own. Results go to the registered Refresh callbacks.
 */
public class ArticleActionHelper {
    private FragmentActivity mActivity;
    private Article mArticle;
    private CommentNetworkHelper mNetworkHelper = new CommentNetworkHelper();
    private List<ArticleCallback.Refresh> mCallbacks = new ArrayList<>();

    /** The last comment page loaded. */
    private int mCommentPage = 0;
    /** The last reply page loaded, per comment id. */
    private Map<Integer, Integer> mReplyPage = new HashMap<>();

    public ArticleActionHelper(FragmentActivity activity, Article article) {
        mActivity = activity;
        mArticle = article;
    }

    public void addCallback(ArticleCallback.Refresh callback) {
        mCallbacks.add(callback);
    }

    /** Loads the first page of comments again. A failed load leaves the list as it is. */
    public void refreshComments(CommentNetworkHelper.LoadCommentCallback callback) {
        // Only a successful load resets the page and reaches the Refresh callbacks. The given
        // callback gets failures too.
        mNetworkHelper.loadComment(mArticle.post_id, 1, (list, total) -> {
            if (list != null) {
                mCommentPage = 1;
                for (ArticleCallback.Refresh refresh : mCallbacks) {
                    refresh.onCommentListRefreshed(list, total);
                }
            }
            if (callback != null) {
                callback.onCommentList(list, total);
            }
        });
    }

    /** Loads the next page of comments; the callback gets null when it failed. */
    public void loadMoreComments(CommentNetworkHelper.LoadCommentCallback callback) {
        // After page 2, this asks for 3. On failure the count stays at 2, so the next try asks for
        // 3 again.
        int page = mCommentPage + 1;
        mNetworkHelper.loadComment(mArticle.post_id, page, (list, total) -> {
            if (list != null) {
                mCommentPage = page;
            }
            // This callback must not be null, unlike the one in refreshComments.
            callback.onCommentList(list, total);
        });
    }

    public void loadMoreReply(Comment comment, ArticleCallback.ReplyLoad callback) {
        Integer loaded = mReplyPage.get(comment.post_comment_id);
        // No entry asks for page 1; an entry of 2 asks for 3. Only a successful load moves it.
        int page = loaded == null ? 1 : loaded + 1;
        mNetworkHelper.loadReply(comment.post_comment_id, page, (list, total) -> {
            if (list != null) {
                mReplyPage.put(comment.post_comment_id, page);
            }
            callback.onResult(list, total);
        });
    }

    /** Writes a comment on the article, then shows the comments again from the first page. */
    public void addComment() {
        new InputCommentDialog(content -> mNetworkHelper.createComment(mArticle.post_id, content, commentId -> {
            if (commentId == null) {
                ToastUtil.show("评论失败，请稍后重试");
                return;
            }
            // The article object is shared with the screen, whose bottom bar shows this count on
            // the next refresh.
            mArticle.comment_num++;
            // A new comment reloads the list from page 1.
            refreshComments(null);
        })).showDialog(mActivity.getSupportFragmentManager());
    }

    /** Replies to a comment, or to the reply with the given id under it. */
    public void addReply(Comment comment, int replyToId) {
        new InputCommentDialog(content -> mNetworkHelper.createReply(mArticle.post_id, replyToId, content, commentId -> {
            if (commentId == null) {
                ToastUtil.show("回复失败，请稍后重试");
                return;
            }
            // A reply counts in the article's comment total as well.
            mArticle.comment_num++;
            // Only this comment's replies reload, from page 1.
            refreshReplies(comment);
        })).showDialog(mActivity.getSupportFragmentManager());
    }

    /** The adapter has taken the comment off already; a failed delete loads the comments again. */
    public void deleteComment(Comment comment) {
        mNetworkHelper.deleteComment(comment.post_comment_id, new CommentNetworkHelper.DeleteCommentCallback() {
            @Override
            public void onSuccess() {
                // Goes down by one only, whatever replies the comment had.
                mArticle.comment_num--;
            }

            @Override
            public void onFailed() {
                ToastUtil.show("删除失败，请稍后重试");
                refreshComments(null);
            }
        });
    }

    public void deleteReply(Comment comment, Reply reply) {
        mNetworkHelper.deleteComment(reply.post_comment_id, new CommentNetworkHelper.DeleteCommentCallback() {
            @Override
            public void onSuccess() {
                mArticle.comment_num--;
                refreshReplies(comment);
            }

            @Override
            public void onFailed() {
                ToastUtil.show("删除失败，请稍后重试");
            }
        });
    }

    private void refreshReplies(Comment comment) {
        // On failure the comment's page and child_num stay as they were.
        mNetworkHelper.loadReply(comment.post_comment_id, 1, (list, total) -> {
            if (list == null) {
                return;
            }
            mReplyPage.put(comment.post_comment_id, 1);
            // The reply count comes from the server total, not from the list length.
            comment.child_num = total;
            for (ArticleCallback.Refresh refresh : mCallbacks) {
                refresh.onReplyListRefreshed(comment, list, total);
            }
        });
    }

    public void destroy() {
        mNetworkHelper.destroy();
    }
}
