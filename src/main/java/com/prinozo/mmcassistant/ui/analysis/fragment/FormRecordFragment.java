/*
 * Shows a paged list of blood-sugar table records in a RecyclerView inside a pull-to-refresh
 * layout, plus the current glucose target rule through the layout binding. initEventAndData
 * registers for EventBus, builds the adapter over formRecords, then requests the first page of
 * records and the target template. Get_table_records sends last_time as its paging cursor. A
 * non-empty page is appended to formRecords and its last row's date_day becomes the next cursor.
 * An empty or missing page sets the cursor to null and marks load-more as finished.
 * Pull-to-refresh resets the cursor and the list before fetching again, and "fresh_sugar_tagret"
 * events update the target text views and the cached rule.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentFormRecordBinding;
import com.prinozo.mmcassistant.databinding.ItemFormRecordBinding;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BgFormData;
import com.prinozo.mmcassistant.model.BgRule;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.TableInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormRecordFragment extends ModelFragment<FragmentFormRecordBinding, ViewModel> {

    /**
     * These view fields are filled from the layout by FormRecordFragment_ViewBinding and set back
     * to null by its unbind, which is why the network callbacks check refreshLayout for null.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text2)
    TextView text2;//空腹血糖
    @BindView(R.id.text3)
    TextView text3;//餐后两小时
    private ArrayList<BgFormData.DataBeanX> list = new ArrayList<>();
    private CommonAdapter<TableInfo.DataBean> adapter;
    /**
     * Rows build up across load-more pages and are emptied only by pull-to-refresh.
     */
    private ArrayList<TableInfo.DataBean> formRecords = new ArrayList<>();
    // paging cursor: "" loads the first page, null means no more pages
    private String last_time = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_form_record;
    }


    @Override
    protected void initEventAndData() {
        // Registration lasts until onDestroy, so onMessageEvent can run at any time while the
        // fragment exists.
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds formRecords by reference, so code must change formRecords in place and then call
        // notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
        adapter = new CommonAdapter<TableInfo.DataBean>(getContext(), R.layout.item_form_record, formRecords) {
            @Override
            protected void convert(ViewHolder viewHolder, TableInfo.DataBean item, int position) {
                ItemFormRecordBinding binding = DataBindingUtil.getBinding(viewHolder.itemView);
                binding.setDataBeanX(item);
                binding.executePendingBindings();
                // Hides view1 on the last row only. The check reads formRecords.size() at bind time, so
                // after a page is appended, the old last row shows view1 again on its next bind.
                if (position == formRecords.size() - 1) {
                    viewHolder.setVisible(R.id.view1, false);
                } else {
                    viewHolder.setVisible(R.id.view1, true);
                }
            }

            // Inflates the row through DataBindingUtil so that DataBindingUtil.getBinding in
            // convert finds a binding on itemView. A plainly inflated view has no binding, and
            // getBinding returns null for it. The next two calls keep the base adapter's creation
            // hook and click listeners working.
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemFormRecordBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                ViewHolder holder = new ViewHolder(mContext, binding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, viewType);
                return holder;
            }
        };
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // initViewModel issues the first records request and installs the listeners. getTemplate
        // only sends its request while last_time is non-null.
        initViewModel();
        getTemplate();
    }

    private void initViewModel() {
        Get_table_records();
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting the cursor to "" makes the request fetch the first page. Clearing and
            // notifying first keeps old rows from mixing with the new first page.
            last_time = "";
            formRecords.clear();
            adapter.notifyDataSetChanged();
            Get_table_records();
        });
        // Load-more reuses whatever cursor the previous page left in last_time.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            Get_table_records();
        });
    }

    private void getBloodSugarTable() {
        if (last_time != null) {
            ViseHttp.GET("V2/Bloodsugar/Table/List")
                    .addParam("last_time", last_time)
                    .request(new MyCallBack<BaseModel<BgFormData>>() {
                        @Override
                        public void onResponse(BaseModel<BgFormData> response) {
                            refreshLayout.finishRefresh();
                            list.addAll(response.getData().data);
                            adapter.notifyDataSetChanged();
                            if (response.getData().last_time == null) {
                                last_time = null;
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                if ("".equals(last_time)) {
                                    refreshLayout.finishRefresh();
                                }
                                refreshLayout.finishLoadMore();
                                last_time = response.getData().last_time;
                            }
                        }

                        @Override
                        public void onMyError(int errCode, String errMsg) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    });
        }
    }


    private void Get_table_records() {
        // GlobalUrl.ENV_TYPE is used as a 1-based index, so an ENV_TYPE of 2 selects
        // NEW_SERVICE_URLS[1].
        ViseHttp.GET("/api/v4/bg/table_records")
                .addParam("last_time", last_time)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<TableInfo>() {
                    @Override
                    public void onResponse(TableInfo response) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // A null response, null data and an empty list are all treated as the end
                        // of paging.
                        if (response == null || response.getData() == null || response.getData().size() == 0) {
                            last_time = null;
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            formRecords.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            if ("".equals(last_time)) {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                            // The next cursor is the date_day of the last row received, so a page
                            // of 10 rows takes it from index 9.
                            last_time = response.getData().get(response.getData().size() - 1).getDate_day();
                        }
                    }

                    // The cursor is left unchanged on error, so the next load-more asks for the
                    // same page again.
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Holds the rule loaded by getTemplate. It is also the object handed to the layout binding,
     * which onMessageEvent updates in place.
     */
    private BgRule bgRule;

    private void getTemplate() {
        if (last_time != null) {
            ViseHttp.GET("/api/v3/bg/template")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                    .request(new MyCallBack<BaseModel<BgRule>>() {
                        @Override
                        public void onResponse(BaseModel<BgRule> response) {
                            Log.e("wer", response.toString());
                            // The rule is cached for onMessageEvent and pushed into the layout's
                            // bgRuleTwo variable through the binding inherited from ModelFragment.
                            bgRule = response.getData();
                            binding.setBgRuleTwo(bgRule);
                        }

                        @Override
                        public void onMyError(int errCode, String errMsg) {

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from EventBus so the bus stops delivering events to it and stops
        // referencing it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies an updated target rule. bgRule stays null until getTemplate succeeds, so an event
     * arriving before that skips the field copies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("fresh_sugar_tagret".equals(event.tag)) {
            // For this tag, event.data must be a BgRule, or the cast throws ClassCastException.
            // The text views are updated even while bgRule is still null.
            BgRule rule = (BgRule) event.data;
            text2.setText(rule.getGluInteral());
            text3.setText(rule.getGlu120Interal());
            if (bgRule != null) {
                // Copies four fields into the existing rule instead of replacing it, so the object
                // already given to the binding stays the same reference.
                bgRule.glu = ((BgRule) event.data).glu;
                bgRule.glu_0 = ((BgRule) event.data).glu_0;
                bgRule.glu_120 = ((BgRule) event.data).glu_120;
                bgRule.glu_120_min = ((BgRule) event.data).glu_120_min;
            }
        }
    }
}
