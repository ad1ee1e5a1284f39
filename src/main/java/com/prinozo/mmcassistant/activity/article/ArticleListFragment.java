/*
 * Abstract base fragment for a pull-to-refresh, paged list of articles; subclasses supply
 * loadContent and loadMore, whose Disposables are collected in mDisposable. onCreateView reads
 * arguments, wires the refresh header and footer, the ArticleAdapter, hint views, a scroll
 * listener and a skeleton that is shown at once. The scroll listener reports a view event for each
 * article that became visible since the previous check. EventBus events either refetch one changed
 * article or update doctor follow state. onDestroy unregisters from EventBus and disposes every
 * pending request.
 */
package com.prinozo.mmcassistant.activity.article;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.article.ArticleAdapter;
import com.prinozo.mmcassistant.model.event.ArticleChangeEvent;
import com.prinozo.mmcassistant.model.event.DoctorFollowChangeEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleDataReport;
import com.prinozo.mmcassistant.network.article.ArticleDetailResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.view.HintViewsHelper;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ArticleListFragment extends Fragment {
    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected ArticleAdapter mAdapter;
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    protected RefreshLayout mRefreshLayout;

    protected Skeleton mSkeleton;

    /**
     * Adapter positions found visible at the previous check, kept so only newly visible rows are
     * reported.
     */
    private List<Integer> mLastVisibleItemIndexList = new ArrayList<>();
    private int mScrollState;

    /**
     * Set from the "footerOnly" argument; when true, pull-to-refresh is disabled and only
     * load-more runs.
     */
    protected boolean mRefreshFooterOnly = false;
    protected boolean mArticleHasHeader = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view can be recreated for the same fragment while registration lasts until
        // onDestroy, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle args = getArguments();
        if (args != null) {
            mRefreshFooterOnly = args.getBoolean("footerOnly", false);
            mArticleHasHeader = args.getBoolean("hasHeader", true);
        }

        mRootView = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        if (!mRefreshFooterOnly) {
            mRefreshLayout.setRefreshHeader(new RefreshCustomHeader(getActivity()));
        }
        else {
            mRefreshLayout.setEnableRefresh(false);
        }
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        if (!mRefreshFooterOnly) {
            mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                Disposable disposable = loadContent();
                // loadContent may return null, so its result is guarded here.
                if (disposable != null) {
                    mDisposable.add(disposable);
                }
            });
        }
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Disposable disposable = loadMore();
            // Added without a null check, so loadMore must return a non-null Disposable.
            mDisposable.add(disposable);
        });

        if (mRecyclerView.getItemAnimator() != null) {
            // Zero change duration lets rows replaced in place, as by replaceByChildNum, update
            // without a crossfade.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new ArticleAdapter(getActivity(), mArticleHasHeader, true);
        mRecyclerView.setAdapter(mAdapter);

        mHintViewHelper.addLoading(mRootView).addNoNetworkView(mRootView).addNoData(mRootView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The state is kept so onScrolled checks only while idle; during a drag or fling
                // the check waits for the switch back to IDLE.
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    checkVisible();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisible();
                }
            }
        });

        // Overlays 5 shimmer placeholder rows with a 1000 ms shimmer and 22 dp corners.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.view_holder_article_shimmer, 5);
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(22));
        mSkeleton.showSkeleton();

        return mRootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArticleChangeEvent event) {
        List<Article> articleList = mAdapter.getAllArticle();
        // Every adapter article whose post_id matches is refetched and replaced at its own index;
        // failures are ignored, leaving the old data in place.
        for (int i = 0; i < articleList.size(); i++) {
            if (articleList.get(i).post_id == event.postId) {
                JsonObject request = new JsonObject();
                request.addProperty("post_id", event.postId);
                // Copied so the callback keeps this iteration's index.
                int position = i;
                Disposable disposable = RetrofitServiceManager.getInstance()
                        .create(ArticleService.class)
                        .getDetailArticle(request)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(new Consumer<ArticleDetailResponse>() {
                            @Override
                            public void accept(ArticleDetailResponse articleDetailResponse) throws Exception {
                                mAdapter.replaceByChildNum(articleDetailResponse.data, position);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                mDisposable.add(disposable);
            }
        }
    }

    protected void checkVisible() {
        // Compares the rows whose global visible rect is non-empty with the previous set and
        // reports the author of each new one. Example: previous {2, 3, 4}, now {3, 4, 5, 6}
        // reports positions 5 and 6. Adapter positions are used directly as indexes into
        // getAllArticle().
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        Log.d("ArticleScroll", "ArticleScroll:" + firstVisibleItemPosition + "," + lastVisibleItemPosition + "," + this);
        List<Integer> visibleIndexList = new ArrayList<>();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            // Rows not yet laid out have no holder and are skipped.
            if (holder == null) {
                continue;
            }
            Rect result = new Rect();
            boolean visible = holder.itemView.getGlobalVisibleRect(result);
            if (visible) {
                Log.d("ArticleScroll", "ArticleScroll visible:" + i);
                visibleIndexList.add(i);
            }
        }
        for (int i = 0; i < visibleIndexList.size(); i++) {
            if (!mLastVisibleItemIndexList.contains(visibleIndexList.get(i))) {
                List<Article> articleList = mAdapter.getAllArticle();
                if (articleList != null) {
                    int index = visibleIndexList.get(i);
                    // Positions outside the article list, such as extra rows past its end, are not
                    // reported.
                    if (index >=0 && index < articleList.size()) {
                        Log.d("ArticleScroll", "Report visible:" + index);
                        Article article = articleList.get(index);
                        if (article != null && article.user_info != null) {
                            ArticleDataReport.viewReport(article.user_info.user_id);
                        }
                    }
                }

            }
        }
        // The current set replaces the old one even when nothing was reported, so a row scrolled
        // out and back is reported again.
        mLastVisibleItemIndexList = visibleIndexList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoctorFollowChangeEvent event) {
        mAdapter.updateDoctorFollowState(event.docId, event.isFollow);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending requests from reaching the adapter after the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
    }

    /**
     * Initialised with the fragment, so it exists before onCreateView attaches the loading,
     * no-network and no-data views.
     */
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();

    /**
     * Subclasses may override; the layout must contain the recyclerview and refreshLayout ids used
     * in onCreateView.
     */
    protected int getLayoutId() {
        return R.layout.fragment_post_header_footer_refresh;
    }

    protected abstract Disposable loadContent();
    protected abstract Disposable loadMore();
}
