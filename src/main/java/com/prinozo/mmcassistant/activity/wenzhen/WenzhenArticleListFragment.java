/*
 * A paged article feed built on ArticleListFragment. It loads page one when its view is created,
 * appends later pages on load-more, and clears and reloads when an EventBus tab-change event
 * targets it. Every request carries an increasing request_count, and any response or error whose
 * count no longer matches mRequestCount is ignored, so only the newest request touches the UI.
 * mCurrentPage holds the last requested page, and a failed load-more rolls it back. Each loaded
 * article is tagged with the log page and page text.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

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

public class WenzhenArticleListFragment extends ArticleListFragment {

    /**
     * Sent as pageSize, and also the multiplier used to decide whether the server has more pages.
     */
    protected static final int ITEM_COUNT_PER_PAGE = 5;
    protected int mCurrentPage = 1;

    /**
     * Packs the options into the fragment arguments so they survive recreation; logPage, pageText
     * and isFocus are read back in onCreateView.
     */
    public static WenzhenArticleListFragment create(String logPage, String pageText, boolean isFocusFragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("footerOnly", true);
        bundle.putString("logPage", logPage);
        bundle.putString("pageText", pageText);
        bundle.putBoolean("hasHeader", true);
        bundle.putBoolean("isFocus", isFocusFragment);

        WenzhenArticleListFragment fragment = new WenzhenArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True while the skeleton placeholder is showing; the first matching success or failure swaps
     * in the real views and clears it.
     */
    private boolean mFirstLoad = true;
    private InViewLoadingView mLoading = new InViewLoadingView();
    private boolean mIsFocusFragment;
    private String mLogPage;
    private String mPageText;
    /**
     * Bumped by both loadContent and loadMore, so starting a refresh also invalidates an in-flight
     * load-more.
     */
    private int mRequestCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLogPage = bundle.getString("logPage");
            mPageText = bundle.getString("pageText");
            mIsFocusFragment = bundle.getBoolean("isFocus");
        }

        // The cast requires the parent's root view to be a FrameLayout; any other root type throws
        // ClassCastException.
        mLoading.init((FrameLayout) view, getContext());

        // 开始加载数据
        mDisposable.add(loadContent());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ArticleScroll", "onResume:" + this);
        // Delays the visibility check half a second so the list has time to lay out after
        // returning to the screen.
        ThreadUtils.postOnUiThreadDelayed(this::checkVisible, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusFragmentTabUpdateEvent event) {
        if (mIsFocusFragment) {
            mPageText = event.key;
            // Clearing the adapter first makes loadContent see empty data, so the skeleton is
            // shown while the new tab loads.
            mAdapter.update(new ArrayList<Article>());
            loadContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlatformFragmentTabUpdateEvent event) {
        // Only the non-focus fragment whose log page matches the event's page reacts; other
        // instances keep their content.
        if (mLogPage != null && event.page.equals(mLogPage) && !mIsFocusFragment) {
            mPageText = event.key;
            mAdapter.update(new ArrayList<Article>());
            loadContent();
        }
    }

    /**
     * Always restarts at page 1 and re-arms the footer with setNoMoreData(false), since an earlier
     * response may have marked the list as finished.
     */
    @Override
    protected Disposable loadContent() {
        if (mAdapter.isEmptyData()) {
            mSkeleton.showSkeleton();
            mFirstLoad = true;
        }
        mRequestCount++;
        mCurrentPage = 1;
        mHintViewHelper.hideAll();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        // workroom_id is left out of the request entirely when the user's work room id is 0.
        if (CurrentUserInfo.get().workRoomId != 0) {
            jsonObject.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jsonObject.addProperty("priv_page", mPageText);
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        // Because the lambdas capture this JsonObject, the callbacks can compare the count stamped
        // at send time with the current one.
        jsonObject.addProperty("request_count", mRequestCount);
        mRefreshLayout.setNoMoreData(false);
        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getMainPageArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomArticleResponse -> {
                    successLoadData(workRoomArticleResponse, jsonObject);
                }, throwable -> {
                    failLoadData(throwable, jsonObject);
                });
    }

    /**
     * Advances the page before sending: after page 2 has loaded, this requests page 3.
     */
    @Override
    protected Disposable loadMore() {
        mCurrentPage++;
        mRequestCount++;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        if (CurrentUserInfo.get().workRoomId != 0) {
            jsonObject.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jsonObject.addProperty("priv_page", mPageText);
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        jsonObject.addProperty("request_count", mRequestCount);
        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getMainPageArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomArticleResponse -> {
                    successLoadMore(workRoomArticleResponse, jsonObject);
                }, throwable -> {
                    failLoadMore(throwable, jsonObject);
                });
    }

    protected void successLoadData(ArticleListResponse workRoomArticleResponse, JsonObject requestJsonObject) {
        // Drops stale responses. For example, a refresh sent with count 4 and a tab switch sent
        // with count 5 leave 4 ≠ 5, so the older result is discarded.
        if (requestJsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
            // An empty result set on the first load shows hint view 1 over the restored list.
            if (workRoomArticleResponse.total == 0) {
                mHintViewHelper.showView(1);
            }
        }
        // Load-more stays enabled only while fewer items have been served than exist. For page 1
        // with a total of 5, 5 ≥ 5 ends paging; with a total of 6, 5 < 6 keeps it enabled.
        if (workRoomArticleResponse.page * ITEM_COUNT_PER_PAGE >= workRoomArticleResponse.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }
        if (workRoomArticleResponse.data != null) {
            for (Article article : workRoomArticleResponse.data) {
                article.logPage = mLogPage;
                article.logPosition = mPageText;
            }
            // update replaces the whole list, unlike appendData in successLoadMore.
            mAdapter.update(workRoomArticleResponse.data);
        }
        Log.d("ArticleScroll", "load data");
        // The longer one-second delay leaves time for the newly bound items to lay out before
        // visibility is checked.
        ThreadUtils.postOnUiThreadDelayed(this::checkVisible, 1000);
    }

    /**
     * Marks the refresh as failed, disables load-more and shows hint view 1, even if older items
     * are still in the adapter.
     */
    protected void failLoadData(Throwable throwable, JsonObject requestJsonObject) {
        if (requestJsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    /**
     * Uses the same page × page-size threshold as successLoadData, but finishes the footer instead
     * of the refresh and appends rather than replaces.
     */
    protected void successLoadMore(ArticleListResponse workRoomArticleResponse, JsonObject requestJsonObject) {
        if (requestJsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (workRoomArticleResponse.page * ITEM_COUNT_PER_PAGE >= workRoomArticleResponse.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (workRoomArticleResponse.data != null) {
            for (Article article : workRoomArticleResponse.data) {
                article.logPage = mLogPage;
                article.logPosition = mPageText;
            }
            mAdapter.appendData(workRoomArticleResponse.data);
        }
    }

    protected void failLoadMore(Throwable throwable, JsonObject requestJsonObject) {
        if (requestJsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Rolls back to one before the failed page, so the next loadMore retries the same page: a
        // failed page 3 leaves mCurrentPage at 2. It is taken from the request rather than
        // decremented, so repeated failures cannot push it lower.
        mCurrentPage = requestJsonObject.get("page").getAsInt() - 1;
        mRefreshLayout.finishLoadMore(false);
    }
}
