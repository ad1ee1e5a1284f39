/*
 * Shows a paged list of study articles grouped under parent items, with pull-to-refresh and
 * load-more fetching ten entries per page from the mission article list endpoint. Each response
 * replaces the shared `list` when it is for page 1 and appends to it otherwise, and that same list
 * is handed to the adapter as its groups. Tapping an entry opens it in ArticleActivity with its
 * parent and child positions, and also reports it as read to the server when it is still unread. A
 * later "change_article_answer" event carrying those positions flags the entry as answered.
 * EventBus registration happens in initEventAndData and is undone in onDestroy.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.StudyTaskAdapter;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.ParentAndChildPosition;
import com.prinozo.mmcassistant.model.StudyResponseData;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.ArticleActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KTArticleFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_fresh)
    SmartRefreshLayout srlFresh;
    private ArrayList<StudyResponseData.DataBeanX.ItemsBean> list = new ArrayList<>();
    /**
     * Page number sent with the next request; 1 means the list is replaced rather than extended.
     */
    private int page = 1;
    /**
     * Last page whose response carried data. For example, with loadedPage 2 a load-more asks for
     * page 3, and if page 3 brings no data loadedPage stays 2, so the next load-more asks for 3
     * again.
     */
    private int loadedPage = 1;
    private static final int per_page = 10;
    StudyTaskAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktarticle;
    }

    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StudyTaskAdapter(getActivity());
        adapter.setOnCompleteClickListener((parentPosition, position) ->
                doMission(parentPosition, position)
        );
        recyclerView.setAdapter(adapter);
        // First load runs with page 1 before the refresh listener exists.
        getArticleList();
        srlFresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page follows the last page that loaded, so a failed load-more is asked
                // for again on the next attempt.
                page = loadedPage + 1;
                getArticleList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only `page` is reset here; loadedPage follows once page 1 actually returns data.
                page = 1;
                getArticleList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getArticleList() {
        ViseHttp.GET("api/mission/v1/user/mission/article/list/v2")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("page", page+"")
                .addParam("per_page", per_page+"")
                .request(new MyACallBack<StudyResponseData>() {
                    @Override
                    public void onResponse(StudyResponseData data) {
                        // The current value of `page` decides which indicator to stop, so a
                        // refresh stops the refresh spinner and any later page stops the load-more
                        // footer.
                        if (page == 1){
                            srlFresh.finishRefresh();
                        } else {
                            srlFresh.finishLoadMore();
                        }
                        // A null response or null data stops the spinner but leaves the list and
                        // loadedPage as they were.
                        if (data != null && data.getData() != null) {
                            if (page == 1) {
                                list.clear();
                            }
                            loadedPage = page;
                            list.addAll(data.getData().getItems());
                            // The adapter holds this very list, so the in-place edits made in
                            // doMission and onMessageEvent show up after notifyDataSetChanged.
                            adapter.mGroups = list;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void doMission(int parentPosition, int position) {
        // parentPosition indexes the group in `list`, and position indexes the entry inside that
        // group's data.
        StudyResponseData.DataBeanX.ItemsBean.DataBean dataBean = list.get(parentPosition).getData().get(position);
        // Only unread entries are posted as read; the page opens in either case without waiting
        // for the reply.
        if (!dataBean.isRead_status()) {
            ViseHttp.POST("api/mission/v1/user/mission/article/store").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                    .addParam("mission_id", dataBean.getMission_id() + "")
                    .addParam("article_id", dataBean.getArticle_id() + "")
                    .request(new MyCallBack<BaseModel<Object>>() {
                        @Override
                        public void onResponse(BaseModel<Object> data) {
                            // The local flag changes only after a successful reply, so the entry
                            // still shows as unread until then.
                            dataBean.setRead_status(true);
                            list.get(parentPosition).getData().set(position, dataBean);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }

        goWeb(dataBean, parentPosition, position);
    }

    private void goWeb(StudyResponseData.DataBeanX.ItemsBean.DataBean dataBean, int parentPosition, int position) {
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putExtra("url", dataBean.getLink());
        intent.putExtra("title", dataBean.getTitle());
        intent.putExtra("isAnswer", true);
        intent.putExtra("answerStatus", dataBean.isAnswer_status());
        // Only the first question is passed, or null when there are none; the cast selects the
        // Serializable overload of putExtra.
        intent.putExtra("question", dataBean.getQuestions().size() > 0 ? (Serializable) dataBean.getQuestions().get(0) : null);
        // Both positions travel with the intent so the answer event can later find this same
        // entry.
        intent.putExtra("position", position);
        intent.putExtra("parentPosition", parentPosition);
        intent.putExtra("mission_id", dataBean.getMission_id() + "");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("change_article_answer".equals(event.tag)) {
            ParentAndChildPosition changeType = (ParentAndChildPosition) event.data;
            // Positions that no longer exist, for example after a refresh returned fewer groups,
            // are ignored instead of indexing out of range.
            if (changeType.getParentPosition() > -1 && changeType.getParentPosition() < list.size() &&
                    changeType.getChildPosition() > -1 && changeType.getChildPosition() < list.get(changeType.getParentPosition()).getData().size()) {
                list.get(changeType.getParentPosition()).getData().get(changeType.getChildPosition()).setAnswer_status(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
