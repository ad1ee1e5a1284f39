/*
 * Shows a paged list of hospitals, filtered by a day picked from a strip of 112 upcoming days (or
 * by "all" days) and by a location. Every filter change (tab select, "all" click, location pick,
 * pull-to-refresh) resets page_no to 1, clears datas and calls viewModel.getList, while load-more
 * only advances page_no. Results come back through viewModel.result into initListView, which
 * appends them to datas and builds the adapter on the first delivery. page_no, start_at and
 * location_id are shared by every request, so each handler must set them before it calls getList.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityHospitalListBinding;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.model.HospitalList;
import com.prinozo.mmcassistant.activity.yuyuedengji.LocationActivity;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own refresh and load-more listener for the SmartRefreshLayout.
 */
public class HospitalListActivity extends ModelActivity<ActivityHospitalListBinding> implements OnRefreshListener, OnLoadMoreListener {


    /**
     * 1-based page index: onLoadMore increments it, and each filter reset sets it back to 1.
     */
    private int page_no = 1;
    private int page_size = 10;
    /**
     * Empty means no date filter (the "all" button); otherwise the selected tab's day as
     * yyyy-MM-dd.
     */
    private String start_at="";
    private HospitalListViewModel viewModel;
    /**
     * One millisecond timestamp per tab, in tab order; each tab's tag holds the same value.
     */
    private List<Long> dates = new ArrayList<>();
    private static final int DEFAULTDAYS = 112;//默认加载的天数
    private String selectColor = "#f67710"; //选中的颜色
    /**
     * ARGB form: alpha 0x30 over grey gives a faint translucent grey.
     */
    private String unSelectColor = "#309c9c9c";//未选中的颜色
    private CommonAdapter<HospitalList.DataBean> commonAdapter;
    /**
     * Backing list shared by the adapter and the item click handler; pages are appended in the
     * order they arrive.
     */
    private List<HospitalList.DataBean> datas = new ArrayList<>();
    /**
     * Shared by both location launchers and checked in onActivityResult.
     */
    private int REQUEST_CODE = 0;
    private HomeAdAndLocation.LocationBean.ChildBean childBean;
    /**
     * Decimal string of a location id, sent with every request.
     */
    private String location_id="0";


    @Override
    public void initEventAndData() {
        // The stored value is unboxed as an int; with nothing stored the default 0 gives "0".
        location_id=""+ (int) SPUtils.get(this,"user_location_id",0);
        initSmartRefreshLayout();
        viewModel = new HospitalListViewModel(this);
        viewModel.getList(String.valueOf(page_no), String.valueOf(page_size),start_at,location_id);
        // LiveData hands its latest value to an observer once it is active, so the first page is
        // not lost by observing after the request.
        viewModel.result.observe(this, this::initListView);

        initViews();
        binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                startActivity(new Intent(HospitalListActivity.this, SearchActivity.class));
            }
        });

        // The city label and the icon beside it open the same picker with the same request code.
        binding.tvCity.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            startActivityForResult(new Intent(HospitalListActivity.this, LocationActivity.class), REQUEST_CODE);
        });
        binding.iv1.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            startActivityForResult(new Intent(HospitalListActivity.this, LocationActivity.class), REQUEST_CODE);
        });
        binding.tvCity.setText("当前位置：" + (String) SPUtils.get(this, "city", ""));
    }

    private void initSmartRefreshLayout() {
        binding.smartRefreshLayout.setOnRefreshListener(this);
        binding.smartRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Ends both refresh and load-more indicators, whichever started the request. A null page or
     * one with fewer than 10 items counts as the last: e.g. 7 items are appended and load-more is
     * turned off, while 10 items leave it on.
     */
    private void initListView(List<HospitalList.DataBean> beans) {
        binding.smartRefreshLayout.finishLoadMore();
        binding.smartRefreshLayout.finishRefresh();
        if (beans != null && beans.size() > 0) {
            datas.addAll(beans);
        }
        if (beans == null || beans.size() < 10) {
            binding.smartRefreshLayout.setNoMoreData(true);
            binding.smartRefreshLayout.setEnableLoadMore(false);
        }
        // The adapter is built once and holds datas by reference, so later pages only need
        // notifyDataSetChanged.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<HospitalList.DataBean>(this, datas, R.layout.layout_hospital_list_listview) {
                @Override
                public void convert(ViewHolder holder, HospitalList.DataBean dataBean, int position) {
                    // A reservable value of "0" hides the reserve button; any other value shows
                    // it.
                    holder.setText(R.id.tv_name, dataBean.getName())
                            .setText(R.id.tv_address, dataBean.getAddr())
                            .setVisible(R.id.csb_reverse, dataBean.getReservable().equals("0") ? false : true);
                    CommonShapeButton commonShapeButton = holder.getConvertView().findViewById(R.id.csb_level);
                    String levelName = dataBean.getHosp_level_name();
                    // Both branches set visibility because rows are reused; a null or empty level
                    // name hides the badge.
                    if (!TextUtils.isEmpty(levelName)) {
                        commonShapeButton.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility((View) commonShapeButton, View.VISIBLE);
                        commonShapeButton.setText(levelName);
                    }else {
                        commonShapeButton.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility((View) commonShapeButton, View.GONE);
                    }
                    ImageView imageView = holder.getConvertView().findViewById(R.id.iv_hospital);
                    Glide.with(HospitalListActivity.this).load(dataBean.getLogo()).into(imageView);
                }
            };
            binding.listview.setAdapter(commonAdapter);
            binding.listview.setOnItemClickListener((parent, view, position, id) -> {
                VdsAgent.lambdaOnItemClick(parent, view, position, id);
                // The position indexes datas directly, since the list shows datas in order.
                String hospitalID = datas.get(position).getId();
                Intent intent = new Intent(this, HospitalDetailActivity.class);
                intent.putExtra("id", hospitalID);
                startActivity(intent);
            });
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the date tabs, then wires the "all" button that clears the date filter.
     */
    private void initViews() {
        initTabLayout();

        // Clears the list, re-enables load-more, empties start_at and asks for page 1. It then
        // highlights itself and greys every tab. The TabLayout's own selection stays as it was.
        binding.llAll.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            datas.clear();
            if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
            binding.smartRefreshLayout.setNoMoreData(false);
            binding.smartRefreshLayout.setEnableLoadMore(true);
            start_at="";
            page_no = 1;
            page_size = 10;
            // Passes 1 literally, the same value page_no was just set to.
            viewModel.getList(String.valueOf(1), String.valueOf(page_size),start_at,location_id);
            binding.llAll.setBackgroundColor(Color.parseColor(selectColor));
            binding.tvTop.setTextColor(Color.WHITE);
            binding.tvBottom.setTextColor(Color.WHITE);

            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                binding.tabLayout.getTabAt(i).getCustomView().setBackgroundColor(Color.parseColor(unSelectColor));
                ((TextView) binding.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_month)).setTextColor(Color.BLACK);
                ((TextView) binding.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_week)).setTextColor(Color.BLACK);
            }
        });
    }

    private void initTabLayout() {
        // Tab i is now plus i+1 days, so the first tab is tomorrow and the last is 112 days on;
        // e.g. i = 0 adds 86,400,000 ms. The trailing 1000L makes the product a long.
        for (int i = 0; i < DEFAULTDAYS; i++) {
            dates.add(new Date().getTime() + (i + 1) * 24 * 60 * 60 * 1000L);
        }
        for (int i = 0; i < dates.size(); i++) {
            // Added with selected = false, so no tab starts selected and no listener fires while
            // building.
            binding.tabLayout.addTab(binding.tabLayout.newTab()
                    .setCustomView(getTabView(dates.get(i)))
                    .setTag(dates.get(i))
                    , false);
        }

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Applies the same reset as the other filters, then takes start_at from the tab's
                // stored timestamp.
                datas.clear();
                if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                binding.smartRefreshLayout.setNoMoreData(false);
                binding.smartRefreshLayout.setEnableLoadMore(true);
                page_no = 1;
                // The tag was stored as a boxed Long; the cast unboxes it.
                long tag = (long) tab.getTag();
                start_at = getFullFormatTime(tag);
                viewModel.getList(String.valueOf(page_no), String.valueOf(page_size),start_at, location_id);
                tab.getCustomView().setBackgroundColor(Color.parseColor(selectColor));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_month)).setTextColor(Color.WHITE);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_week)).setTextColor(Color.WHITE);
                binding.llAll.setBackgroundColor(Color.parseColor(unSelectColor));
                binding.tvTop.setTextColor(Color.BLACK);
                binding.tvBottom.setTextColor(Color.BLACK);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the grey background and black text the tab had when built.
                tab.getCustomView().setBackgroundColor(Color.parseColor(unSelectColor));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_month)).setTextColor(Color.BLACK);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_week)).setTextColor(Color.BLACK);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The first tab, or any tab while "all" is active, re-queries on reselect. This
                // lets the selected tab be picked again after "all".
                if (tab.getPosition() == 0 || TextUtils.isEmpty(start_at)) {
                    datas.clear();
                    if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                    binding.smartRefreshLayout.setNoMoreData(false);
                    binding.smartRefreshLayout.setEnableLoadMore(true);
                    page_no = 1;
                    long tag = (long) tab.getTag();
                    start_at = getFullFormatTime(tag);
                    viewModel.getList(String.valueOf(page_no), String.valueOf(page_size),start_at,location_id);
                    tab.getCustomView().setBackgroundColor(Color.parseColor(selectColor));
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_month)).setTextColor(Color.WHITE);
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_week)).setTextColor(Color.WHITE);
                    binding.llAll.setBackgroundColor(Color.parseColor(unSelectColor));
                    binding.tvTop.setTextColor(Color.BLACK);
                    binding.tvBottom.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Two-digit month and day for the tab label.
     */
    private String getFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        String currentData = format.format(new Date(time));
        return currentData;
    }
    private String getFullFormatTime(long time) {
        // Year-month-day string sent to the server as start_at.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentData = format.format(new Date(time));
        return currentData;
    }

    private View getTabView(Long time) {
        // Inflated with attachToRoot false because TabLayout attaches the custom view itself.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_hospital_list_tablayout, binding.tabLayout, false);
        TextView tv_month = v.findViewById(R.id.tv_month);
        TextView tv_week = v.findViewById(R.id.tv_week);
        tv_month.setText(getFormatTime(time));
        tv_week.setText(DateUtils.getDayofWeek(time));
        v.setBackgroundColor(Color.parseColor(unSelectColor));
        return v;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_hospital_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page_no = 1;
        datas.clear();
        if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
        binding.smartRefreshLayout.setEnableLoadMore(true);
        viewModel.getList(String.valueOf(page_no), String.valueOf(page_size), start_at, location_id);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Asks for the next page with the same filters; initListView appends it after the earlier
        // pages.
        page_no = page_no + 1;
        viewModel.getList(String.valueOf(page_no), String.valueOf(page_size),start_at,location_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            childBean = (HomeAdAndLocation.LocationBean.ChildBean) data.getSerializableExtra("location");
            location_id=""+ childBean.getId();
            binding.tvCity.setText("当前位置：" + (String) SPUtils.get(this, "city", ""));
            page_no = 1;
            datas.clear();
            if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
            binding.smartRefreshLayout.setNoMoreData(false);
            binding.smartRefreshLayout.setEnableLoadMore(true);
            viewModel.getList(String.valueOf(page_no), String.valueOf(page_size),start_at,location_id);
        }
    }
}
