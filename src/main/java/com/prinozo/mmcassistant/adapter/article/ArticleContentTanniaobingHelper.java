/*
 * Switches an article layout whose sections are already inflated between two modes, chosen by
 * contentType. A value of 1 shows the text and the first video when present, plus the bottom bar.
 * Any other value hides those and shows the web content block, and it makes the whole root open
 * the linked page in WebViewActivity with a right-hand share button. init must store the root and
 * activity before bind, which can be repeated for different articles.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.mmcassistant.webview.WebViewActivityRightBtnHelper;

public class ArticleContentTanniaobingHelper {

    private ViewGroup mRootView;
    private ArticleBottomBarHelper mArticleBottomBarHelper = new ArticleBottomBarHelper();
    private ArticleVideoContentHelper mArticleVideoContentHelper = new ArticleVideoContentHelper();
    private ArticleTextContentHelper mArticleTextContentHelper = new ArticleTextContentHelper();
    private ArticleWebContentHelper mArticleWebContentHelper = new ArticleWebContentHelper();


    private FragmentActivity mActivity;

    public void init(ViewGroup view, FragmentActivity activity) {
        mRootView = view;
        mActivity = activity;
    }


    public void bind(Article article) {

        // Clears any listener from a previous bind, since only the web branch sets one. Without
        // this, a contentType 1 article bound into the same root would still open the earlier
        // article's page.
        mRootView.setOnClickListener(null);

        if (article.contentType == 1) {

            //web
            mRootView.findViewById(R.id.article_web_content).setVisibility(View.GONE);

            //text
            if (!ArticleUtil.hasText(article)) {
                mRootView.findViewById(R.id.article_text_content).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.article_text_content).setVisibility(View.VISIBLE);
                mArticleTextContentHelper.init(mRootView);
                mArticleTextContentHelper.bindArticle(article);
            }

            //video
            if (!ArticleUtil.hasVideo(article)) {
                mRootView.findViewById(R.id.article_video_content).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.article_video_content).setVisibility(View.VISIBLE);
                mArticleVideoContentHelper.init(mRootView);
                // Reading index 0 relies on the hasVideo check above. The last argument is true
                // here, while the other article helpers pass false.
                mArticleVideoContentHelper.bindArticle(article, article.videos.get(0), true);
            }

            //bottom
            mRootView.findViewById(R.id.article_bottom_bar).setVisibility(View.VISIBLE);
            mArticleBottomBarHelper.init(mRootView, mActivity);
            // The header flag is false, since this helper never shows a doctor header.
            mArticleBottomBarHelper.bindArticle(article, false, true);
        } else {
            //text
            mRootView.findViewById(R.id.article_text_content).setVisibility(View.GONE);

            //video
            mRootView.findViewById(R.id.article_video_content).setVisibility(View.GONE);

            //web
            mRootView.findViewById(R.id.article_web_content).setVisibility(View.VISIBLE);
            mArticleWebContentHelper.init(mRootView);
            mArticleWebContentHelper.bindArticle(article);

            //bottom
            mRootView.findViewById(R.id.article_bottom_bar).setVisibility(View.GONE);


            // Without a wechatArticle URL the root stays without a listener, because of the reset
            // at the top of bind.
            if (article.wechatArticle != null && !TextUtils.isEmpty(article.wechatArticle.url)) {
                mRootView.setOnClickListener((v) -> {
                    // The click is logged before the page is opened.
                    LogTracker.logArticleEvent("cont_click", "dmarticle", article);

                    // The returned intent gets the right-button extras below before it is started.
                    Intent intent = WebViewActivity.jumpWithRightBtn(mRootView.getContext(), article.wechatArticle.url, article.wechatArticle.title);
                    // The share data carries the article's description, url, title and picture, in
                    // that constructor order.
                    intent.putExtra("H5_RIGHT_BTN_DATA", new WebViewActivityRightBtnHelper.ShareInfo(
                            article.wechatArticle.description,
                            article.wechatArticle.url,
                            article.wechatArticle.title,
                            article.wechatArticle.picture
                    ));
                    intent.putExtra("H5_RIGHT_BTN_CODE", 1);
                    intent.putExtra("H5_RIGHT_BTN_TEXT", "分享");
                    mRootView.getContext().startActivity(intent);
                });
            }

        }


    }

}
