/*
 * Builds one scrolling doctor page from a header row, an optional service-package section and an
 * optional article section, each drawn by its own helper or child adapter. updateUI must run
 * first: until it sets the doctor detail, getItemCount reports zero rows. Positions below the size
 * of mViewTypeList map to the fixed rows recorded there, and every later position is handed to
 * mArticleAdapter with that size subtracted. getItemCount also recomputes mArticleStartIndex,
 * which the follow-state and article-refresh methods use to turn an article index into an adapter
 * position.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.article.ArticleAdapter;
import com.prinozo.mmcassistant.model.event.ArticleChangeEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleListResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.network.workroom.DoctorDetailResponse;
import com.prinozo.mmcassistant.network.workroom.DoctorFuwubaoInfo;
import com.prinozo.mmcassistant.network.workroom.DoctorFuwubaoListResponse;
import com.prinozo.mmcassistant.network.workroom.TeamDoctorListResponse;
import com.prinozo.mmcassistant.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorDoctorSayRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types for the fixed rows kept in mViewTypeList; any other type comes from mArticleAdapter,
     * which also creates and binds those rows.
     */
    private static final int VIEW_HEADER          = 0;
    private static final int VIEW_FUWUBAO_LABEL   = 1;
    private static final int VIEW_FUWUBAO         = 2;
    private static final int VIEW_ARTICLE_LABEL   = 3;

    private FragmentActivity        mActivity;
    private DoctorHeaderViewHelper  mHeaderViewHelper;
    private DoctorFuwubaoRecyclerViewAdapter mFuwubaoAdapter;
    private ArticleAdapter          mArticleAdapter;
    /**
     * Adapter position of the first article row, or -1 when there is no article section; it is
     * rewritten on every getItemCount call.
     */
    private int                     mArticleStartIndex = 0;
    private boolean                 mHasFuwubao;
    private boolean                 mHasArticle;
    private List<DoctorFuwubaoInfo> mDoctorFuwubaoList;
    private DoctorDetailResponse    mDoctorDetailResponse;
    /**
     * One entry per fixed row in display order: the header, then the package label and one entry
     * per package if present, then the article label if present.
     */
    private List<Integer>           mViewTypeList = new ArrayList<>();
    private TeamDoctorListResponse  mTeamDoctorListResponse;

    public DoctorDoctorSayRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
        mHeaderViewHelper = new DoctorHeaderViewHelper(activity);
        mFuwubaoAdapter = new DoctorFuwubaoRecyclerViewAdapter(activity);
        mArticleAdapter = new ArticleAdapter(activity, true, true);

    }
    

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return mHeaderViewHelper.createViewHolder(parent);
        } else if (viewType == VIEW_FUWUBAO_LABEL || viewType == VIEW_ARTICLE_LABEL) {
            // The article label gets the top-margin layout only when a package section sits above
            // it.
            if (viewType == VIEW_ARTICLE_LABEL && mHasFuwubao)
                return LabelViewHolder.createViewHolder(parent, true);
            else
                return LabelViewHolder.createViewHolder(parent, false);
        } else if (viewType == VIEW_FUWUBAO) {
            return mFuwubaoAdapter.onCreateViewHolder(parent, viewType);
        } else {
            return mArticleAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mViewTypeList.size())
            return mViewTypeList.get(position);
        else
            return mArticleAdapter.getItemViewType(position - mViewTypeList.size());
    }

    /**
     * 追加文章列表
     */
    public void appendArticleList(List<Article> articleList) {
        // Tags each appended article with the page name before it reaches the article adapter, as
        // updateUI does for the first page.
        for (Article article: articleList) {
            article.logPage = "dochome";
        }
        mArticleAdapter.appendData(articleList);
        notifyDataSetChanged();
    }

    public void updateDoctorFollowState(int docId, boolean isFuolow) {
        mHeaderViewHelper.updateDoctorFollow(docId, isFuolow);
        // The range is refreshed only when the article adapter reports a change and the last item
        // count found an article section.
        if (mArticleAdapter.updateDoctorFollowState(docId, isFuolow))
        {
            if (mArticleStartIndex != -1) {
                notifyItemRangeChanged(mArticleStartIndex, mArticleAdapter.getItemCount());
            }
        }
    }

    public void updateArticle(final ArticleChangeEvent event) {

        // Every article whose post_id matches the event starts its own detail request; an error is
        // swallowed and leaves that row as it was.
        final List<Article> list = mArticleAdapter.getAllArticle();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).post_id == event.postId) {
                JsonObject params = new JsonObject();
                params.addProperty("post_id", event.postId);
                // Captures the list index so the callback replaces the same slot, and the adapter
                // position adds mArticleStartIndex, e.g. index 2 with a start index of 6 refreshes
                // position 8.
                final int index = i;
                RetrofitServiceManager.getInstance().create(ArticleService.class).getDetailArticle(params)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                            mArticleAdapter.replaceByChildNum(response.data, index);
                    HandlerUtil.runOnUiThread(() -> notifyItemChanged(index + mArticleStartIndex));
                }, throwable -> {});
            }
        }
    }

    public void updateUI(DoctorDetailResponse doctorDetailResponse,
                         DoctorFuwubaoListResponse fuwubaoListResponse,
                         TeamDoctorListResponse teamDoctorListResponse,
                         ArticleListResponse articleListResponse) {
        mDoctorDetailResponse = doctorDetailResponse;
        mTeamDoctorListResponse = teamDoctorListResponse;
        // The header is recorded first, so it always sits at position 0.
        mViewTypeList.add(VIEW_HEADER);
        // The package section needs a non-empty list and doc_info, because the package adapter is
        // given the doctor id taken from doc_info.
        if (fuwubaoListResponse != null && fuwubaoListResponse.list != null && fuwubaoListResponse.list.size() > 0
            && mDoctorDetailResponse.doc_info != null) {
            mHasFuwubao = true;
            mDoctorFuwubaoList = fuwubaoListResponse.list;
            mFuwubaoAdapter.updateData(mDoctorFuwubaoList, mDoctorDetailResponse.doc_info.id);
            mViewTypeList.add(VIEW_FUWUBAO_LABEL);
            // One VIEW_FUWUBAO entry per package keeps mViewTypeList in step with the rows
            // mFuwubaoAdapter reports.
            for (int i = 0; i < mDoctorFuwubaoList.size(); i++) {
                mViewTypeList.add(VIEW_FUWUBAO);
            }
        }
        if (articleListResponse != null && articleListResponse.data != null && articleListResponse.data.size() > 0) {
            mHasArticle = true;
            for (Article article: articleListResponse.data) {
                article.logPage = "dochome";
            }
            mArticleAdapter.update(articleListResponse.data);
            // Only the article label is recorded; the articles themselves are counted through
            // mArticleAdapter, so appended pages need no new entries here.
            mViewTypeList.add(VIEW_ARTICLE_LABEL);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < mViewTypeList.size()) {
            int type = mViewTypeList.get(position);
            if (type == VIEW_HEADER) {
                // The header binds only once doctor detail exists; the team list may still be
                // null.
                if (mDoctorDetailResponse != null)
                    mHeaderViewHelper.updateUI(mDoctorDetailResponse, mTeamDoctorListResponse);
            } else if (type == VIEW_FUWUBAO_LABEL) {
                ((LabelViewHolder) holder).bindData("服务包");
            } else if (type == VIEW_ARTICLE_LABEL) {
                ((LabelViewHolder) holder).bindData("医生说");
            } else if (type == VIEW_FUWUBAO) {
                // The header is at 0 and the package label at 1, so position 2 is package 0;
                // package rows exist only when that label does.
                mFuwubaoAdapter.onBindViewHolder(holder, position - 2);
            }
        } else {
            // Positions past the fixed rows are shifted down by their count, e.g. with 6 fixed
            // rows position 6 is article 0.
            mArticleAdapter.onBindViewHolder(holder, position - mViewTypeList.size());
        }
    }

    @Override
    public int getItemCount() {
        if (mDoctorDetailResponse == null)
            return 0;
        int num = 0;
        // Reset so callers see no article section unless the branch below sets a start index.
        mArticleStartIndex = -1;
        // Header plus label plus packages, e.g. 3 packages give 5 rows, the article label then
        // takes position 5 and articles start at 6.
        if (mHasFuwubao) {
            num += 2;
            num += mFuwubaoAdapter.getItemCount();
        } else {
            num++;
        }
        if (mHasArticle) {
            num++;
            mArticleStartIndex = num;
            num += mArticleAdapter.getItemCount();
        }
        return num;
    }

    /**
     * Section title row whose layout is chosen when created, while its text is set on each bind.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;

        public static LabelViewHolder createViewHolder(ViewGroup parent, boolean needTopMargin) {
            int layoutId;
            if (needTopMargin)
                layoutId = R.layout.view_holder_doctor_label_top_margin;
            else
                layoutId = R.layout.view_holder_doctor_label;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new LabelViewHolder(view);
        }

        public LabelViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }

        public void bindData(String label) {

            TextView textView = mRootView.findViewById(R.id.textview);
            textView.setText(label);
        }
    }
}
