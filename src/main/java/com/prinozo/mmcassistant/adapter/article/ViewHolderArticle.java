/*
 * RecyclerView holder for a standard article item. createViewHolder inflates view_holder_article
 * without attaching it to the parent. The constructor passes the root, activity and header/bottom
 * flags to an ArticleContentHelper, and bindArticle forwards each article to it.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.article.Article;

public class ViewHolderArticle extends RecyclerView.ViewHolder {

    /**
     * One helper per holder, set up once in the constructor and reused for every rebind of this
     * row.
     */
    private ArticleContentHelper mArticleContentHelper = new ArticleContentHelper();

    public ViewHolderArticle(@NonNull View itemView, FragmentActivity activity, boolean hasHeader, boolean hasBottom) {
        super(itemView);
        mArticleContentHelper.init((ViewGroup) itemView, activity, hasHeader, hasBottom, false);
    }

    public static ViewHolderArticle createViewHolder(ViewGroup parent, FragmentActivity activity, boolean hasHeader, boolean hasBottom) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article, parent, false);
        return new ViewHolderArticle(v, activity, hasHeader, hasBottom);
    }

    public void bindArticle(Article article) {
        mArticleContentHelper.bind(article);
    }

}
