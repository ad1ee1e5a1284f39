/*
 * Builds the list header that shows the full article above the comments. All of the setup happens
 * once, in the constructor: an article_detail view is inflated, filled by
 * ArticleContentMultiVideoHelper from the Article, and then added to the header's
 * article_container. The holder therefore keeps showing the article it was created with.
 */
package com.prinozo.mmcassistant.activity.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.article.ArticleContentMultiVideoHelper;
import com.prinozo.mmcassistant.network.article.Article;

public class ViewHolderHeaderArticle extends RecyclerView.ViewHolder {

    public static ViewHolderHeaderArticle createViewHolder(ViewGroup parent,
                                                          FragmentActivity activity,
                                                          Article article,
                                                          boolean hasHeader) {
        View articleView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_article_detail_comment_header, parent, false);
        return new ViewHolderHeaderArticle(articleView, activity, article, hasHeader);
    }

    public ViewHolderHeaderArticle(View itemView,
                                  FragmentActivity activity,
                                  Article article,
                                  boolean hasHeader) {
        super(itemView);

        // Inflated against itemView only to get compatible layout params; the view is attached
        // later to article_container, not to itemView.
        View articleCategoryView =
                LayoutInflater.from(itemView.getContext()).inflate(R.layout.article_detail, (ViewGroup) itemView, false);

        ArticleContentMultiVideoHelper helper = new ArticleContentMultiVideoHelper();
        // init must run before bind so the helper has its target view and activity; hasHeader is
        // forwarded unchanged from the caller.
        helper.init((ViewGroup) articleCategoryView, activity, hasHeader, false, true);
        helper.bind(article);

        TextView contentTv = articleCategoryView.findViewById(R.id.textview_content);
        if (contentTv != null) {
            // Lifts any line limit set by the shared layout so the header shows the full text; the
            // null check tolerates a layout without this view.
            contentTv.setMaxLines(Integer.MAX_VALUE);
        }

        FrameLayout articleContainer = itemView.findViewById(R.id.article_container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        articleContainer.addView(articleCategoryView, layoutParams);
    }
}
