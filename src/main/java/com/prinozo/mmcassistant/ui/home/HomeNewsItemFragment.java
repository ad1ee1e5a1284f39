/*
 * Shows one paged list of home-page articles chosen by the id given to setNewsId. For the id -10
 * it switches between the user's followed articles and a list of recommended hospitals. Requests
 * go through HomeNewsItemModel, whose callbacks hand results back to initRecyclerView for articles
 * or initRecyclerView2 for hospitals. The fields page and datas are shared state: each load-more
 * raises page and appends the new page to datas, which the adapter reads directly. id should be
 * set before initEventAndData runs, because initData reads it and it otherwise stays 0.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentHomeNewsItemBinding;
import com.prinozo.mmcassistant.model.HomeNewsList;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.RecommondHospitalList;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.GlideRoundTransform;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewsItemFragment extends ModelFragment<FragmentHomeNewsItemBinding, HomeNewsItemModel> implements OnLoadMoreListener {

    @BindView(R.id.rv_column)
    RecyclerView rvColumn;
    @BindView(R.id.srl_column)
    SmartRefreshLayout srlColumn;
    @BindView(R.id.ll_column)
    LinearLayout llColumn;
    @BindView(R.id.ll_recommend_hospital)
    LinearLayout llRecommendHospital;
    @BindView(R.id.mlv_hospital)
    ListView mlvHospital;
    @BindView(R.id.csb_care)
    CommonShapeButton csb_care;
    /**
     * Host activity; the view model uses its progress dialog while article requests run.
     */
    private MainActivity activity;
    /**
     * One-based page number sent to the server; only onLoadMore and the "login" event change it.
     */
    private int page = 1;
    private NewsAdapter adAdapter;
    /**
     * Holds every page loaded so far; the adapter keeps this same list, so appending to it and
     * notifying is enough to show new rows.
     */
    private List<HomeNewsList.DataBean> datas = new ArrayList<>();
    private int id;
    private boolean isLogin;


    /**
     * Besides returning the layout, captures the host and builds the view model here; the cast
     * throws ClassCastException if the host is not MainActivity.
     */
    @Override
    protected int getLayoutId() {

        activity = (MainActivity) getActivity();
        viewModel = new HomeNewsItemModel(activity, this);
        return R.layout.fragment_home_news_item;
    }

    @Override
    protected void initEventAndData() {

        initSmartRefreshLayout();
        // Login state is read here and again on each followed-articles load; the care button
        // re-reads it on each click because the user may log in later.
        isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    /**
     * Picks the request from id: -100 sends type 0 with recommend 1; -10 sends type 0 with follow
     * 1 when logged in; any other id is sent as the type with follow and recommend 0.
     */
    private void initData() {
        if (id == -100) {
            viewModel.getHomeNewsList(0, page, 0, 1);
        } else if (id == -10) {// 如果是 关注文章
            isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);
            if (isLogin) {
                viewModel.getHomeNewsList(0, page, 1, 0);
            } else {// 如果没有登录，显示没有登录的界面
                llColumn.setVisibility(View.GONE);
                llRecommendHospital.setVisibility(View.VISIBLE);
                viewModel.getRecomdFollow();
            }
        } else {
            viewModel.getHomeNewsList(id, page, 0, 0);
        }
    }

    /**
     * 加载更多初始化，关闭下拉刷新
     */
    private void initSmartRefreshLayout() {
        // Load-more is the only scroll action; onLoadMore is what advances page.
        srlColumn.setOnLoadMoreListener(this);
        srlColumn.setEnableRefresh(false);
    }

    /**
     * Callback for each page of articles from the view model; the null check on srlColumn stops a
     * late response from touching views that were already unbound.
     */
    public void initRecyclerView(HomeNewsList data) {
        if (data == null || data.getData() == null || srlColumn == null) {
            return;
        }

        // Only an empty first page swaps to the hospital list; an empty later page goes to the
        // else branch, where its size of 0 ends load-more.
        if (id == -10 && page == 1 && data.getData().size() == 0) { // 如果关注文章为空
            llColumn.setVisibility(View.GONE);
            llRecommendHospital.setVisibility(View.VISIBLE);
            viewModel.getRecomdFollow();
        } else {
            List<HomeNewsList.DataBean> list = data.getData();
            if (id == -10 && page == 1) {// 如果关注文章不为空
                llColumn.setVisibility(View.VISIBLE);
                llRecommendHospital.setVisibility(View.GONE);
            }
            // The model asks for 10 per page, so a shorter page is the last one: for example, 7
            // items mark no more data, disable load-more and show tvNodata.
            if (list.size() < 10) {
                srlColumn.setNoMoreData(true);
                srlColumn.setEnableLoadMore(false);
                ((FragmentHomeNewsItemBinding) binding).tvNodata.setVisibility(View.VISIBLE);
            } else {
                ((FragmentHomeNewsItemBinding) binding).tvNodata.setVisibility(View.GONE);
            }
            datas.addAll(list);
            // The first page with data creates the adapter and the vertical layout manager; later
            // pages only notify the existing adapter.
            if (adAdapter == null) {
                adAdapter = new NewsAdapter(getContext(), datas);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                if (rvColumn != null) {
                    rvColumn.setLayoutManager(layoutManager);
                    rvColumn.setAdapter(adAdapter);
                }
            } else {
                adAdapter.notifyDataSetChanged();
            }
            if (srlColumn != null) {
                // Ends the load-more spinner started by onLoadMore.
                srlColumn.finishLoadMore();
            }
        }
    }

    /**
     * Shows recommended hospitals; each call replaces the list adapter and rebinds the care
     * button's click handler.
     */
    void initRecyclerView2(List<RecommondHospitalList.DataBean> data) {
        if (data == null || mlvHospital == null) {
            return;
        }
        mlvHospital.setAdapter(new CommonAdapter<RecommondHospitalList.DataBean>(getContext(), data, R.layout.layout_item_recommend_hospital) {
            @Override
            public void convert(ViewHolder h, RecommondHospitalList.DataBean item, int position) {
                ImageView iv_head = h.getView(R.id.iv_head);
                Glide.with(iv_head)
                        .load(item.getLogo())
                        .error(R.mipmap.hospital_default)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_head);
                CommonShapeButton csb_level = h.getView(R.id.csb_level);
                String hosp_level_name = item.getHosp_level_name();
                // INVISIBLE hides an empty level badge but keeps its space in the row.
                if (TextUtils.isEmpty(hosp_level_name)) {
                    csb_level.setVisibility(View.INVISIBLE);
                } else {
                    csb_level.setText(hosp_level_name);
                }
                h.setText(R.id.tv_hosp, item.getName());
            }
        });
        csb_care.setOnClickListener(v -> {
            // The handler does nothing unless FastCheckUtil.isFastClick returns true.
            if (FastCheckUtil.isFastClick()) {
                boolean isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);
                if (isLogin) { // 如果已经登录了，刷新列表
                    // The response body is not read; any response switches back to the article
                    // list and requests followed articles for the current page.
                    ViseHttp.GET("/api/v3/articles/follow")
                            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                            .request(new MyACallBack<String>() {
                                @Override
                                public void onResponse(String result) {
                                    llColumn.setVisibility(View.VISIBLE);
                                    llRecommendHospital.setVisibility(View.GONE);
                                    viewModel.getHomeNewsList(0, page, 1, 0);
                                }
                            });
                } else {// 如果没有登录，跳转到登陆页
                    // If the user logs in, the "login" event handled in onMessageEvent reloads the
                    // followed list.
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });
    }

    public void setNewsId(int id) {
        this.id = id;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Raises page by one, so page 1 becomes 2, and initData requests that page with the same
        // parameters as before.
        page = ++page;
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters so that events are no longer delivered to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds no fragment reference; it renders the fragment's shared datas list.
     */
    private static class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        Context context;

        List<HomeNewsList.DataBean> datas;

        /**
         * Shared by every row: center crop, a color placeholder, high priority, no disk cache and
         * a rounded transform with radius argument 2.
         */
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_F7F7F7)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不做磁盘缓存
                .transform(new GlideRoundTransform(2));

        public NewsAdapter(Context context, List<HomeNewsList.DataBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_news_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Positions index datas directly, so they stay valid only while datas matches what the
            // adapter was last told.
            HomeNewsList.DataBean dataBean = datas.get(position);
            holder.tv_title.setText(dataBean.getTitle());
            holder.tv_num.setText(dataBean.getClick() + "");
            holder.tv_time.setText(dataBean.getCreate_at());
            Glide.with(holder.iv).load(dataBean.getPicture()).apply(options).into(holder.iv);
            // A new listener is set on each bind, so a recycled row opens the article now shown in
            // it rather than an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FastCheckUtil.isFastClick()) {
                        // Passes the article's fields to WebActivity; id is sent as a String and
                        // isArticle is set to true.
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("doc_id", dataBean.getDoc_id());
                        intent.putExtra("hosp_id", dataBean.getHosp_id());
                        intent.putExtra("autherType", dataBean.getAuthor_type());
                        intent.putExtra("url", dataBean.getUrl());
                        intent.putExtra("title", dataBean.getTitle());
                        intent.putExtra("id", dataBean.getId() + "");
                        intent.putExtra("desc", dataBean.getDescription());
                        intent.putExtra("thumb", dataBean.getPicture());
                        intent.putExtra("isArticle", true);

                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null.
            return datas == null ? 0 : datas.size();
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding does not search the
         * layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_title, tv_num, tv_time;
            private final ImageView iv;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_num = itemView.findViewById(R.id.tv_num);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv = itemView.findViewById(R.id.iv);
            }
        }
    }
    /**
     * Runs on the main thread and reacts only in the followed-articles tab (id -10); tags other
     * than "login" and "exit_login" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (id == -10) {
            switch (event.tag) {
                case "login":
                    // The old items are cleared and page is reset, so the reload starts from the
                    // first page.
                    datas.clear();
                    page = 1;
                    viewModel.getHomeNewsList(0, page, 1, 0);
                    break;
                case "exit_login":// 如果退出登陆，显示推荐医院列表
                    llColumn.setVisibility(View.GONE);
                    llRecommendHospital.setVisibility(View.VISIBLE);
                    viewModel.getRecomdFollow();
                default:
            }
        }
    }
}
