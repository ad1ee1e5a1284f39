/*
 * Builds a doctor's page from four requests that all use the "docId" extra: the doctor's details,
 * service packages, team, and the first page of posts. requestData sets a countdown of four. Each
 * request, whether it succeeds or fails, calls onRequestDone. Only the last call hides the
 * progress view and passes the stored results to the adapter, or closes the page if no details
 * came back. Further pages of posts load through the refresh footer: updateLoadMore switches it
 * on, and loadMoreArticle keeps it in step with mCurrentPage. Follow and post events received on
 * EventBus between onCreate and onDestroy are forwarded to the adapter on the main thread.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.model.event.ArticleChangeEvent;
import com.prinozo.mmcassistant.model.event.DoctorFollowChangeEvent;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.ArticleListResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.network.workroom.DoctorDetailResponse;
import com.prinozo.mmcassistant.network.workroom.DoctorFuwubaoListResponse;
import com.prinozo.mmcassistant.network.workroom.TeamDoctorListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A doctor's page: the header (details, team, clinic times, online consultation), the service
 * packages and the doctor's posts, more of them on scrolling. The four requests go out together and
 * the page shows once all have settled; without the doctor's details the page closes.
 */
public class DoctorMainActivity extends BaseActivity {
    /**
     * Sent as pageSize in every post request and also used to decide whether another page exists,
     * so changing it affects both.
     */
    private static final int ITEM_COUNT_PER_PAGE = 5;

    /**
     * 0 when the extra is missing; sent as doc_id in every request.
     */
    private int mDocId;
    private FrameLayout mProgressDialog;
    private RefreshLayout mRefreshLayout;
    private DoctorDoctorSayRecyclerViewAdapter mAdapter;

    /**
     * Must equal the number of first-load subscriptions that call onRequestDone; a mismatch either
     * shows the page too early or never shows it.
     */
    private int mPendingRequests;
    /**
     * Each of these four stays null when its request fails, and the adapter receives it as it is.
     */
    private DoctorDetailResponse mDoctorDetailResponse;
    private DoctorFuwubaoListResponse mFuwubaoListResponse;
    private TeamDoctorListResponse mTeamDoctorListResponse;
    private ArticleListResponse mArticleListResponse;
    /**
     * Last page of posts shown. It advances only when a further page arrives, so a failed load
     * retries the same page next time.
     */
    private int mCurrentPage = 1;

    public static void jump(Context context, int docId) {
        Intent intent = new Intent(context, DoctorMainActivity.class);
        intent.putExtra("docId", docId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, for example from an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDocId = getIntent().getIntExtra("docId", 0);
        setContentView(R.layout.activity_doctor_main);
        // Paired with the unregister call in onDestroy, so the subscribers below receive events
        // only while this activity exists.
        EventBus.getDefault().register(this);

        mProgressDialog = findViewById(R.id.dialog_progress_loading);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoctorDoctorSayRecyclerViewAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh stays off. Load more stays off until updateLoadMore finds another page
        // after the first load.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreArticle());

        requestData();
    }

    private JsonObject docParams() {
        JsonObject params = new JsonObject();
        params.addProperty("doc_id", mDocId);
        return params;
    }

    /**
     * Example: page 2 gives {doc_id, page: 2, pageSize: 5}.
     */
    private JsonObject articleParams(int page) {
        JsonObject params = docParams();
        params.addProperty("page", page);
        params.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        return params;
    }

    private void requestData() {
        // Hidden again only in onRequestDone, once all four requests have settled.
        mProgressDialog.setVisibility(View.VISIBLE);
        mPendingRequests = 4;
        WorkRoomService service = RetrofitServiceManager.getInstance().create(WorkRoomService.class);
        // Only this request shows a toast for an API error. The other three fail silently, but
        // every branch still counts down.
        mDisposable.add(service.getDoctorDetail(docParams())
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mDoctorDetailResponse = response;
                    onRequestDone();
                }, e -> {
                    if (e instanceof ApiException) {
                        ToastUtil.apiException((ApiException) e);
                    }
                    onRequestDone();
                }));
        mDisposable.add(service.getDoctorFuwubaoList(docParams())
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mFuwubaoListResponse = response;
                    onRequestDone();
                }, e -> onRequestDone()));
        mDisposable.add(service.getTeamDoctorList(docParams())
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mTeamDoctorListResponse = response;
                    onRequestDone();
                }, e -> onRequestDone()));
        // Always page 1; later pages come only from loadMoreArticle.
        mDisposable.add(RetrofitServiceManager.getInstance().create(ArticleService.class)
                .getDoctorArticle(articleParams(1))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mArticleListResponse = response;
                    onRequestDone();
                }, e -> onRequestDone()));
    }

    /**
     * The first three calls only decrement the counter. On the fourth, missing doc_info ends the
     * page. Otherwise all four results, some possibly null, go to the adapter.
     */
    private void onRequestDone() {
        mPendingRequests--;
        if (mPendingRequests > 0) {
            return;
        }
        mProgressDialog.setVisibility(View.GONE);
        if (mDoctorDetailResponse == null || mDoctorDetailResponse.doc_info == null) {
            finish();
            return;
        }
        mAdapter.updateUI(mDoctorDetailResponse, mFuwubaoListResponse, mTeamDoctorListResponse, mArticleListResponse);
        // Resets paging to the first page, which is the one the adapter was just given.
        mCurrentPage = 1;
        updateLoadMore(mArticleListResponse);
    }

    /** Offers more posts while the pages loaded don't cover the total. */
    private void updateLoadMore(ArticleListResponse response) {
        // Example: page 1 with total 12 gives 5 < 12, so loading more is on; page 3 gives 15 >=
        // 12, so it is off. A failed first post request leaves it off.
        boolean more = response != null && response.page * ITEM_COUNT_PER_PAGE < response.total;
        mRefreshLayout.setEnableLoadMore(more);
    }

    private void loadMoreArticle() {
        // Computed before the request, so mCurrentPage moves only in the success branch.
        int page = mCurrentPage + 1;
        mDisposable.add(RetrofitServiceManager.getInstance().create(ArticleService.class)
                .getDoctorArticle(articleParams(page))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mCurrentPage = page;
                    // Same test as in updateLoadMore: once page times page size reaches total, the
                    // footer shows that no more data exists and stops loading.
                    if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // An empty page appends nothing, but mCurrentPage has still advanced.
                    if (response.data != null && response.data.size() > 0) {
                        mAdapter.appendArticleList(response.data);
                    }
                }, e -> mRefreshLayout.finishLoadMore(false)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoctorFollowChangeEvent event) {
        // The adapter decides whether the event's docId concerns the doctor shown.
        mAdapter.updateDoctorFollowState(event.docId, event.isFollow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArticleChangeEvent event) {
        mAdapter.updateArticle(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep calling
        // it.
        EventBus.getDefault().unregister(this);
    }
}
