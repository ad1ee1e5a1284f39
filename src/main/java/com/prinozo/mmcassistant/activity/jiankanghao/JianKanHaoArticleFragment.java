/*
 * Paged list of recommended articles for one tab, built on ArticleListFragment's adapter, refresh
 * layout and hint views. loadContent reloads page 1 and successLoadData hands the result to the
 * adapter with update, while loadMore asks for the next page and successLoadMore appends it. Both
 * requests carry the page, a page size of seven, the user, the workroom when one is set and the
 * tab text from the "key" argument. mInLoadContent keeps refreshes from overlapping, and
 * mFirstLoad decides whether a result or an error also changes the loading hint.
 */
package com.prinozo.mmcassistant.activity.jiankanghao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.activity.article.ArticleListFragment;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.article.ArticleListResponse;
import com.prinozo.mmcassistant.network.article.ArticleService;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class JianKanHaoArticleFragment extends ArticleListFragment {
    protected static final int ITEM_COUNT_PER_PAGE = 7;
    protected int mCurrentPage = 1; // 当前页数

    /**
     * Tab text read from the "key" argument. It is sent as "tab" and copied into each article's
     * logPosition.
     */
    private String mPageText;
    /**
     * True while a load that started with an empty adapter is pending. Only then does a result
     * hide hint view 2, and only then can an error show the error hint.
     */
    private boolean mFirstLoad = true;
    /**
     * Guards the automatic load in onResume. A successful first load clears it again, so the next
     * onResume reloads. After a failed first load it stays set.
     */
    private boolean mHasLoadData = false; // 已经load过数据了
    private boolean mInLoadContent = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same object is registered twice, and onCreateView can run again
        // for the same fragment instance, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageText = bundle.getString("key");
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mHasLoadData) {
            mHasLoadData = true;
            mDisposable.add(loadContent());
        }
    }

    @Override
    protected Disposable loadContent() {
        // While a refresh is in flight, a second call returns null instead of sending another
        // request. successLoadData and failLoadData clear the flag.
        if (mInLoadContent) {
            return null;
        }
        // The loading hint shows only when nothing is on screen yet. A refresh of a filled list
        // shows only the refresh layout's own progress.
        if (mAdapter.isEmptyData()) {
            mHintViewHelper.showView(2);
            mFirstLoad = true;
        }
        
        // A refresh always restarts from page 1, so a later loadMore asks for page 2.
        mCurrentPage = 1;
        mInLoadContent = true;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        // workroom_id is sent only when the user has a non-zero one.
        if (CurrentUserInfo.get().workRoomId != 0) {
            jsonObject.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        jsonObject.addProperty("tab", mPageText);

        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getRecommendArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(this::successLoadData, this::failLoadData);
    }

    @Override
    protected Disposable loadMore() {
        // The page counter goes up before the request and is rolled back in failLoadMore, so a
        // retry asks for the same page again.
        mCurrentPage++;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        if (CurrentUserInfo.get().workRoomId != 0) {
            jsonObject.addProperty("workroom_id", CurrentUserInfo.get().workRoomId);
        }
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        jsonObject.addProperty("tab", mPageText);

        return RetrofitServiceManager.getInstance()
                .create(ArticleService.class)
                .getRecommendArticle(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(this::successLoadMore, this::failLoadMore);
    }

    protected void successLoadData(@NonNull ArticleListResponse response) {
        if (mFirstLoad) {
            mHintViewHelper.hideView(2);
            mFirstLoad = false;
            mHasLoadData = false;
        }
        mInLoadContent = false;

        // A total of 0 or an empty data list switches the hint helper to view 1, and the refresh
        // still finishes normally below.
        if (response.total == 0 || (response.data != null && response.data.size() == 0)) { // 没有item
            mHintViewHelper.showView(1);
        }

        // There are no more pages once the items up to this page cover the total. Page 1 with a
        // total of 7 gives 7 >= 7 and stops. With a total of 8, 7 < 8 and loading more stays
        // enabled.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
        } else {
            mRefreshLayout.finishRefresh();
        }

        if (response.data != null) {
            // Each article is stamped with the page "health" and this tab before the adapter gets
            // it. loadMore results get the same stamps.
            for (Article article : response.data) {
                article.logPage = "health";
                article.logPosition = mPageText;
            }

            mAdapter.update(response.data);
        }
    }

    protected void failLoadData(Throwable e) {
        mInLoadContent = false;
        mRefreshLayout.finishRefresh(false);
        // Only a failed first load touches the hint views. A failed refresh of a filled list keeps
        // the old items and just ends the refresh as failed. Only ApiException errors get the
        // error hint.
        if (mFirstLoad) {
            mHintViewHelper.hideView(2);
            mFirstLoad = false;
            if (e instanceof ApiException) {
                mHintViewHelper.handleNetworkRequestError((ApiException) e);
            }
        }
    }

    protected void successLoadMore(@NonNull ArticleListResponse response) {
        // The same end test as in successLoadData, applied to the page just loaded. Page 2 with a
        // total of 14 gives 14 >= 14 and ends loading more.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        if (response.data != null) {
            for (Article article : response.data) {
                article.logPage = "health";
                article.logPosition = mPageText;
            }
            mAdapter.appendData(response.data);
        }
    }

    protected void failLoadMore(Throwable e) {
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
    }
}
