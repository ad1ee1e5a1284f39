/*
 * RecyclerView holder for the tanniaobing article layout. createViewHolder inflates
 * view_holder_article_tanniaobing unattached. The constructor gives the root and activity to an
 * ArticleContentTanniaobingHelper, and bindArticle forwards each article to it.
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

public class ViewHolderArticleTanniaobing extends RecyclerView.ViewHolder {

    private ArticleContentTanniaobingHelper mArticleContentHelper = new ArticleContentTanniaobingHelper();

    public ViewHolderArticleTanniaobing(@NonNull View itemView, FragmentActivity activity) {
        super(itemView);
        // Unlike the other article holders, this helper takes no header, bottom or trailing flags.
        mArticleContentHelper.init((ViewGroup) itemView, activity);
    }

    public static ViewHolderArticleTanniaobing createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article_tanniaobing, parent, false);
        return new ViewHolderArticleTanniaobing(v, activity);
    }

    public void bindArticle(Article article) {
        mArticleContentHelper.bind(article);
    }

}
