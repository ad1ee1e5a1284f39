/*
 * Drives the like, share and comment buttons of an article row's bottom bar. init must run first
 * to find the three text views and attach their click handlers. bindArticle then stores the
 * article and its like state, and it must run before any tap, since every handler reads mArticle.
 * A like tap changes the local fields and the shared Article object at once, then sends one of two
 * like requests depending on the Kongtang flag. Share builds a link for the post or its first
 * video, and comment opens ArticleDetailActivity.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.ArticleDetailActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleDataReport;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.network.article.ArticleUtil;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.share.ArticleShareDialog;
import com.prinozo.mmcassistant.view.share.ShareData;

import org.json.JSONObject;

public class ArticleBottomBarHelper {

    private FragmentActivity mActivity;
    private TextView mTextViewBottomLike;
    private TextView mTextViewBottomShare;
    private TextView mTextViewBottomComment;
    /**
     * mIsLike and mLikeCount start from the bound article and change together with its is_like and
     * like_num fields on each like tap.
     */
    private boolean mIsLike;
    private int mLikeCount;
    private Article mArticle;
    /**
     * Passed on to ArticleDetailActivity when the comment button is tapped.
     */
    private boolean mIsHasHeader;
    /**
     * Selects the video like request and video share link instead of the post ones, and lets likes
     * through even when can_like is false.
     */
    private boolean mIsKongtang;

    public void init(View parent, FragmentActivity activity) {
        mActivity = activity;

        mTextViewBottomLike = parent.findViewById(R.id.textview_like);
        mTextViewBottomComment = parent.findViewById(R.id.textview_comment);
        mTextViewBottomShare = parent.findViewById(R.id.textview_share);

        mTextViewBottomLike.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickPraise();
        });


        mTextViewBottomShare.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickShare();
        });

        mTextViewBottomComment.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickComment();
        });
    }

    /**
     * Runs again each time a recycled row is rebound, so every view state below is set in both
     * branches.
     */
    public void bindArticle(Article articleSquare, boolean hasHeader, boolean isKongtang) {
        mIsKongtang = isKongtang;
        mIsHasHeader = hasHeader;
        mIsLike = articleSquare.is_like;
        mLikeCount = articleSquare.like_num;
        mArticle = articleSquare;
        updateLike();

        if (ArticleUtil.isTanniaoBing(articleSquare)) {
            // INVISIBLE keeps the button's space in the bar, and disabling it stops clickComment
            // from running for these articles.
            mTextViewBottomComment.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mTextViewBottomComment, View.INVISIBLE);
            mTextViewBottomComment.setEnabled(false);
        } else {
            mTextViewBottomComment.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTextViewBottomComment, View.VISIBLE);
            mTextViewBottomComment.setEnabled(true);
            // A zero comment count shows a fixed text label instead of the number.
            if (articleSquare.comment_num > 0) {
                mTextViewBottomComment.setText("" + articleSquare.comment_num);
            } else {
                mTextViewBottomComment.setText("评论");
            }
        }
    }

    private void updateLike() {
        // A like_num of 5 shows "5", while 0 or less shows the fixed label. The icon on the left
        // follows mIsLike.
        if (mLikeCount > 0) {
            mTextViewBottomLike.setText("" + mLikeCount);
        } else {
            mTextViewBottomLike.setText("点赞");
        }

        if (mIsLike) {
            mTextViewBottomLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_bottom_like, 0, 0, 0);
        } else {
            mTextViewBottomLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_bottom_unlike, 0, 0, 0);
        }
    }

    private void clickPraise() {
        // Non-Kongtang articles with can_like false only show a toast; Kongtang articles skip this
        // check.
        if (!mArticle.can_like && !mIsKongtang) {
            ToastUtil.show("文章设置为不可点赞");
            return;
        }
        LogTracker.logArticleEvent("like", mIsKongtang ? "dmvideo" : "dtalk", mArticle);

        // A null user_info makes the doc_id line throw, and the catch skips only this tracking
        // event; the like itself still proceeds.
        try {
            JSONObject json = new JSONObject();
            json.put("post_id", mArticle.post_id);
            json.put("doc_id", mArticle.user_info.user_id);
            GrowingIO.getInstance().track("dynamicLike", json);
        } catch (Exception e) {

        }
        // Status 1 sends a like and 2 removes one. The state flips before the request: a post with
        // like_num 3 that is not liked becomes 4 and liked, sent with status 1. Neither the
        // success nor the error handler changes it back.
        if (!mIsKongtang) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("post_id", mArticle.post_id);
            if (mIsLike) {
                jsonObject.addProperty("status", 2);

                mIsLike = false;
                mLikeCount--;
                mArticle.like_num--;
                mArticle.is_like = false;
            } else {
                jsonObject.addProperty("status", 1);

                mIsLike = true;
                mLikeCount++;
                mArticle.is_like = true;
                mArticle.like_num++;
            }

            RetrofitServiceManager.getInstance().create(ArticleService.class).likeArticle(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {
                    }, e -> {
                    });
        } else {
            // Without a video there is no id to send, so the tap does nothing further, not even a
            // redraw.
            if (mArticle.videos == null || mArticle.videos.isEmpty()) {
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("video_id", mArticle.videos.get(0).id);
            if (mIsLike) {
                jsonObject.addProperty("status", 2);

                mIsLike = false;
                mLikeCount--;
                mArticle.like_num--;
                mArticle.is_like = false;
            } else {
                jsonObject.addProperty("status", 1);

                mIsLike = true;
                mLikeCount++;
                mArticle.like_num++;
                mArticle.is_like = true;
            }

            RetrofitServiceManager.getInstance().create(ArticleService.class).likeKongTangArticle(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {
                    }, e -> {
                    });
        }
        // Redraws the count and icon from the local fields, which are already updated.
        updateLike();
    }

    private void clickShare() {
        LogTracker.logArticleEvent("share", mIsKongtang ? "dmvideo" : "dtalk", mArticle);
        try {
            JSONObject json = new JSONObject();
            json.put("post_id", mArticle.post_id);
            json.put("doc_id", mArticle.user_info.user_id);
            GrowingIO.getInstance().track("dynamicShare", json);
        } catch (Exception e) {

        }

        // A post share uses a URL built from GlobalUrl.H5_HOSTS at ENV_INDEX with the post_id; a
        // Kongtang share uses the first video's id and shows no dialog when there is no video.
        if (!mIsKongtang) {
            ShareData shareData = new ShareData();
            shareData.type = 1;
            shareData.description = mArticle.text;
            shareData.title = "分享医生动态";
            shareData.thumb = null;
            shareData.url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/common/publish/activity/" +
                    "shareActivityDetail?activity_id=" + mArticle.post_id + "&source_type=2";
            ArticleShareDialog dialog = new ArticleShareDialog(shareData);
            dialog.showDialog(mActivity.getSupportFragmentManager());

            // The share report needs a user id, so it is skipped when user_info is null.
            if (mArticle.user_info != null) {
                ArticleDataReport.shareReport(mArticle.user_info.user_id);
            }
        } else {
            if (mArticle.videos != null && mArticle.videos.size() > 0) {
                ShareData shareData = new ShareData();
                shareData.type = 1;
                shareData.description = mArticle.text;
                shareData.title = "分享视频";
                shareData.thumb = null;
                shareData.url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/gj_app/video/share/info?id="
                        + mArticle.videos.get(0).id;
                ArticleShareDialog dialog = new ArticleShareDialog(shareData);
                dialog.showDialog(mActivity.getSupportFragmentManager());
            }
        }
    }

    private void clickComment() {
        LogTracker.logArticleEvent("comment", mIsKongtang ? "dmvideo" : "dtalk", mArticle);
        // Starts the activity from the like view's context, passing the article and the header
        // flag stored at bind time.
        ArticleDetailActivity.jump(mTextViewBottomLike.getContext(), mArticle, mIsHasHeader);
    }
}
