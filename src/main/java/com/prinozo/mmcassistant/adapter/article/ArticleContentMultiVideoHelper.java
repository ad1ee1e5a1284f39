/*
 * Builds an article view from scratch each time bind runs. The root is emptied, then each
 * section's layout is inflated into it only when the article has data for that section, and its
 * helper binds it. Unlike the preinflated variant, every video in the list is shown, each in its
 * own view with its own helper. init must run before bind; the flags it stores decide whether the
 * header and bottom bar are added and whether clicks open the detail page.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.ArticleDetailActivity;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleUtil;

public class ArticleContentMultiVideoHelper {

    /**
     * The section helpers are reused across binds. Each re-runs init after its layout is inflated,
     * because removeAllViews discarded the views it held before.
     */
    private ArticleDoctorHeaderHelper mArticleDoctorHeaderHelper = new ArticleDoctorHeaderHelper();
    private ArticleBottomBarHelper mArticleBottomBarHelper = new ArticleBottomBarHelper();
    private ArticleImageContentHelper mArticleImageContentHelper = new ArticleImageContentHelper();
    private ArticleLinkContentHelper mArticleLinkContentHelper = new ArticleLinkContentHelper();
    private ArticleServiceContentHelper mArticleServiceContentHelper = new ArticleServiceContentHelper();
    private ArticleTextContentHelper mArticleTextContentHelper = new ArticleTextContentHelper();
    private ArticleClinicInfoContentHelper mArticleClinicInfoContentHelper = new ArticleClinicInfoContentHelper();
    private ArticleTimeContentHelper mArticleTimeContentHelper = new ArticleTimeContentHelper();

    private ViewGroup mRootView;
    private boolean mHasHeader;
    private boolean mHasBottom;
    private boolean mIsDetail;
    private FragmentActivity mActivity;

    public void init(ViewGroup view, FragmentActivity activity, boolean hasHeader, boolean hasbottom, boolean isDetail) {
        mHasHeader = hasHeader;
        mHasBottom = hasbottom;
        mIsDetail = isDetail;
        mRootView = view;
        mActivity = activity;
    }


    public void bind(Article article) {

        //remove all
        mRootView.removeAllViews();

        //header
        if (mHasHeader) {
            // Inflating with attachToRoot true adds the layout's views straight into the root,
            // which lets the helper find them by id there.
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_doctor_header, mRootView, true);
            mArticleDoctorHeaderHelper.init(mRootView);
            mArticleDoctorHeaderHelper.bindArticle(article, mIsDetail);
        }

        //text
        if (!TextUtils.isEmpty(article.text)) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_text_content, mRootView, true);
            mArticleTextContentHelper.init(mRootView);
            mArticleTextContentHelper.bindArticle(article);
            if (!mIsDetail) {
                mArticleTextContentHelper.mTextViewContent.setOnClickListener((View v) -> {
                    ArticleDetailActivity.jump(mRootView.getContext(), article, mHasHeader);
                });
            }
        }

        //link
        if (article.article != null && !TextUtils.isEmpty(article.article.url) && !TextUtils.isEmpty(article.article.picture)) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_link_content, mRootView, true);
            mArticleLinkContentHelper.init(mRootView);
            mArticleLinkContentHelper.bindArticle(article);
        }


        //image
        if (article.images != null && article.images.size() > 0 && article.thumb_images != null && article.thumb_images.size() > 0) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_image_content, mRootView, true);
            mArticleImageContentHelper.init(mRootView);
            mArticleImageContentHelper.bindArticle(article);
        }


        //video
        if (article.videos != null) {
            for (int i = 0; i < article.videos.size(); i++) {
                // Each video is inflated with attachToRoot false and added by hand. Its new helper
                // is initialised on that view alone, so lookups by id stay inside this video's
                // subtree instead of returning the first video's views from the root.
                View root = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_video_content_not_merge, mRootView, false);
                mRootView.addView(root);
                ArticleVideoContentHelper helper = new ArticleVideoContentHelper();
                helper.init(root);
                helper.bindArticle(article, article.videos.get(i), false);
            }
        }


        //service
        if (ArticleUtil.hasService(article)) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_service_content, mRootView, true);
            mArticleServiceContentHelper.init(mRootView);
            mArticleServiceContentHelper.bindArticle(article);
        }

        //clinic info
        if(article.online_clinic != null && !TextUtils.isEmpty(article.online_clinic.content)) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_clinic_info_content, mRootView, true);
            //noinspection ConstantConditions
            mArticleClinicInfoContentHelper.init(mRootView);
            mArticleClinicInfoContentHelper.bindArticle(article);
        }


        //time
        if (!TextUtils.isEmpty(article.date_time)) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_time_content, mRootView, true);
            mArticleTimeContentHelper.init(mRootView);
            mArticleTimeContentHelper.bindArticle(article);
        }


        //bottom
        if (mHasBottom) {
            LayoutInflater.from(mRootView.getContext()).inflate(R.layout.article_bottom_bar, mRootView, true);
            mArticleBottomBarHelper.init(mRootView, mActivity);
            mArticleBottomBarHelper.bindArticle(article, mHasHeader, false);
        }


        if (!mIsDetail) {
            mRootView.setOnClickListener((v) -> {
                ArticleDetailActivity.jump(mRootView.getContext(), article, mHasHeader);
            });
        }

    }

}
