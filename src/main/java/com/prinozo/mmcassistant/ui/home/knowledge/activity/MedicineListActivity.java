/*
 * Lists the drugs of one category in pages and opens the detail screen for a tapped row. The
 * category id and title come from the launching intent. initData requests page page_no of size
 * page_size and appends the returned items to datas, the list shared with the adapter.
 * Pull-to-refresh resets to page 1 and clears datas before requesting. Load-more advances page_no
 * and requests the next page. A response without a drug list turns off further load-more.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.prinozo.mmcassistant.model.MedicineList;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicineListActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created once in initListView over datas. It reads datas directly, so every change to that
     * list must be followed by notifyDataSetChanged.
     */
    private CommonAdapter<MedicineList.DrugListBean> commonAdapter;
    /**
     * Page number sent to the server, starting at 1. Only onRefresh resets it.
     */
    private int page_no = 1;
    private int page_size = 15;
    private List<MedicineList.DrugListBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_list);
        ButterKnife.bind(this);

        initTitle();
        initSmartRefreshLayout();
        // The adapter must exist before initData runs, because the response callback calls
        // notifyDataSetChanged on it.
        initListView();
        initData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initTitle() {
        String name = getIntent().getStringExtra("category");
        tbv.setTitle(name);
    }

    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        // Category id from the "id" extra. The title uses the separate "category" extra.
        map.put("type_id",getIntent().getStringExtra("id"));
        // Numbers go out as strings. For example, after two load-mores the request carries page_no
        // "3" and page_size "15".
        map.put("page_no", page_no+"");
        map.put("page_size", page_size+"");
        ViseHttp.GET("/api/v4/drug/category/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParams(map)
                .request(new MyCallBack<BaseModel<MedicineList>>() {
                    // On error both spinners are stopped, since the same request serves refresh
                    // and load-more.
                    @Override
                    public void onMyError(int code, String msg) {
                        smartRefreshLayout.finishLoadMore(false);
                        smartRefreshLayout.finishRefresh(false);
                    }
                    @Override
                    public void onResponse(BaseModel<MedicineList> response) {
                        // Both indicators are stopped whichever action started the request, since
                        // refresh and load-more share this callback.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        MedicineList data = response.getData();
                        List<MedicineList.DrugListBean> list = data.getDrugList();
                        // A null list disables further load-more. An empty non-null list appends
                        // nothing and does not set that flag.
                        if (list != null) {
                            datas.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }else {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });


    }

    private void initListView() {
        // On a second call this only refreshes the existing adapter, instead of creating another
        // adapter and another click listener.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<MedicineList.DrugListBean>(MedicineListActivity.this, datas, R.layout.layout_food_list) {
                @Override
                public void convert(ViewHolder holder, MedicineList.DrugListBean medicineList, int position) {
                    // The image view is found by hand and loaded with Glide, while the two text
                    // fields use the holder's setText chain.
                    ImageView iv_food = holder.getConvertView().findViewById(R.id.iv_food);
                    Glide.with(iv_food).load(medicineList.getImg_url()).into(iv_food);

                    holder
                            .setText(R.id.tv_name, medicineList.getName())
                            .setText(R.id.tv_calorie, "商品名:"+medicineList.getGoods_name());
                }
            };
            listview.setAdapter(commonAdapter);
            listview.setOnItemClickListener((parent, view, position, id) -> {
                // position indexes datas directly, which matches the adapter's rows because both
                // use the same list and no header views are added here.
                String id1 = datas.get(position).getId();
                Intent intent = new Intent(MedicineListActivity.this, MedicineDetailActivity.class);
                intent.putExtra("id",id1);
                startActivity(intent);
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and notifying before the request empties the visible list at once, so the fresh
        // first page replaces the old rows instead of extending them.
        page_no = 1;
        datas.clear();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before the request so initData sends the next page number, for example going
        // from 1 to 2 to fetch the second 15 items.
        page_no++;
        initData();
    }
}
