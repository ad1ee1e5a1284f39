/*
 * Shows a paged list of foods for the category id passed in the intent, with pull-to-refresh and
 * load-more. page_no is shared state: onRefresh resets it to 1 and clears the data, onLoadMore
 * raises it, and initData sends the current page to /api/v4/foods/category/list. Each response
 * appends its foods to datas, which backs a single adapter built when the first page arrives.
 * Tapping a row opens FoodDetailActivity with that food's id.
 */
package com.prinozo.mmcassistant.activity.knowledge;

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
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodListActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tbv)
    TitlebarView tbv;

    /**
     * Page number sent with each request, starting at 1; it is rolled back only when a load-more
     * request fails.
     */
    private int page_no = 1;
    private int page_size = 15;


    private CommonAdapter<FoodList.FoodListBean> commonAdapter;
    /**
     * Collects the loaded pages in order, and row positions index into it.
     */
    private List<FoodList.FoodListBean> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ButterKnife.bind(this);

        // initTitle runs after ButterKnife.bind, because tbv stays null until then.
        initTitle();

        initSmartRefreshLayout();

        initData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("category_id", getIntent().getStringExtra("id"));
        map.put("page_no", page_no + "");
        map.put("page_size", page_size + "");
        // Captured so the error callback can tell whether page_no still refers to this request.
        // For example, load-more raises page_no from 1 to 2; if page 2 fails and no refresh has
        // happened, page_no drops back to 1, so the next load-more asks for page 2 again.
        final int requestedPage = page_no;


        ViseHttp.GET("/api/v4/foods/category/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyCallBack<BaseModel<FoodList>>() {
                    // On error the refresh and load-more indicators are finished, and a page_no
                    // raised by onLoadMore is rolled back.
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        // Page 1 is never rolled back, and if a refresh has reset page_no in the
                        // meantime the two values differ, so the reset value is kept.
                        if (requestedPage > 1 && page_no == requestedPage) {
                            page_no--;
                        }
                    }

                    @Override
                    public void onResponse(BaseModel<FoodList> data) {
                        // Both indicators are finished on every response, whichever gesture
                        // started the request.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();

                        // getData() is dereferenced without a check, so the response must carry a
                        // non-null body.
                        List<FoodList.FoodListBean> foodList = data.getData().getFoodList();

                        // A missing food_list ends paging, while an empty list that is present is
                        // appended and leaves load-more enabled.
                        if (foodList != null) {
                            initListView(foodList);
                        } else {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    private void initListView(List<FoodList.FoodListBean> foodList) {
        // Items are appended before the adapter is built, so the first page is already in datas
        // when the adapter is created.
        datas.addAll(foodList);

        // The adapter and the click listener are set up only once, and later pages just notify the
        // existing adapter.
        if (commonAdapter == null) {

            commonAdapter = new CommonAdapter<FoodList.FoodListBean>(this, datas, R.layout.layout_food_list) {
                @Override
                public void convert(ViewHolder holder, FoodList.FoodListBean foodListBean, int position) {
                    //加载图片
                    ImageView iv = holder.getConvertView().findViewById(R.id.iv_food);

                    Glide.with(iv).load(foodListBean.getImg_url()).into(iv);

                    //设置数据
                    holder.setText(R.id.tv_name, foodListBean.getName())
                            .setText(R.id.tv_calorie, foodListBean.getRineng() + "千卡/100克");
                }
            };
            listview.setAdapter(commonAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // position indexes datas directly because the adapter is backed by that list.
                    String food_id = datas.get(position).getId();
                    //打开详情页
                    Intent intent = new Intent(FoodListActivity.this, FoodDetailActivity.class);
                    intent.putExtra("id", food_id);
                    startActivity(intent);
                }
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    private void initTitle() {
        String category = getIntent().getStringExtra("category");
        tbv.setTitle(category);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing and notifying before the request empties the list at once; the adapter can
        // still be null if no page has loaded yet.
        this.page_no = 1;
        datas.clear();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page_no is raised before the request so that initData asks for the next page; onMyError
        // rolls it back if that request fails.
        page_no++;
        initData();
    }
}
