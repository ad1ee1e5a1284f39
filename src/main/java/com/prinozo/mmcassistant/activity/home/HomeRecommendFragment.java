/*
 * Shows a paged feed of recommended articles, banners and interest tags in a RecyclerView, and
 * reports the authors of articles that scroll into view. Loading the feed starts three parallel
 * requests: interest tags, banners and the first article page. Each request sets its own result
 * flag, and checkFirstData renders only after all three flags are set, whether the calls succeeded
 * or failed. Further pages come through the footer's load-more gesture and carry the city id and
 * anchor time from the previous response. A shared request counter lets page responses that a
 * newer page request has replaced be dropped.
 */
package com.prinozo.mmcassistant.activity.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendArticleResponse;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendBannerListResponse;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendInterestTagResponse;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendService;
import com.prinozo.mmcassistant.activity.home.recommend.HomeRecommendAdapter;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.ArticleChangeEvent;
import com.prinozo.mmcassistant.model.event.DoctorFollowChangeEvent;
import com.prinozo.mmcassistant.model.event.HomeRecommendUpdateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleDataReport;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.TencentMapHelper;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.PermissionHintDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecommendFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private HomeRecommendAdapter mAdapter;
    /**
     * Last scroll state reported by the listener; exposure checks run only while it is idle.
     */
    private int mScrollState;
    private LinearLayoutManager mLinearLayoutManager;
    private View mRootView;
    /**
     * Adapter positions found visible on the previous checkVisible pass, so only newly shown items
     * are reported.
     */
    private List<Integer> mLastVisibleItemIndexList = new ArrayList<>();
    /**
     * Incremented by every first-page and load-more request and copied into the request body as
     * request_count; a page response whose copy differs from the current value is ignored.
     */
    private int mRequestCount = 0;

    private Skeleton mSkeleton;
    /**
     * Page number of the latest page request; reset to 1 by loadContent and lowered again when a
     * load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * True while the skeleton placeholder covers the list; checkFirstData swaps in the real rows
     * once and clears it.
     */
    private boolean mFirstLoad = true;

    /**
     * Filled only on a successful first-page response and never cleared on failure, so a failed
     * reload re-renders the previous first page.
     */
    private List<Article> mFirstPageArticle = new ArrayList<>();
    private HomeRecommendArticleResponse mFirstPageResponse;
    private HomeRecommendBannerListResponse mBannerList;
    private HomeRecommendInterestTagResponse mInterestTag;
    /**
     * Taken from the latest page response and sent with load-more requests; a city id of 0 or an
     * empty anchor time is left out of the body.
     */
    private int mCityId;
    private String mAnchorTime;
    private boolean mFirstPageResult;
    /**
     * Set false when its request starts and true when it ends, either way; checkFirstData waits
     * for all three.
     */
    private boolean mBannerResult;
    private boolean mInterestTagResult;
    /**
     * True from loadContent until checkFirstData sees all three results; it blocks load-more and
     * the reload in onResume.
     */
    private boolean mIsLoadingData;

    private TencentMapHelper mTencentMapHelper = new TencentMapHelper();
    private HomeRecommendChooseHelper mRecommendChooseHelper = new HomeRecommendChooseHelper();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard avoids a second registration when the view is recreated while the fragment
        // instance, still registered until onDestroy, lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only the footer's load-more gesture fetches further data.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mDisposable.add(loadMore());
        });
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration lets single-item replacements, such as the article-change
            // handler's, redraw without the default cross-fade.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new HomeRecommendAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // Checking only when idle limits exposure reports to items the list comes to rest
                // on, not ones flung past.
                if (mScrollState==RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisible();
                }
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scroll callbacks while idle come from layout changes or programmatic scrolls,
                // such as new rows arriving, so visibility is rechecked then as well.
                if (mScrollState==RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisible();
                }
            }
        });
        // Covers the list with five shimmer rows until checkFirstData calls showOriginal.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.view_holder_article_shimmer, 5);
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(22));
        mSkeleton.showSkeleton();
        mFirstLoad = true;
        // The first page is requested before the location lookup below can finish, so only later
        // requests can carry the coordinates it stores.
        mDisposable.add(loadContent());
        mRecommendChooseHelper.init(getActivity(), mRootView);

        // The flag is stored per user id and set on either dialog choice, so the hint dialog
        // appears at most once per user; when permission is already granted the flag stays unset
        // and the location is requested on every view creation.
        boolean requested = PrefMMKV.get().getBoolean("RecommendLocation" + CurrentUserInfo.get().userId, false);
        if (!requested) {
            if (!TencentMapHelper.hasPermission(getContext())) {
                new PermissionHintDialog(11, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        PrefMMKV.get().putBoolean("RecommendLocation" + CurrentUserInfo.get().userId, true);
                        requestLocation();
                    }

                    @Override
                    public void onCancel() {
                        PrefMMKV.get().putBoolean("RecommendLocation" + CurrentUserInfo.get().userId, true);
                    }
                }).showDialog(getParentFragmentManager());
            } else {
                requestLocation();
            }
        }
        return mRootView;
    }

    private void requestLocation() {
        // A returned location is saved on the current user and read by the next loadContent or
        // loadMore; when permission is refused nothing happens.
        mTencentMapHelper.checkPermission(getActivity(), () -> {
            mTencentMapHelper.oneTimeLocation(location -> {
                if (location != null) {
                    CurrentUserInfo.get().updateLocation(location);
                }
            });
        }, () -> {

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArticleChangeEvent event) {
        // Every position holding the changed post id gets its own detail request; errors are
        // ignored and the old item stays in place.
        List<Article> articles = mAdapter.getAllArticle();
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).post_id == event.postId) {
                int finalI = i;
                JsonObject params = new JsonObject();
                params.addProperty("post_id", event.postId);
                mDisposable.add(RetrofitServiceManager.getInstance().create(ArticleService.class).getDetailArticle(params)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(articleDetailResponse -> {
                            // The index was captured when the request started, so the fresh detail
                            // goes to whatever item sits at that position when the response
                            // arrives.
                            mAdapter.replaceByChildNum(articleDetailResponse.data, finalI);
                        }, throwable -> {
                        })
                );
            }
        }
    }

    /**
     * Collects the adapter positions whose views are at least partly on screen, then reports an
     * exposure for each article author at a position that was not visible on the previous pass.
     */
    protected void checkVisible() {
        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        int last = mLinearLayoutManager.findLastVisibleItemPosition();
        Log.d("ArticleScroll", "ArticleScroll:" + first + "," + last + "," + this);
        List<Integer> visibleItemIndexList = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                Rect rect = new Rect();
                // A holder can be laid out yet fully clipped; getGlobalVisibleRect then returns
                // false and the position is not counted.
                if (viewHolder.itemView.getGlobalVisibleRect(rect)) {
                    Log.d("ArticleScroll", "ArticleScroll visible:" + i);
                    visibleItemIndexList.add(i);
                }
            }
        }
        // Example: with the previous list [2, 3, 4] and the current list [3, 4, 5], only position
        // 5 is reported; a position that leaves and comes back is reported again.
        for (int i = 0;i < visibleItemIndexList.size();i++) {
            if (!mLastVisibleItemIndexList.contains(visibleItemIndexList.get(i))) {
                int position = visibleItemIndexList.get(i);
                Article article = mAdapter.getArticle(position);
                // Positions that hold no article, such as banner rows, and articles without author
                // info are skipped.
                if (article != null && article.user_info != null) {
                    Log.d("ArticleScroll", "Report visible:" + position);
                    ArticleDataReport.viewReport(article.user_info.user_id);
                }
            }
        }
        // Replacing rather than merging means the next pass compares against exactly this one.
        mLastVisibleItemIndexList = visibleItemIndexList;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoctorFollowChangeEvent event) {
        mAdapter.updateDoctorFollowState(event.docId, event.isFollow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRecommendUpdateEvent event) {
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay lets the list lay out after the fragment resumes, before visibility is
        // measured.
        ThreadUtils.postOnUiThreadDelayed(() -> checkVisible(), 500);
        // Retries the first load when an earlier one left no articles and nothing is loading now.
        if (!mIsLoadingData && mFirstPageArticle.isEmpty()) {
            loadContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing cancels pending requests added here so their callbacks no longer touch the
        // views; anything added afterwards is disposed at once.
        mDisposable.dispose();
    }

    private Disposable loadContent() {
        // The skeleton returns only when nothing has been shown yet; a reload over existing
        // content keeps that content visible.
        if (mBannerList == null && mFirstPageArticle.isEmpty()) {
            mSkeleton.showSkeleton();
            mFirstLoad = true;
        }
        mIsLoadingData = true;
        requestInterestTag();
        requestBanner();
        // Bumping the counter makes any earlier page response stale, including a load-more still
        // in flight.
        mRequestCount++;
        mCurrentPage = 1;
        mFirstPageResult = false;
        // Clearing the stored response means that, after a failed reload, checkFirstData sees null
        // and takes the no-more-data path, keeping the previous city id and anchor time.
        mFirstPageResponse = null;
        JsonObject object = new JsonObject();
        object.addProperty("page", mCurrentPage);
        // Coordinates are sent only when both are non-empty.
        if (!TextUtils.isEmpty(CurrentUserInfo.get().latitude) && !TextUtils.isEmpty(CurrentUserInfo.get().longitude)) {
            object.addProperty("latitude", CurrentUserInfo.get().latitude);
            object.addProperty("longitude", CurrentUserInfo.get().longitude);
        }
        object.addProperty("request_count", mRequestCount);
        // Clears any end-of-list state left by the previous page sequence.
        mRefreshLayout.setNoMoreData(false);
        return RetrofitServiceManager.getInstance().create(HomeRecommendService.class).getRecommendArticle(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(mFirstPageResponse -> {
                    // ignore responses of requests that a newer one has replaced
                    if (object.get("request_count").getAsInt() != mRequestCount) {
                        return;
                    }
                    mFirstPageResult = true;
                    // The lambda parameter shadows the field, so the field has to be named through
                    // this.
                    this.mFirstPageResponse = mFirstPageResponse;
                    mFirstPageArticle.clear();
                    mFirstPageArticle.addAll(mFirstPageResponse.list);
                    checkFirstData();
                }, throwable -> {
                    if (object.get("request_count").getAsInt() != mRequestCount) {
                        return;
                    }
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.setEnableLoadMore(false);
                    mFirstPageResult = true;
                    checkFirstData();
                    // The toast shows only when older articles remain, which checkFirstData
                    // renders again.
                    if (!mFirstPageArticle.isEmpty()) {
                        ToastUtil.show("暂无新内容推荐");
                    }
                });
    }

    private void requestBanner() {
        JsonObject object = new JsonObject();
        mBannerResult = false;
        // Banner and tag requests carry no request count, so a late response from an earlier load
        // still updates its field and flag.
        Disposable disposable = RetrofitServiceManager.getInstance().create(HomeRecommendService.class).getBannerList(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(bannerList -> {
                    mBannerResult = true;
                    this.mBannerList = bannerList;
                    checkFirstData();
                }, throwable -> {
                    mBannerResult = true;
                    checkFirstData();
                });
        mDisposable.add(disposable);
    }

    private void requestInterestTag() {
        mInterestTagResult = false;
        Disposable disposable = RetrofitServiceManager.getInstance().create(HomeRecommendService.class).getInterestTag()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(mInterestTag -> {
                    mInterestTagResult = true;
                    this.mInterestTag = mInterestTag;
                    // Joins the names of the selected tags with commas; for example, selected tags
                    // A and C give "A,C". Nothing is sent to analytics when no tag is selected.
                    String tagList = "";
                    for (HomeRecommendInterestTagResponse.Tag tag : mInterestTag.list) {
                        if (tag.selected) {
                            if (!tagList.isEmpty()) {
                                tagList = tagList + ",";
                            }
                            tagList = tagList + tag.name;
                        }
                    }
                    if (!tagList.isEmpty()) {
                        GrowingIO.getInstance().setPeopleVariable("interests", tagList);
                    }
                    checkFirstData();
                }, throwable -> {
                    mInterestTagResult = true;
                    checkFirstData();
                });
        mDisposable.add(disposable);
    }

    private Disposable loadMore() {
        // A first-page reload still in flight owns the request count; load-more waits for it.
        if (mIsLoadingData) {
            mRefreshLayout.finishLoadMore(false);
            return Disposables.disposed();
        }
        // Example: after the first page, the next load-more sends page 2, together with the
        // request count that follows the one loadContent used.
        mCurrentPage++;
        mRequestCount++;
        JsonObject object = new JsonObject();
        object.addProperty("page", mCurrentPage);
        if (!TextUtils.isEmpty(CurrentUserInfo.get().latitude) && !TextUtils.isEmpty(CurrentUserInfo.get().longitude)) {
            object.addProperty("latitude", CurrentUserInfo.get().latitude);
            object.addProperty("longitude", CurrentUserInfo.get().longitude);
        }
        // The first-page request never sends these; only load-more pages continue from the values
        // the last response returned.
        if (mCityId != 0) {
            object.addProperty("cityId", mCityId);
        }
        if (!TextUtils.isEmpty(mAnchorTime)) {
            object.addProperty("anchorTime", mAnchorTime);
        }
        object.addProperty("request_count", mRequestCount);
        return RetrofitServiceManager.getInstance().create(HomeRecommendService.class).getRecommendArticle(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(moreResponse -> {
                    successLoadMore(moreResponse, object);
                }, throwable -> {
                    failLoadMore(throwable, object);
                });
    }

    private void checkFirstData() {
        // Example: tags arrive first (flags false, false, true), then banners (false, true, true),
        // then the first page; only this last call renders.
        if (mFirstPageResult && mBannerResult && mInterestTagResult) {
            mIsLoadingData = false;
            if (mFirstLoad) {
                mSkeleton.showOriginal();
                mFirstLoad = false;
            }
            // Both branches re-enable load more; without more data the footer shows its
            // end-of-list state.
            if (mFirstPageResponse != null && mFirstPageResponse.hasMore) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.finishRefreshWithNoMoreData();
                mRefreshLayout.setEnableLoadMore(true);
            }

            if (mFirstPageResponse != null) {
                mCityId = mFirstPageResponse.cityId;
                mAnchorTime = mFirstPageResponse.anchorTime;
            }

            // Marks each article with the page and position names used when its interactions are
            // logged.
            for (Article article : mFirstPageArticle) {
                article.logPage = "home";
                article.logPosition = "recommend";
            }
            mRecommendChooseHelper.update(mInterestTag);
            mAdapter.update(mBannerList, mFirstPageArticle);
            // The delay lets the new rows lay out before exposures are checked.
            ThreadUtils.postOnUiThreadDelayed(() -> checkVisible(), 1000);
        }
    }

    private void successLoadMore(HomeRecommendArticleResponse moreResponse, JsonObject requestObject) {
        // A response to a request that a newer page request has replaced is dropped.
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (!moreResponse.hasMore) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setEnableLoadMore(true);
        }
        // A null list leaves the adapter, city id and anchor time unchanged.
        if (moreResponse.list != null) {
            for (Article article : moreResponse.list) {
                article.logPage = "home";
                article.logPosition = "recommend";
            }
            mCityId = moreResponse.cityId;
            mAnchorTime = moreResponse.anchorTime;
            mAdapter.appendData(moreResponse.list);
        }
    }

    private void failLoadMore(Throwable throwable, JsonObject requestObject) {
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Rolling the page back makes the next load-more ask for the same page again; for example,
        // if page 3 fails, mCurrentPage returns to 2 and the retry sends 3.
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
        mRefreshLayout.setEnableLoadMore(true);
    }
}
