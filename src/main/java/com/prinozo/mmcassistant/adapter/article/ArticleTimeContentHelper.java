/*
 * Shows an article's date_time as the short label built by ArticleTimeHelper.formatTime; init must
 * run before bindArticle.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.view.View;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.article.Article;

public class ArticleTimeContentHelper {

    private TextView mTextViewContent;

    public void init(View view) {
        mTextViewContent = view.findViewById(R.id.textview_time);
    }

    public void bindArticle(Article article) {
        mTextViewContent.setText(ArticleTimeHelper.formatTime(article.date_time));
    }
}
