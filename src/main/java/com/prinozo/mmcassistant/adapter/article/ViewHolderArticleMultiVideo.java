/*
 * RecyclerView holder for an article with several videos. createViewHolder inflates
 * view_holder_article_multi_video without attaching it to the parent. The constructor hands the
 * root and flags to an ArticleContentMultiVideoHelper, and bindArticle passes each new article to
 * that same helper.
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

public class ViewHolderArticleMultiVideo extends RecyclerView.ViewHolder {

    private ArticleContentMultiVideoHelper mArticleContentHelper = new ArticleContentMultiVideoHelper();

    public ViewHolderArticleMultiVideo(@NonNull View itemView, FragmentActivity activity, boolean hasHeader, boolean hasBottom) {
        super(itemView);
        // Called with the same argument shape as the plain article holder, including the trailing
        // false, so both helpers are set up the same way.
        mArticleContentHelper.init((ViewGroup) itemView, activity, hasHeader, hasBottom, false);
    }

    public static ViewHolderArticleMultiVideo createViewHolder(ViewGroup parent, FragmentActivity activity, boolean hasHeader, boolean hasBottom) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article_multi_video, parent, false);
        return new ViewHolderArticleMultiVideo(v, activity, hasHeader, hasBottom);
    }

    public void bindArticle(Article article) {
        mArticleContentHelper.bind(article);
    }

}
