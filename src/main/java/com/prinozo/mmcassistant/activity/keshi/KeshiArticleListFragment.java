/*
 * Shows a paged list of department articles for the current user's workroom, five per page, on top
 * of a base article list fragment. onCreateView starts the first load; loadContent restarts from
 * page 1 and loadMore asks for the next page, and both send the same kind of request body. Every
 * request bumps mRequestCount and carries it in the body. Each result handler drops replies whose
 * count no longer matches, so only the latest request updates the list and the refresh layout. The
 * success handlers tag each article and work out from page and total whether more pages exist.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.activity.article.ArticleListFragment;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.KeshiArticleUpdateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleListResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.view.InViewLoadingView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeshiArticleListFragment extends ArticleListFragment {

    /**
     * Sent as "size" and used again to decide whether the last page has been reached.
     */
    protected static final int ITEM_COUNT_PER_PAGE = 5;

    protected int mCurrentPage = 1;

    /**
     * True while the skeleton placeholder is up, so the first result, success or failure, swaps it
     * back to the real view once.
     */
    private boolean mFirstLoad = true;

    private InViewLoadingView mLoading = new InViewLoadingView();

    /**
     * Request sequence number; any later request makes earlier replies stale. For example, a
     * refresh sent as 3 followed by a load-more sent as 4 means the reply to 3 is ignored when it
     * arrives.
     */
    private int mRequestCount = 0;

    public KeshiArticleListFragment() {

    }

    /**
     * Builds the fragment with both hasHeader and footerOnly set true in its arguments bundle.
     */
    public static KeshiArticleListFragment create() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasHeader", true);
        bundle.putBoolean("footerOnly", true);

        KeshiArticleListFragment fragment = new KeshiArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class must be a FrameLayout, or this cast throws.
        mLoading.init(((FrameLayout) view), getContext());
        mDisposable.add(loadContent());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ArticleScroll", "onResume:" + this);
        ThreadUtils.postOnUiThreadDelayed(() -> {
            checkVisible();
        }, 500);
    }

    @Override
    protected Disposable loadContent() {
        // The skeleton is only shown when the list is empty, so pull-to-refresh over existing
        // items keeps them on screen until the reply comes.
        if (mAdapter.isEmptyData()) {
            mSkeleton.showSkeleton();
            mFirstLoad = true;
        }
        mRequestCount++;
        mCurrentPage = 1;
        mHintViewHelper.hideAll();
        JsonObject object = new JsonObject();
        object.addProperty("page", mCurrentPage);
        object.addProperty("size", ITEM_COUNT_PER_PAGE);
        object.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        object.addProperty("request_count", mRequestCount);

        // Clears a no-more-data state left by an earlier last page, so load-more works again after
        // a refresh.
        mRefreshLayout.setNoMoreData(false);
        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getDeptDongtaiArticleList(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((response) -> {
                    successLoadData(response, object);
                }, (e) -> {
                    failLoadData(e,object);
                });
    }

    @Override
    protected Disposable loadMore() {
        // The page is advanced before the response comes back and is stepped back if the
        // request fails.
        mCurrentPage++;
        // The counter also rises here, so a refresh reply still in flight is discarded once this
        // request is sent.
        mRequestCount++;
        JsonObject object = new JsonObject();
        object.addProperty("page", mCurrentPage);
        object.addProperty("size", ITEM_COUNT_PER_PAGE);
        object.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        object.addProperty("request_count", mRequestCount);
        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getDeptDongtaiArticleList(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((response) -> {
                    successLoadMore(response, object);
                }, (e) -> {
                    failLoadMore(e, object);
                });
    }

    protected void successLoadData(ArticleListResponse response, JsonObject object) {
        // A newer request was sent after this one, so the result is left to that request.
        if (object.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
            // An empty first result shows hint view 1 and stops load-more; the page check below
            // also reaches the no-more-data state, because 1 * 5 >= 0.
            if (response.total == 0) {
                mHintViewHelper.showView(1);
                mRefreshLayout.finishRefreshWithNoMoreData();
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
        // For a total of 12, page 2 gives 10 < 12, so load-more stays on; page 3 gives 15 >= 12,
        // which ends paging.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }
        if (response.data != null) {
            for (Article article : response.data) {
                article.logPage = "depart";
                article.logPosition = "dynamic";
            }
            mAdapter.update(response.data);
        }
        Log.d("ArticleScroll", "load data");
        // Waits 1000 ms after the list is filled before calling checkVisible.
        ThreadUtils.postOnUiThreadDelayed(() -> {
            checkVisible();
        }, 1000);
    }

    protected void failLoadData(Throwable e, JsonObject object) {
        if (object.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Ends the refresh as failed, turns load-more off and shows hint view 1, whether or not
        // items were already listed.
        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    protected void successLoadMore(ArticleListResponse response, JsonObject object) {
        if (object.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Same last-page test as a refresh, but it ends the load-more gesture instead, and items
        // are appended rather than replacing the list.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (response.data != null) {
            for (Article article : response.data) {
                article.logPage = "depart";
                article.logPosition = "dynamic";
            }
            mAdapter.appendData(response.data);
        }
    }

    protected void failLoadMore(Throwable e, JsonObject object) {
        if (object.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Undoes the increment made in loadMore, so the next attempt asks for the same page again.
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeshiArticleUpdateEvent event) {
        mAdapter.update(new ArrayList<>());
        loadContent();
    }
}
