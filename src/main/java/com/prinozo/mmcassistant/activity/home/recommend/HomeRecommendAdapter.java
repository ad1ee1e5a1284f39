/*
 * Feeds the home recommend RecyclerView with a fixed top spacer row, an optional banner row, and
 * then either one row per article or a single no-data row. mTypeList holds one view type per
 * adapter position, and mArticlePosDiff counts the rows before the first article, so adapter
 * position p maps to article index p - mArticlePosDiff. update() rebuilds both, appendData()
 * extends them when more articles arrive, and the remaining mutators change single articles and
 * notify only their rows. Article rows reuse the shared article view holders, and each article
 * bind also records an impression with GrowingIO.
 */
package com.prinozo.mmcassistant.activity.home.recommend;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.collection.ImpressionMark;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendBannerListResponse;
import com.prinozo.mmcassistant.adapter.article.ViewHolderArticle;
import com.prinozo.mmcassistant.adapter.article.ViewHolderArticleMultiVideo;
import com.prinozo.mmcassistant.adapter.article.ViewHolderArticleTanniaobing;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids must all differ, because onCreateViewHolder chooses the holder by comparing
     * against these values.
     */
    private static final int VIEW_BANNER = 1101;
    private static final int VIEW_NO_DATA = 1102;
    private static final int VIEW_TOP_SPACE = 1103;

    private static final int VIEW_MULTI_VIDEO = 1234;
    private static final int VIEW_NORMAL = 1235;
    private static final int VIEW_TANNIAOBING = 1236;

    private HomeRecommendBannerListResponse mBannerList;
    private List<Article> mArticleList = new ArrayList<>();
    /**
     * One entry per adapter row, and getItemCount is its size. After the header rows, its order
     * must match mArticleList entry for entry.
     */
    private List<Integer> mTypeList = new ArrayList<>();
    private FragmentActivity mActivity;
    /**
     * Number of header rows before the first article: 1 for the top spacer, plus 1 when a banner
     * row exists.
     */
    private int mArticlePosDiff;

    public HomeRecommendAdapter(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Rebuilds every row. For example, 3 banners and 4 articles give [TOP_SPACE, BANNER, a1..a4],
     * a diff of 2 and 6 rows. No banner with a null or empty list gives [TOP_SPACE, NO_DATA] and a
     * diff of 1. The list is stored by reference, not copied, so appendData later adds into the
     * caller's list. When articleList is null or empty, the previous mArticleList stays in place.
     */
    public void update(HomeRecommendBannerListResponse bannerList, List<Article> articleList) {
        mBannerList = bannerList;
        mArticlePosDiff = 0;
        mTypeList.clear();
        mTypeList.add(VIEW_TOP_SPACE);
        mArticlePosDiff++;
        if (bannerList != null && bannerList.list != null && bannerList.list.size() > 0) {
            mTypeList.add(VIEW_BANNER);
            mArticlePosDiff++;
        }
        if (articleList != null && articleList.size() > 0) {
            mArticleList = articleList;
            for (Article article : articleList) {
                // A tanniaobing article gets its own layout even if it has several videos.
                // Otherwise, more than one video picks the multi-video layout.
                if (ArticleUtil.isTanniaoBing(article)) {
                    mTypeList.add(VIEW_TANNIAOBING);
                } else if (ArticleUtil.getVideoCount(article) > 1) {
                    mTypeList.add(VIEW_MULTI_VIDEO);
                } else {
                    mTypeList.add(VIEW_NORMAL);
                }
            }
        } else {
            mTypeList.add(VIEW_NO_DATA);
        }
        // Full refresh, because the row count and the number of header rows may both have changed.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show in the adapter without any notify.
     */
    public List<Article> getAllArticle() {
        return mArticleList;
    }

    /**
     * Returns null for header rows and for positions past the last article. With a diff of 2,
     * position 1 gives null and position 3 gives article index 1.
     */
    public Article getArticle(int adapterPos) {
        int pos = adapterPos - mArticlePosDiff;
        if (pos < 0 || pos >= mArticleList.size()) {
            return null;
        }
        return mArticleList.get(pos);
    }

    /**
     * position is an index into mArticleList, not an adapter position, and an out-of-range index
     * throws from get. The new article replaces the old one only when post_id matches and the
     * comment count, like flag or follow flag differs. Adding mArticlePosDiff converts the index
     * to the row to notify.
     */
    public void replaceByChildNum(Article article, int position) {
        Article oldArticle = mArticleList.get(position);
        if (oldArticle.post_id != article.post_id) {
            return;
        }
        if (oldArticle.comment_num != article.comment_num
                || oldArticle.is_like != article.is_like
                || oldArticle.is_follow != article.is_follow) {
            mArticleList.set(position, article);
            notifyItemChanged(position + mArticlePosDiff);
        }
    }

    /**
     * Sets is_follow in place on every article by the author userId, notifies each row it changes
     * and returns true if at least one changed. Articles without user_info, or already in that
     * state, are skipped.
     */
    public boolean updateDoctorFollowState(int userId, boolean isFollow) {
        boolean changed = false;
        for (int i = 0; i < mArticleList.size(); i++) {
            Article article = mArticleList.get(i);
            if (article.user_info == null) {
                continue;
            }
            if (article.user_info.user_id != userId) {
                continue;
            }
            if (article.is_follow == isFollow) {
                continue;
            }
            article.is_follow = isFollow;
            changed = true;
            notifyItemChanged(i + mArticlePosDiff);
        }
        return changed;
    }

    /**
     * Appends to the type list in the same order as the articles so getItemViewType stays aligned.
     * If the feed currently shows the no-data row, that row goes first, and with it the articles
     * update() kept, which no row shows.
     */
    public void appendData(List<Article> list) {
        // Removal is by value because the argument is an Integer. An int argument would remove by
        // position instead.
        if (!list.isEmpty() && mTypeList.remove(Integer.valueOf(VIEW_NO_DATA))) {
            mArticleList.clear();
            // The no-data row sat directly after the headers, at adapter position mArticlePosDiff.
            notifyItemRemoved(mArticlePosDiff);
        }
        // Start of the new rows. With a diff of 2 and 10 articles, appending 5 inserts adapter
        // rows 12 to 16. An empty list notifies a zero-length range.
        int pos = mArticleList.size();
        mArticleList.addAll(list);
        for (Article article : list) {
            if (ArticleUtil.isTanniaoBing(article)) {
                mTypeList.add(VIEW_TANNIAOBING);
            } else if (ArticleUtil.getVideoCount(article) > 1) {
                mTypeList.add(VIEW_MULTI_VIDEO);
            } else {
                mTypeList.add(VIEW_NORMAL);
            }
        }
        notifyItemRangeInserted(pos + mArticlePosDiff, list.size());
    }

    @Override
    public int getItemViewType(int position) {
        return mTypeList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The final else handles VIEW_MULTI_VIDEO and any type not listed here.
        if (viewType == VIEW_TOP_SPACE) {
            return ViewHolderRecommendTopSpace.createViewHolder(parent);
        } else if (viewType == VIEW_NO_DATA) {
            return ViewHolderRecommendNoData.createViewHolder(parent);
        } else if (viewType == VIEW_BANNER) {
            return ViewHolderRecommendBanner.createViewHolder(parent, mActivity);
        } else if (viewType == VIEW_TANNIAOBING) {
            return ViewHolderArticleTanniaobing.createViewHolder(parent, mActivity);
        } else if (viewType == VIEW_NORMAL) {
            return ViewHolderArticle.createViewHolder(parent, mActivity, true, true);
        } else {
            return ViewHolderArticleMultiVideo.createViewHolder(parent, mActivity, true, true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are identified by class rather than by view type.
        if (holder instanceof ViewHolderRecommendTopSpace) {
//	        do nothing
        } else if (holder instanceof ViewHolderRecommendBanner) {
            ((ViewHolderRecommendBanner) holder).bindBanner(mBannerList);
        } else if (holder instanceof ViewHolderRecommendNoData) {
//	        do nothing
        } else {
            // Only article rows reach this point, so the index is valid as long as mTypeList stays
            // aligned with mArticleList.
            Article article = mArticleList.get(position - mArticlePosDiff);
            // Any article holder that is not the normal or multi-video one is cast to the
            // tanniaobing holder, so a new holder class needs its own branch here.
            if (holder instanceof ViewHolderArticle) {
                ((ViewHolderArticle) holder).bindArticle(article);
            } else if (holder instanceof ViewHolderArticleMultiVideo) {
                ((ViewHolderArticleMultiVideo) holder).bindArticle(article);
            } else {
                ((ViewHolderArticleTanniaobing) holder).bindArticle(article);
            }
            // Impression data is the post id, plus the article url and author name when present,
            // with the adapter position as the global id. Any exception, such as a JSONException
            // from put, is swallowed so the bind still completes.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", article.post_id);
                if (article.article != null && article.article.url != null)
                    jsonObject.put("article_url", article.article.url);
                if (article.user_info != null && article.user_info.name != null) {
                    jsonObject.put("publish_name", article.user_info.name);
                }

                GrowingIO.getInstance().markViewImpression(
                        new ImpressionMark(holder.itemView, "imp_team_dynamics").setGlobalId(String.valueOf(position))
                                .setVariable(jsonObject)
                );
            } catch (Exception e) {
//	                do nothing
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTypeList.size();
    }
}
