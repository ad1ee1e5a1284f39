/*
 * Shows a paged list of foods for the category given by the "id" extra, titled from the "category"
 * extra. Pull-to-refresh resets to page 1 and clears the list, while load-more increments the
 * page. Both then call initData, which requests page_no with page_size and appends the results to
 * datas. The adapter is created on the first successful page and reused afterwards. Tapping a row
 * opens FoodDetailActivity with that food's id.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.FoodList;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodListActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page counter sent as "page_no"; only onRefresh and onLoadMore change it.
     */
    private int page_no = 1;
    private int page_size = 15;
    /**
     * Accumulates every loaded page in order; the adapter and the click handler both read
     * positions from it.
     */
    private List<FoodList.FoodListBean> datas = new ArrayList<>();
    private CommonAdapter<FoodList.FoodListBean> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ButterKnife.bind(this);
        initTitle();
        initSmartRefreshLayout();
        initData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The category id is read from the intent again on each request, so refresh and load-more
        // keep the same category.
        params.put("category_id", getIntent().getStringExtra("id"));
        params.put("page_no", page_no + "");
        params.put("page_size", page_size + "");
        ViseHttp.GET("/api/v4/foods/category/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(params)
                .request(new MyCallBack<BaseModel<FoodList>>() {
                    @Override
                    public void onResponse(BaseModel<FoodList> data) {
                        // Both indicators are finished because the same callback serves refresh
                        // and load-more, whichever one started the request.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        FoodList content = data.getData();
                        List<FoodList.FoodListBean> list = content.getFoodList();
                        if (list != null) {
                            initListView(list);
                        } else {
                            // A null list marks the end of the data so load-more stops. An empty
                            // non-null list is appended as nothing and does not set this flag.
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Passing false finishes the indicators as failed.
                        smartRefreshLayout.finishLoadMore(false);
                        smartRefreshLayout.finishRefresh(false);
                    }
                });
    }

    private void initListView(List<FoodList.FoodListBean> list) {
        datas.addAll(list);
        // On the first page the adapter is built around datas. Later pages only need a refresh,
        // because datas has already been appended to.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<FoodList.FoodListBean>(this, datas, R.layout.layout_food_list) {
                @Override
                public void convert(ViewHolder holder, FoodList.FoodListBean bean, int pos) {
                    ImageView view = holder.getConvertView().findViewById(R.id.iv_food);
                    Glide.with(view).load(bean.getImg_url()).into(view);
                    holder.setText(R.id.tv_name, bean.getName())
                            .setText(R.id.tv_calorie, bean.getRineng() + "千卡/100克");
                }
            };
            listview.setAdapter(commonAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long itemId) {
                    VdsAgent.onItemClick(this, parent, view, position, itemId);
                    // The row position indexes datas directly; for example, after two pages of 15,
                    // position 20 opens the 21st loaded food.
                    String id = datas.get(position).getId();
                    Intent intent = new Intent(FoodListActivity.this, FoodDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    private void initTitle() {
        tbv.setTitle(getIntent().getStringExtra("category"));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page_no = 1;
        // The list is cleared and redrawn before the request, so stale rows from earlier pages do
        // not stay on screen while page 1 loads.
        datas.clear();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page is requested with the incremented number, and its rows are appended after
        // the ones already shown.
        page_no++;
        initData();
    }
}
