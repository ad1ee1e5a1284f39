/*
 * Wraps the comment endpoints in callback-style calls for screens. Each method builds a JSON body,
 * subscribes through ResponseTransformer and the shared scheduler setup, and reports either the
 * unwrapped result or a null, zero or failure value to its callback. Every subscription goes into
 * one CompositeDisposable, so destroy() cancels all pending calls at once, and with RxJava any
 * subscription added after that is disposed at once. One busy flag is set before each request and
 * cleared on both the success and error paths, and callers read it through isBusy().
 */
package com.prinozo.mmcassistant.activity.article.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class CommentNetworkHelper {
    /**
     * Sent as "size" for both comment and reply lists. With the total from the callback a caller
     * can count pages, e.g. a total of 12 gives 3 pages holding 5, 5 and 2.
     */
    public static final int ITEM_COUNT_PER_PAGE = 5;

    protected CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * One flag shared by all request kinds; it holds whatever the most recently started or
     * finished request set, not a count of outstanding calls.
     */
    private boolean mInNetwork = false;

    public interface LoadCommentCallback {
        void onCommentList(List<Comment> list, int total);
    }

    public interface LoadReplyCallback {
        void onReplyList(List<Reply> list, int total);
    }

    public interface CreateCommentCallback {
        void onCommentId(Integer commentId);
    }

    public interface DeleteCommentCallback {
        void onSuccess();
        void onFailed();
    }

    public boolean isBusy() {
        return mInNetwork;
    }

    /**
     * Loads one page of top-level comments for an article; page is passed to the server unchanged,
     * so its numbering base is whatever the endpoint expects.
     */
    public void loadComment(int articleId, int page, LoadCommentCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("size", ITEM_COUNT_PER_PAGE);
        params.addProperty("post_id", articleId);
        // A zero post_comment_id is sent explicitly on the article-level list; loadReply puts the
        // parent comment id in the same key instead.
        params.addProperty("post_comment_id", 0);

        // Set before subscribing so isBusy() already reports true when this method returns.
        mInNetwork = true;

        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(ArticleCommentService.class)
                .getCommentList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(commentListResponse -> {
                    mInNetwork = false;
                    callback.onCommentList(commentListResponse.list, commentListResponse.pagination.total);
                }, throwable -> {
                    mInNetwork = false;
                    // Any failure, including errors raised by ResponseTransformer, arrives as a
                    // null list with total 0, so callbacks must handle null rather than expect an
                    // empty list.
                    callback.onCommentList(null, 0);
                }));
    }

    /**
     * Same flow as loadComment, but it pages the replies under one comment and sends no post_id.
     */
    public void loadReply(int commentId, int page, LoadReplyCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("size", ITEM_COUNT_PER_PAGE);
        params.addProperty("post_comment_id", commentId);

        mInNetwork = true;

        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(ArticleCommentService.class)
                .getReplyList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(commentListResponse -> {
                    mInNetwork = false;
                    callback.onReplyList(commentListResponse.list, commentListResponse.pagination.total);
                }, throwable -> {
                    mInNetwork = false;
                    callback.onReplyList(null, 0);
                }));
    }

    /**
     * Posts a new top-level comment. The callback gets the id the server assigned, or null on
     * failure, which is why it takes Integer rather than int.
     */
    public void createComment(int articleId, String content, CreateCommentCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("post_id", articleId);
        params.addProperty("content", content);

        mInNetwork = true;

        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(ArticleCommentService.class)
                .createComment(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mInNetwork = false;
                    callback.onCommentId(response.post_comment_id);
                }, throwable -> {
                    mInNetwork = false;
                    callback.onCommentId(null);
                }));
    }

    /**
     * The only method here whose callback may be null; if it is, both outcomes are dropped
     * silently.
     */
    public void deleteComment(int commentId, DeleteCommentCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("post_comment_id", commentId);

        mInNetwork = true;

        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(ArticleCommentService.class)
                .deleteComment(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(emptyResponse -> {
                    mInNetwork = false;

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }, throwable -> {
                    mInNetwork = false;

                    if (callback != null) {
                        callback.onFailed();
                    }
                }));
    }

    /**
     * Creates a reply through the same create endpoint; the added post_comment_id is what makes it
     * a reply to commentId.
     */
    public void createReply(int articleId, int commentId, String content, CreateCommentCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("post_id", articleId);
        params.addProperty("post_comment_id", commentId);
        params.addProperty("content", content);

        mInNetwork = true;

        mDisposable.add(RetrofitServiceManager.getInstance()
                .create(ArticleCommentService.class)
                .createComment(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mInNetwork = false;
                    callback.onCommentId(response.post_comment_id);
                }, throwable -> {
                    mInNetwork = false;
                    callback.onCommentId(null);
                }));
    }

    /**
     * Call when the owning screen goes away. Disposed requests deliver no callbacks, so a request
     * still in flight leaves mInNetwork as it was.
     */
    public void destroy() {
        mDisposable.dispose();
    }
}
