/*
 * Lists a doctor's articles five per page, on top of a shared article list fragment whose adapter,
 * refresh layout, skeleton and hint helpers it drives. create packs the doctor id and two list
 * flags into arguments, and onCreateView reads the id and starts the first load. loadContent
 * resets to page 1 and loadMore advances the page. Both tag the request with an incrementing
 * request_count, so the success and failure callbacks drop any response except the latest. A reply
 * with no articles to a page-1 load posts an event carrying the doctor id.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.activity.article.ArticleListFragment;
import com.prinozo.mmcassistant.model.event.DoctorSayEmptyEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleListResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.view.InViewLoadingView;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class OnlineHospDoctorSayArticleListFragment extends ArticleListFragment {
    /**
     * Page size sent with each request, and also used in the end test: the list is finished when
     * page times 5 reaches total.
     */
    protected static final int ITEM_COUNT_PER_PAGE = 5;

    private int mDocId;
    protected int mCurrentPage = 1;
    private boolean mFirstLoad = true;
    private InViewLoadingView mLoading = new InViewLoadingView();
    /**
     * Bumped by every load; the callbacks compare it with the value saved in their own request
     * body to spot stale replies.
     */
    private int mRequestCount = 0;

    public static OnlineHospDoctorSayArticleListFragment create(int docId) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("footerOnly", true);
        arguments.putBoolean("hasHeader", true);
        arguments.putInt("docId", docId);
        OnlineHospDoctorSayArticleListFragment fragment = new OnlineHospDoctorSayArticleListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read after super creates the view, and mDocId stays 0 if none were set;
        // the cast below requires the inherited root view to be a FrameLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDocId = arguments.getInt("docId");
        }
        mLoading.init((FrameLayout) view, getContext());
        // The first load starts here, and its Disposable joins mDisposable.
        mDisposable.add(loadContent());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ArticleScroll", "onResume:" + this);
        // Schedules checkVisible on the UI thread 500 ms after each resume.
        ThreadUtils.postOnUiThreadDelayed(this::checkVisible, 500);
    }

    @Override
    protected Disposable loadContent() {
        // The skeleton appears only when the adapter is empty, so a pull-to-refresh over existing
        // items keeps them on screen; mFirstLoad then tells the callbacks to restore the original
        // view.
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
        jsonObject.addProperty("doc_id", mDocId);
        jsonObject.addProperty("request_count", mRequestCount);
        // Clears any earlier no-more-data mark so a refresh can page again.
        mRefreshLayout.setNoMoreData(false);
        return RetrofitServiceManager.getInstance().create(ArticleService.class).getDoctorArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> successLoadData(response, jsonObject), error -> failLoadData(error, jsonObject));
    }

    @Override
    protected Disposable loadMore() {
        // The page advances before the request is sent, and failLoadMore steps it back.
        mCurrentPage++;
        mRequestCount++;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        jsonObject.addProperty("doc_id", mDocId);
        jsonObject.addProperty("request_count", mRequestCount);
        return RetrofitServiceManager.getInstance().create(ArticleService.class).getDoctorArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> successLoadMore(response, jsonObject), error -> failLoadMore(error, jsonObject));
    }

    protected void successLoadData(ArticleListResponse workRoomArticleResponse, JsonObject jsonObject) {
        // For example, a load-more sent with count 3 followed by a refresh with count 4 means the
        // page-2 reply sees 3≠4 and is dropped.
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // The event fires on every page-1 reply with null or empty data, not only the first.
        if(workRoomArticleResponse.data == null || workRoomArticleResponse.data.isEmpty()){
            DoctorSayEmptyEvent doctorSayEmptyEvent = new DoctorSayEmptyEvent();
            doctorSayEmptyEvent.docId = mDocId;
            EventBus.getDefault().post(doctorSayEmptyEvent);
        }
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
            // The empty hint is shown only on the first load when total is 0.
            if (workRoomArticleResponse.total == 0) {
                mHintViewHelper.showView(1);
            }
        }
        // Uses the page echoed in the reply: page 1 with total 5 gives 5≥5, so load-more is
        // disabled; total 6 gives 5<6, so it stays enabled.
        if (workRoomArticleResponse.page * ITEM_COUNT_PER_PAGE >= workRoomArticleResponse.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();//完成刷新并标记没有更多数据
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();//完成刷新
            mRefreshLayout.setEnableLoadMore(true);
        }
        if (workRoomArticleResponse.data != null) {
            for (Article article : workRoomArticleResponse.data) {
                // Tags each article with its log page and position before update replaces the
                // whole list.
                article.logPage = "dochome";
                article.logPosition = "doctor_say";
            }
            mAdapter.update(workRoomArticleResponse.data);
        }
        Log.d("ArticleScroll", "load data");
        ThreadUtils.postOnUiThreadDelayed(this::checkVisible, 1000);
    }

    protected void failLoadData(Throwable throwable, JsonObject jsonObject) {
        // Any failed page-1 load, first or later, disables load-more and shows hint view 1.
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        mRefreshLayout.finishRefresh(false);//完成刷新,传入false表示刷新失败
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    protected void successLoadMore(ArticleListResponse workRoomArticleResponse, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Same end test as for page 1; for example, page 3 with total 12 gives 15≥12, so the list
        // is marked as having no more data.
        if (workRoomArticleResponse.page * ITEM_COUNT_PER_PAGE >= workRoomArticleResponse.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
        } else {
            mRefreshLayout.finishLoadMore();//完成加载
        }
        if (workRoomArticleResponse.data != null) {
            for (Article article : workRoomArticleResponse.data) {
                article.logPage = "dochome";
                article.logPosition = "doctor_say";
            }
            // Appends to the list instead of replacing it.
            mAdapter.appendData(workRoomArticleResponse.data);
        }
    }

    /**
     * A failure rolls mCurrentPage back, so the next load-more asks for the same page again.
     */
    protected void failLoadMore(Throwable throwable, JsonObject jsonObject) {
        // A stale failure returns before the rollback, because a newer request has already set
        // mCurrentPage itself.
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);//完成加载,传入false表示加载失败
    }
}
