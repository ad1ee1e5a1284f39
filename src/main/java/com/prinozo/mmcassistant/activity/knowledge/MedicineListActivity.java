/*
 * Lists the drugs of one category page by page, with pull-to-refresh and load-more. onCreate sets
 * the title from the "category" extra and registers this activity for both gestures. It then
 * builds the adapter over datas and fires the first request for page 1. page_no and datas are
 * shared by every path. Refresh resets to page 1 and clears the list, load-more advances page_no,
 * and each successful response appends its page to datas. Tapping a row opens
 * MedicineDetailActivity with that drug's id.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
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
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineListActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    private CommonAdapter<MedicineList.DrugListBean> commonAdapter;
    /**
     * One-based page number; with page_size 15, page 1 covers items 1–15.
     */
    private int page_no = 1;
    private int page_size = 15;
    private List<MedicineList.DrugListBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_list);
        ButterKnife.bind(this);

        // Order matters: the list view and adapter must be set up before initData, because the
        // response handler notifies commonAdapter.
        initTitle();
        initSmartRefreshLayout();
        initListView();
        initData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }


    private void initTitle() {
        tbv.setTitle(getIntent().getStringExtra("category"));
    }

    private void initData() {

        Map<String, String> params = new HashMap<>();
        // The category id comes from the "id" extra put there by MedicineFragment.
        params.put("type_id", getIntent().getStringExtra("id"));
        // Numbers are sent as strings, e.g. page 2 with size 15 sends page_no "2" and page_size
        // "15".
        params.put("page_no", page_no + "");
        params.put("page_size", page_size + "");

        ViseHttp.GET("/api/v4/drug/category/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .request(new MyCallBack<BaseModel<MedicineList>>() {

                    @Override
                    public void onResponse(BaseModel<MedicineList> baseModel) {
                        // Both indicators are finished whichever gesture started the request, so
                        // the one that is showing stops.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        MedicineList medicineCategory = baseModel.getData();
                        List<MedicineList.DrugListBean> drugList = medicineCategory.getDrugList();
                        // A null drug list is taken as the end, and setNoMoreData(true) stops
                        // further load-more. A non-null list, even an empty one, is appended and
                        // does not set that flag.
                        if (null != drugList) {
                            datas.addAll(drugList);
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            smartRefreshLayout.setNoMoreData(true);
                        }

                    }

                    // On failure both indicators are finished, and a load-more page is stepped back
                    // so the same page is asked for again.
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        if (page_no > 1) {
                            page_no = page_no - 1;
                        }
                    }
                });
    }

    private void initListView() {
        // The adapter and click listener are created only once; a repeat call just refreshes the
        // existing adapter.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<MedicineList.DrugListBean>(this, datas,
                    R.layout.layout_food_list) {
                @Override
                public void convert(ViewHolder holder, MedicineList.DrugListBean drugListBean, int position) {
                    // The row layout is shared with the food list: iv_food shows the drug image
                    // loaded by Glide from its URL, and tv_calorie holds the goods name after a
                    // fixed label.
                    ImageView imageView = holder.getConvertView().findViewById(R.id.iv_food);
                    Glide.with(imageView).load(drugListBean.getImg_url()).into(imageView);
                    holder.setText(R.id.tv_name, drugListBean.getName())
                            .setText(R.id.tv_calorie, "商品名:" + drugListBean.getGoods_name());
                }
            };
            listview.setAdapter(commonAdapter);
            listview.setOnItemClickListener((parent, view, position, id) -> {
                VdsAgent.lambdaOnItemClick(parent, view, position, id);
                // Position indexes datas directly because the adapter renders that list.
                String drugId = datas.get(position).getId();
                Intent intent = new Intent(MedicineListActivity.this, MedicineDetailActivity.class);
                intent.putExtra("id", drugId);
                startActivity(intent);
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 1 and clears the rows. It notifies the adapter before the
        // request so old rows are not shown while page 1 loads.
        page_no = 1;
        datas.clear();
        commonAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request, and a failed request rolls it back.
        // With page_size 15, page 3 covers items 31–45.
        page_no = page_no + 1;
        initData();
    }
}
