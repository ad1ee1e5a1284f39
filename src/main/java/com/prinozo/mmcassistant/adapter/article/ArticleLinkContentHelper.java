/*
 * Binds a link-card article: a rounded cover image, the linked title, and a tap that logs and
 * opens the link in the app's web view. init must run first to keep the root and look up the two
 * views.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class ArticleLinkContentHelper {

    private TextView mTextViewLinkDesc;
    private ImageView mImageViewLink;
    private View mRootView;

    public void init(View view) {
        mRootView = view;
        mTextViewLinkDesc = view.findViewById(R.id.textview_link_desc);
        mImageViewLink = view.findViewById(R.id.imageview_link_image);
    }

    public void bindArticle(Article article) {
        // The cover loads with 6 px rounded corners only when the linked article has a picture;
        // otherwise no load is issued on this bind.
        if (article.article != null && !TextUtils.isEmpty(article.article.picture)) {
            String verifyUrl = PhotoUrlUtil.verifyUrl(article.article.picture);
            Glide.with(mImageViewLink.getContext())
                    .load(verifyUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                    .into(mImageViewLink);
        }
        // Set on each bind so the tap uses this article. It logs and opens the page only when the
        // link has a non-empty url; otherwise the tap does nothing.
        mRootView.findViewById(R.id.article_link_content).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (article.article != null && !TextUtils.isEmpty(article.article.url)) {
                LogTracker.logArticleEvent("cont_click", "link", article);
                WebViewActivity.jump(mRootView.getContext(), article.article.url, "内容详情", false);
            }
        });
        // The title is left unchanged when there is no linked article.
        if (article.article != null) {
            mTextViewLinkDesc.setText(article.article.title);
        }
    }
}
