/*
 * Shows a paged article feed for one key, mPageText, fetching five articles per request from
 * ArticleService.getMainPageArticle. loadContent restarts at page 1 and replaces the list, while
 * loadMore fetches the next page and appends to it. Each routes its result to a success or failure
 * handler, which updates the refresh layout, skeleton and hint views. mRequestCount is shared by
 * both paths: every request stamps its current value into the body, and the handlers drop any
 * response whose stamp is no longer current. Two EventBus subscriptions change mPageText and
 * reload, one for focus lists and one for the matching platform page.
 */
package com.prinozo.mmcassistant.activity.guangchang;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.activity.article.ArticleListFragment;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.FocusFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.model.event.PlatformFragmentTabUpdateEvent;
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

public class GuangchangArticleListFragment extends ArticleListFragment {
    /**
     * Sent as pageSize and also used to detect the end of the list: the list ends once page * 5 >=
     * total.
     */
    protected static final int ITEM_COUNT_PER_PAGE = 5;
    /**
     * One-based; loadContent resets it to 1 and loadMore advances it.
     */
    protected int mCurrentPage = 1;
    private String mLogPage;
    private String mPageText;
    private boolean mIsFocusFragment;
    /**
     * True while the skeleton placeholder is showing, so the first response, success or failure,
     * swaps back to the real view exactly once.
     */
    private boolean mFirstLoad = true;
    private InViewLoadingView mLoading = new InViewLoadingView();

    /**
     * Generation counter for requests; successLoadData and the other handlers compare it with the
     * request's stamp to discard stale responses.
     */
    private int mRequestCount = 0;

    /**
     * Packs the arguments that onCreateView reads. logPage and pageText select the feed and tag
     * the loaded articles, and isFocus decides which tab event this instance reacts to.
     */
    public static GuangchangArticleListFragment create(String logpage, String pageText, boolean isFocusList) {
        Bundle bundle = new Bundle();
        bundle.putString("logPage", logpage);
        bundle.putString("pageText", pageText);
        bundle.putBoolean("hasHeader", true);
        bundle.putBoolean("isFocus", isFocusList);
        GuangchangArticleListFragment fragment = new GuangchangArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read before the first load because loadContent sends mPageText as
        // priv_page; without them it would go out unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLogPage = bundle.getString("logPage");
            mPageText = bundle.getString("pageText");
            mIsFocusFragment = bundle.getBoolean("isFocus");
        }

        // The cast assumes the inherited view's root is a FrameLayout; any other root type throws
        // ClassCastException.
        mLoading.init((FrameLayout) view, getContext());
        mDisposable.add(loadContent());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ArticleScroll", "onResume:" + this);
        GuangchangArticleListFragment fragment = (GuangchangArticleListFragment) GuangchangArticleListFragment.this;
        // checkVisible is deferred by 500 ms on the UI thread, so it runs after the resume pass
        // rather than inside it.
        ThreadUtils.postOnUiThreadDelayed(() -> fragment.checkVisible(), 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusFragmentTabUpdateEvent event) {
        // Only focus-list instances react. The event key becomes the new feed key, and the list is
        // emptied so that loadContent treats the fetch as a first load and shows the skeleton.
        if (mIsFocusFragment) {
            mPageText = event.key;
            mAdapter.update(new ArrayList<>());
            loadContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlatformFragmentTabUpdateEvent event) {
        // Ignored when no logPage was given, when the event targets another page, or when this
        // instance is a focus list, which takes FocusFragmentTabUpdateEvent instead.
        if (mLogPage == null || !event.page.equals(mLogPage) || mIsFocusFragment) {
            return;
        }
        mPageText = event.key;
        mAdapter.update(new ArrayList<>());
        loadContent();
    }

    @Override
    protected Disposable loadContent() {
        // An empty adapter means nothing is on screen yet, so the skeleton is shown and mFirstLoad
        // tells the next handler to restore the original view.
        if (mAdapter.isEmptyData()) {
            mSkeleton.showSkeleton();
            mFirstLoad = true;
        }
        // Bumping the counter here invalidates any refresh or load-more still in flight, such as
        // the list for an earlier tab key.
        mRequestCount++;
        mCurrentPage = 1;
        mHintViewHelper.hideAll();
        JsonObject jo = new JsonObject();
        jo.addProperty("page", mCurrentPage);
        jo.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        // workroom_id is sent only when the user has a non-zero workRoomId.
        if (CurrentUserInfo.get().workRoomId != 0) {
            jo.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jo.addProperty("priv_page", mPageText);
        jo.addProperty("user_id", CurrentUserInfo.get().userId);
        jo.addProperty("request_count", mRequestCount);
        // Clears an end-of-list state left by the previous feed so that the footer can load again.
        mRefreshLayout.setNoMoreData(false);
        return RetrofitServiceManager.getInstance().create(ArticleService.class)
                .getMainPageArticle(jo)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomArticleResponse -> {
                    successLoadData(workRoomArticleResponse, jo);
                }, throwable -> {
                    failLoadData(throwable, jo);
                });
    }

    @Override
    protected Disposable loadMore() {
        // The page number is advanced before the request and is rolled back on failure, so
        // after a failed load-more the next attempt asks for the same page again.
        mCurrentPage++;
        mRequestCount++;
        JsonObject jo = new JsonObject();
        jo.addProperty("page", mCurrentPage);
        jo.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        if (CurrentUserInfo.get().workRoomId != 0) {
            jo.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jo.addProperty("priv_page", mPageText);
        jo.addProperty("user_id", CurrentUserInfo.get().userId);
        jo.addProperty("request_count", mRequestCount);
        return RetrofitServiceManager.getInstance().create(ArticleService.class)
                .getMainPageArticle(jo)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomArticleResponse -> {
                    successLoadMore(workRoomArticleResponse, jo);
                }, throwable -> {
                    failLoadMore(throwable, jo);
                });
    }

    protected void successLoadData(ArticleListResponse response, JsonObject jo) {
        // Stale-response guard: suppose a request goes out stamped 3 and another load raises
        // mRequestCount to 4 meanwhile. Stamp 3 no longer matches, so this result is dropped
        // without touching the view.
        if (jo.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
            // A first load with total 0 shows hint view 1, the same hint that failLoadData shows.
            if (response.total == 0) {
                mHintViewHelper.showView(1);
            }
        }
        // Example: page 1 with total 5 gives 5 >= 5, so load-more is disabled; total 7 gives 5 <
        // 7, so load-more stays on. A total of 0 also counts as no more data.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }
        if (response.data != null) {
            // Each article is tagged with this feed's logPage and key before display.
            for (Article article : response.data) {
                article.logPage = mLogPage;
                article.logPosition = mPageText;
            }
            // update replaces the list rather than appending, matching loadContent's restart at
            // page 1.
            mAdapter.update(response.data);
        }
        Log.d("ArticleScroll", "load data");
        GuangchangArticleListFragment fragment = (GuangchangArticleListFragment) GuangchangArticleListFragment.this;
        // Visibility is rechecked 1000 ms after the new items are handed to the adapter.
        ThreadUtils.postOnUiThreadDelayed(() -> fragment.checkVisible(), 1000);
    }

    protected void failLoadData(Throwable throwable, JsonObject jo) {
        if (jo.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // false reports the refresh as failed. Load-more is then turned off, so no next page is
        // requested after a failed first page.
        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    protected void successLoadMore(ArticleListResponse response, JsonObject jo) {
        if (jo.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Example: page 2 with total 12 gives 10 < 12, so more can load; page 3 gives 15 >= 12 and
        // the footer shows no more data.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (response.data != null) {
            for (Article article : response.data) {
                article.logPage = mLogPage;
                article.logPosition = mPageText;
            }
            mAdapter.appendData(response.data);
        }
    }

    protected void failLoadMore(Throwable throwable, JsonObject jo) {
        if (jo.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Stale failures return above without rolling back, so a refresh that already reset
        // mCurrentPage to 1 is not pushed down to 0.
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
    }
}
