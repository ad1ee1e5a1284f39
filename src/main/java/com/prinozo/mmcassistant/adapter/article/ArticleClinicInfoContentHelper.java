/*
 * Fills the clinic-info block of an article view. init finds the text view and its container under
 * a root, and must run first; bindArticle then shows the clinic content and makes the container
 * open the clinic URL in the web view.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class ArticleClinicInfoContentHelper {

    private ViewGroup mContainer;

    public TextView mTvText;

    public void init(View root) {
        mTvText = root.findViewById(R.id.tv_clinic_info);
        mContainer = root.findViewById(R.id.article_clinic_info_content);
    }

    public void bindArticle(Article article) {
        // Reads online_clinic without a null check, so callers must make sure it is present before
        // binding.
        mTvText.setText(article.online_clinic.content);
        mContainer.setOnClickListener((View v) -> {
            if (!TextUtils.isEmpty(article.online_clinic.url)) {
                WebViewActivity.jump(mContainer.getContext(), article.online_clinic.url, article.online_clinic.title, false);
            }
        });
    }
}
