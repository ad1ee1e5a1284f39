/*
 * Shows or hides each section of an article layout whose sections are already inflated, and binds
 * the visible ones through one helper per section. init stores the root, the owning activity and
 * three flags, and bind must follow it. bind can run again with another article, because every
 * section's visibility is set in both branches, so nothing stale stays shown. Sections are handled
 * top to bottom: doctor header, text, link, image, video, service, time, clinic info and bottom
 * bar. Outside the detail screen, taps on the root and on the text open the article's detail page.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.ArticleDetailActivity;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleUtil;

public class ArticleContentHelper {

    /**
     * Each helper is created once and re-initialised against the root on every bind. They all look
     * up views by id inside mRootView, so the layout must contain every id used here.
     */
    private ArticleDoctorHeaderHelper mArticleDoctorHeaderHelper = new ArticleDoctorHeaderHelper();
    private ArticleBottomBarHelper mArticleBottomBarHelper = new ArticleBottomBarHelper();
    private ArticleVideoContentHelper mArticleVideoContentHelper = new ArticleVideoContentHelper();
    private ArticleImageContentHelper mArticleImageContentHelper = new ArticleImageContentHelper();
    private ArticleLinkContentHelper mArticleLinkContentHelper = new ArticleLinkContentHelper();
    private ArticleServiceContentHelper mArticleServiceContentHelper = new ArticleServiceContentHelper();
    private ArticleTextContentHelper mArticleTextContentHelper = new ArticleTextContentHelper();
    private ArticleClinicInfoContentHelper mArticleClinicInfoContentHelper = new ArticleClinicInfoContentHelper();
    private ArticleTimeContentHelper mArticleTimeContentHelper = new ArticleTimeContentHelper();

    private ViewGroup mRootView;
    private boolean mHasHeader;
    private boolean mHasBottom;
    /**
     * When false, the content acts as a preview: clicks lead to ArticleDetailActivity, which is
     * passed mHasHeader.
     */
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

        //header
        if (!mHasHeader) {
            mRootView.findViewById(R.id.article_doctor_header).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_doctor_header).setVisibility(View.VISIBLE);
            mArticleDoctorHeaderHelper.init(mRootView);
            mArticleDoctorHeaderHelper.bindArticle(article, mIsDetail);
        }

        //text
        if (!ArticleUtil.hasText(article)) {
            mRootView.findViewById(R.id.article_text_content).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_text_content).setVisibility(View.VISIBLE);
            mArticleTextContentHelper.init(mRootView);
            mArticleTextContentHelper.bindArticle(article);
            if (!mIsDetail) {
                // The text view gets its own listener, which leads to the same detail page as the
                // root listener set at the end of bind.
                mArticleTextContentHelper.mTextViewContent.setOnClickListener((View v) -> {
                    ArticleDetailActivity.jump(mRootView.getContext(), article, mHasHeader);
                });
            }
        }


        //link
        if (!ArticleUtil.hasLink(article)) {
            mRootView.findViewById(R.id.article_link_content).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_link_content).setVisibility(View.VISIBLE);
            mArticleLinkContentHelper.init(mRootView);
            mArticleLinkContentHelper.bindArticle(article);
        }


        //image
        if (!ArticleUtil.hasImage(article)) {
            mRootView.findViewById(R.id.article_image_content).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_image_content).setVisibility(View.VISIBLE);
            mArticleImageContentHelper.init(mRootView);
            mArticleImageContentHelper.bindArticle(article);
        }


        //video
        if (!ArticleUtil.hasVideo(article)) {
            mRootView.findViewById(R.id.article_video_content).setVisibility(View.GONE);

        } else {
            mRootView.findViewById(R.id.article_video_content).setVisibility(View.VISIBLE);

            mArticleVideoContentHelper.init(mRootView);
            // Only the first video is shown. Reading index 0 relies on the hasVideo check above
            // having passed.
            mArticleVideoContentHelper.bindArticle(article, article.videos.get(0), false);
        }


        //service
        if (!ArticleUtil.hasService(article)) {
            mRootView.findViewById(R.id.article_service_content).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_service_content).setVisibility(View.VISIBLE);
            mArticleServiceContentHelper.init(mRootView);
            mArticleServiceContentHelper.bindArticle(article);
        }


        //time
        if (TextUtils.isEmpty(article.date_time)) {
            mRootView.findViewById(R.id.article_text_time).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_text_time).setVisibility(View.VISIBLE);
            mArticleTimeContentHelper.init(mRootView);
            mArticleTimeContentHelper.bindArticle(article);
        }

        //clinic info
        if(article.online_clinic != null && !TextUtils.isEmpty(article.online_clinic.content)) {
            mRootView.findViewById(R.id.article_clinic_info_content).setVisibility(View.VISIBLE);
            //noinspection ConstantConditions
            mArticleClinicInfoContentHelper.init(mRootView);
            mArticleClinicInfoContentHelper.bindArticle(article);
        } else {
            mRootView.findViewById(R.id.article_clinic_info_content).setVisibility(View.GONE);
        }



        //bottom
        if (!mHasBottom) {
            mRootView.findViewById(R.id.article_bottom_bar).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.article_bottom_bar).setVisibility(View.VISIBLE);
            mArticleBottomBarHelper.init(mRootView, mActivity);
            // Passes the header flag and false here; the Tanniaobing variant passes false and true
            // instead.
            mArticleBottomBarHelper.bindArticle(article, mHasHeader, false);
        }


        if (!mIsDetail) {
            // Taps on the root that no child handles open the detail page. In detail mode no
            // listener is set here.
            mRootView.setOnClickListener((v) -> {
                ArticleDetailActivity.jump(mRootView.getContext(), article, mHasHeader);
            });
        }

    }


}
