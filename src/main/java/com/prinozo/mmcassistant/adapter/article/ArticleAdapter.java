/*
 * Feeds a RecyclerView with Article items, choosing among three row layouts per item and recording
 * a GrowingIO impression for each bound row. The list can be replaced with update, extended with
 * appendData, or patched in place through replaceByChildNum and updateDoctorFollowState, each
 * sending the narrowest notify call that covers its change. The header and bottom flags from the
 * constructor go only to the two regular row types.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.collection.ImpressionMark;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view-type constants only need to be distinct; getItemViewType returns one and
     * onCreateViewHolder maps it to a holder class.
     */
    private static final int VIEW_MULTI_VIDEO = 1234;
    private static final int VIEW_NORMAL = 1235;
    private static final int VIEW_TANNIAOBING = 1236;
    private FragmentActivity mActivity;
    private List<Article> mArticleList = new ArrayList<>();
    private boolean mHasHeader;
    private boolean mHasBottom;

    public ArticleAdapter(FragmentActivity activity, boolean hasHeader, boolean hasBottom) {
        mActivity = activity;
        mHasHeader = hasHeader;
        mHasBottom = hasBottom;
    }

    /**
     * Keeps the given list object, so appendData later adds into that same list and getAllArticle
     * returns it.
     */
    public void update(List<Article> articleList) {
        mArticleList = articleList;
        notifyDataSetChanged();
    }

    public List<Article> getAllArticle() {
        return mArticleList;
    }

    /**
     * Ignores the call when the article at this position has another post_id. Otherwise it
     * replaces and redraws the row only if the comment count, like flag or follow flag differ; a
     * change in any other field alone leaves the old item in place.
     */
    public void replaceByChildNum(Article article, int position) {
        Article oldItem = mArticleList.get(position);
        if (oldItem.post_id != article.post_id) {
            return;
        }
        if (oldItem.comment_num != article.comment_num || oldItem.is_like != article.is_like ||
                oldItem.is_follow != article.is_follow) {
            mArticleList.set(position, article);
            notifyItemChanged(position);
        }
    }

    public boolean updateDoctorFollowState(int docId, boolean isFollow){
        boolean changed = false;
        for(int i=0; i < mArticleList.size(); i++){
            Article article = mArticleList.get(i);
            // Articles without user_info are skipped. Matching articles are changed in place and
            // each changed row is redrawn separately, so three posts by the same doctor give three
            // notifyItemChanged calls and a true result.
            if(article.user_info != null && article.user_info.user_id == docId && article.is_follow != isFollow){
                article.is_follow = isFollow;
                changed = true;
                notifyItemChanged(i);
            }
        }

        return changed;
    }

    public void appendData(List<Article> classList) {
        // The old size is the index of the first new row: with 10 items and 5 appended, rows 10 to
        // 14 are reported as inserted.
        int size = mArticleList.size();

        mArticleList.addAll(classList);

        notifyItemRangeInserted(size, classList.size());
    }

    public boolean isEmptyData() {
        return mArticleList.size() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        Article articleSquare = mArticleList.get(position);
        // The Tanniaobing check wins over the video count; otherwise two or more videos select the
        // multi-video layout, and zero or one the normal layout.
        if (ArticleUtil.isTanniaoBing(articleSquare)) {
            return VIEW_TANNIAOBING;
        }

        return ArticleUtil.getVideoCount(articleSquare) > 1 ? VIEW_MULTI_VIDEO : VIEW_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TANNIAOBING) {
            return ViewHolderArticleTanniaobing.createViewHolder(parent, mActivity);
        } else if (viewType == VIEW_NORMAL) {
            return ViewHolderArticle.createViewHolder(parent, mActivity, mHasHeader, mHasBottom);
        } else {
            return ViewHolderArticleMultiVideo.createViewHolder(parent, mActivity, mHasHeader, mHasBottom);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderArticle) {
            ((ViewHolderArticle) holder).bindArticle(mArticleList.get(position));
        } else if (holder instanceof ViewHolderArticleMultiVideo) {
            ((ViewHolderArticleMultiVideo) holder).bindArticle(mArticleList.get(position));
        } else {
            ((ViewHolderArticleTanniaobing) holder).bindArticle(mArticleList.get(position));
        }

        // The impression carries the post id, plus the article URL and publisher name when
        // present, and uses the row position as its global id. Any exception while building or
        // sending it is ignored, and the row stays bound.
        try {
            JSONObject json = new JSONObject();
            json.put("id", mArticleList.get(position).post_id);
            if (mArticleList.get(position).article != null && mArticleList.get(position).article.url != null) {
                json.put("article_url", mArticleList.get(position).article.url);
            }
            if (mArticleList.get(position).user_info != null && mArticleList.get(position).user_info.name != null) {
                json.put("publish_name", mArticleList.get(position).user_info.name);
            }
            GrowingIO.getInstance().markViewImpression(new ImpressionMark(holder.itemView, "imp_team_dynamics").setGlobalId(String.valueOf(position)).setVariable(json));
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        if (mArticleList == null) {
            return 0;
        }

        return mArticleList.size();
    }
}
