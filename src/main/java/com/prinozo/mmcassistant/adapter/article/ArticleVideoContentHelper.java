/*
 * Binds the video part of an article item. init finds the video container and the snapshot image
 * under a root view and makes the container open the video on tap. bindArticle sizes the container
 * from the video's reported dimensions, or a fixed tall shape in the isKongtang case, loads the
 * snapshot, and stores the URL and the orientation. A tap later logs analytics and starts a
 * portrait or full-screen player activity. init must run before bindArticle, because bindArticle
 * reads mRootView and mFrameLayoutVideo, and bindArticle must run before a tap, because playVideo
 * reads mArticle.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleDataReport;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import org.json.JSONObject;

public class ArticleVideoContentHelper {

    private View mRootView;
    private FrameLayout mFrameLayoutVideo;
    private ImageView mImageViewVidePlay;
    private ImageView mImageViewVideoImage;
    private Article mArticle;
    private String mVideoUrl;
    /**
     * Chooses the player in playVideo: true starts FullScreenActivity and false starts
     * PortraitVideoActivity.
     */
    private boolean mIsVideoLandscape;
    private boolean mIsKongtang = false;
    public void init(View rootView) {
        mFrameLayoutVideo = rootView.findViewById(R.id.viewgroup_video);
        mImageViewVidePlay = rootView.findViewById(R.id.imageview_video_play);
        mImageViewVideoImage = rootView.findViewById(R.id.imageview_video);
        mRootView = rootView;
        mFrameLayoutVideo.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            playVideo();
        });
    }

    public void bindArticle(Article article, Article.Video video, boolean isKongtang) {
        mIsKongtang = isKongtang;
        mArticle = article;
        // The root view's horizontal padding and margins are subtracted from the screen width, so
        // the full-width cases fit inside the item.
        int paddingTotal = mRootView.getPaddingLeft() + mRootView.getPaddingRight();
        int ownMargin = 0;
        ViewGroup.LayoutParams ownParams = mRootView.getLayoutParams();
        if (ownParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) ownParams;
            ownMargin = margins.leftMargin + margins.rightMargin;
        }
        // Default box is 200dp converted to pixels, with height at three quarters of the width;
        // for example, 600 px wide gives 450 px high. It stays this size when the video carries no
        // size strings.
        int width = UiUtils.dip2px(200);
        int height = width * 3 / 4;
        // isKongtang ignores the video's own size: full available width, height = width * 92 / 69
        // (690 px wide gives 920 px high), and it always uses the portrait player.
        if (isKongtang) {
            width = UiUtils.getScreenWidth() - paddingTotal - ownMargin;
            height = width * 92 / 69;
            mIsVideoLandscape = false;
        } else {
            // video.weight is parsed as the width.
            if (!TextUtils.isEmpty(video.height) && !TextUtils.isEmpty(video.weight)) {
                try {
                    int videoHeight = Integer.parseInt(video.height);
                    int videoWidth = Integer.parseInt(video.weight);
                    // Portrait keeps the default width and scales the height, multiplying before
                    // dividing. For example, 600 px width with a 720x1280 video gives 600 * 1280 /
                    // 720 = 1066 px.
                    if (videoHeight > videoWidth) {
                        // PORTRAIT
                        height = width * videoHeight / videoWidth;
                        mIsVideoLandscape = false;
                    } else {
                        // LANDSCAPE
                        width = UiUtils.getScreenWidth() - paddingTotal - ownMargin;
                        height = width * videoHeight / videoWidth;
                        mIsVideoLandscape = true;
                    }
                } catch (Exception e) {
                    width = UiUtils.getScreenWidth() - paddingTotal - ownMargin;
                    height = width * 3 / 4;
                    mIsVideoLandscape = true;
                }
            } else {
                // Missing size strings keep the 200dp 3:4 box and the portrait player.
                mIsVideoLandscape = false;
            }
        }
        ViewGroup.LayoutParams params = mFrameLayoutVideo.getLayoutParams();
        params.width = width;
        params.height = height;
        mFrameLayoutVideo.setLayoutParams(params);
        // The snapshot URL is first passed through PhotoUrlUtil.verifyUrl, then loaded with 10 px
        // rounded corners.
        if (!TextUtils.isEmpty(video.snapshot_url)) {
            String url = PhotoUrlUtil.verifyUrl(video.snapshot_url);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(mImageViewVideoImage.getContext()).load(url).apply(options).into(mImageViewVideoImage);
        }
        // Stored even when empty; playVideo then stops after recording analytics.
        mVideoUrl = video.url;
    }

    /**
     * Analytics run before the URL check, so a tap is tracked even when there is nothing to play.
     * Any exception while building or sending the GrowingIO event, such as a null user_info, is
     * swallowed so the video still opens.
     */
    private void playVideo() {
        LogTracker.logArticleEvent("cont_click", "video", mArticle);
        try {
            JSONObject params = new JSONObject();
            params.put("post_id", mArticle.post_id);
            params.put("doc_id", mArticle.user_info.user_id);
            GrowingIO.getInstance().track("dynamicVideoPlay", params);
        } catch (Exception exception) {
        }
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        if (!mIsVideoLandscape) {
            Intent intent = new Intent(mFrameLayoutVideo.getContext(), PortraitVideoActivity.class);
            intent.putExtra("url", mVideoUrl);
            mFrameLayoutVideo.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(mFrameLayoutVideo.getContext(), FullScreenActivity.class);
            intent.putExtra("url", mVideoUrl);
            mFrameLayoutVideo.getContext().startActivity(intent);
        }

        // The play report needs the author's user id, so it is skipped without user info.
        if (mArticle.user_info != null) {
            ArticleDataReport.playReport(mArticle.user_info.user_id);
        }
    }
}
