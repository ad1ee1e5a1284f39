/*
 * Shows a paged list of pressure readings (sbp, dbp, pulse) under date headers, and lets the user
 * edit, delete, or add a reason or remark to a reading. initEventAndData builds the edit dialog
 * and image viewer, then initView sets up the adapter, and initViewModel subscribes to the view
 * model before page 1 is requested. Each listData emission is flattened into the shared list the
 * adapter renders, and result codes either reload from page 1 or settle the spinners. Row taps
 * copy the chosen row into fields that the dialogs and the submit request read later, and a
 * submitted reason or remark is posted directly and patched into its row without a reload.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridAdapter;
import com.prinozo.mmcassistant.base.BaseCustomDialog;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentHistoryBinding;
import com.prinozo.mmcassistant.databinding.ItemHistoryBpListBinding;
import com.prinozo.mmcassistant.dialog.ModifyDialog;
import com.prinozo.mmcassistant.model.HistoryBpListData;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.SugarOrPressExceptionDialogUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields below are assigned by HistoryBpFragment_ViewBinding, and viewModel is
 * a HistoryOneViewModel.
 */
public class HistoryBpFragment extends ModelFragment<FragmentHistoryBinding, HistoryOneViewModel> {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rlt)
    RelativeLayout rlt;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.iv_success)
    ImageView ivSuccess;

    /**
     * Rows from every loaded page, flattened in arrival order; the adapter renders this list
     * directly, so each change is followed by a notify call, and positions index into it for
     * headers, selectPosition and the row search after a submit.
     */
    private List<HistoryBpListData.ItemsBean.ListBean> list = new ArrayList<>();
    private CommonAdapter adapter;

    /**
     * Last non-empty response; it stays null until one arrives, which is how the observer tells an
     * empty history from a later empty page, and its pager.last_page ends load-more.
     */
    private HistoryBpListData historyOneListData;

    private ImageWatcherHelper iwHelper;
    //血糖1血压2
    private int type = 2;
    /**
     * Index into list of the row whose image was tapped; showDialog and modify both read it, so
     * the list must not change between the tap and the confirm.
     */
    private int selectPosition = 0;
    private ModifyDialog modifyDialog;

    private BaseCustomDialog baseCustomDialog;
    /**
     * Copied from the row whose edit icon was tapped; the operate, delete and reason dialogs and
     * submitExceptionDesc read these fields instead of taking the row as an argument.
     */
    private String recordId, measureDay, reason, reasonType;
    /**
     * The tapped row's bp_status; 1 selects the remark path, and any other value selects the
     * reason path.
     */
    private int deviation_status;
    /**
     * 1-based page number. Load-more increments it before the request, a failed page (result 102)
     * takes it back, and a refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        viewModel = ViewModelProviders.of(this).get(HistoryOneViewModel.class);
        return R.layout.fragment_history;
    }

    @Override
    protected void initEventAndData() {
        // Empty rather than null until an edit tap copies a row's values in.
        reason = reasonType = "";
        // The anonymous subclass routes the dialog's confirm to modify, which posts the edit for
        // the row at selectPosition.
        modifyDialog = new ModifyDialog(getContext(), type) {
            @Override
            public void confirm(String sbp, String dbp, String pulse) {
                modify(sbp, dbp, pulse);
            }
        };
        // result becomes 1 on API 21 and above, making the viewer's translucent-status offset 0;
        // only older versions pass the real status bar height.
        int result = 0;
        //获取状态栏高度
        //判断SDK版本是不是5.0或者高于5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = 1;
        }
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(result == 0 ? StatusBarUtil.getStatusBarHeight(getActivity()) : 0)
                .setErrorImageRes(R.mipmap.error_picture); // 配置error图标
        initView();
        initViewModel();
        // The observers in initViewModel are attached before this first request for page 1.
        viewModel.getBpList(page);
    }


    private void initView() {
        // type is 2 in this class, so rlt is hidden and no EventBus registration takes place.
        if (type != 1) {
            rlt.setVisibility(View.GONE);
        } else {
            EventBus.getDefault().register(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert runs for each bound row and resets every listener and visibility each time,
        // since a recycled holder keeps whatever the previous row set.
        adapter = new CommonAdapter<HistoryBpListData.ItemsBean.ListBean>(getContext(), R.layout.item_history_bp_list, list) {
            @Override
            protected void convert(ViewHolder holder, HistoryBpListData.ItemsBean.ListBean dataBean, int position) {
                ItemHistoryBpListBinding binding = (ItemHistoryBpListBinding) DataBindingUtil.getBinding(holder.itemView);
                binding.setDataBpBean(dataBean);
                binding.executePendingBindings();

                // The listener captures position at bind time; tapping stores it and fills
                // modifyDialog with that row's sbp, dbp and pulse.
                binding.img.setOnClickListener(view -> {
                    selectPosition = position;
                    showDialog();
                });

                binding.ivEdit.setOnClickListener(v -> {
                    recordId = dataBean.id;
                    measureDay = dataBean.measure_at;
                    deviation_status = dataBean.bp_status;
                    reasonType = dataBean.deviant.reason_type;
                    reason = dataBean.deviant.reason;
                    //距今不超过30天（或无法计算）时显示删除
                    String numStr = DateUtils.getFitTimeSpanByNow(dataBean.measure_at + " 00:00:00", 1);
                    // numStr loses its last character and the rest is parsed as a signed integer;
                    // e.g. "-12" plus one trailing character gives abs 12, which is at most 30, so
                    // flag is true and delete is offered, while 45 would hide it.
                    boolean flag = TextUtils.isEmpty(numStr) || numStr.equals("-") || Math.abs(Integer.valueOf(numStr.substring(0, numStr.length() - 1))) <= 30;
                    showOperateDialog(flag);
                });

                // A header shows the row's date when it is the first row or its date differs from
                // the row above; e.g. dates A, A, B show headers at positions 0 and 2 only.
                if (position == 0) {
                    binding.header.setVisibility(View.VISIBLE);
                    binding.header.setText(dataBean.date);
                } else {
                    String preTime = list.get(position - 1).date;
                    if (dataBean.date.equals(preTime)) {
                        binding.header.setVisibility(View.GONE);
                    } else {
                        binding.header.setVisibility(View.VISIBLE);
                        binding.header.setText(dataBean.date);
                    }
                }
                //是否有异常原因记录
                if (dataBean.deviant.record_id == null) {
                    binding.bottom.setVisibility(View.GONE);
                    // Without a reason record, the remark line appears only for bp_status 1 with a
                    // non-empty remark; otherwise it is hidden and its text cleared so a recycled
                    // view shows nothing stale.
                    binding.tvRemark.setVisibility(dataBean.bp_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? View.VISIBLE : View.GONE);
                    String content = "备注信息：<font color='#333333'>" + (dataBean.bp_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? dataBean.remark : "") + "</font> ";
                    binding.tvRemark.setText(dataBean.bp_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? Html.fromHtml(content) : "");
                } else {
                    // With a reason record, the remark line is hidden and the bottom block shows
                    // the reason type text, the reason text when non-empty, and the screenshot
                    // grid.
                    binding.tvRemark.setVisibility(View.GONE);
                    binding.bottom.setVisibility(View.VISIBLE);
                    binding.text2.setText(dataBean.deviant.reason_type_desc);
                    if (TextUtils.isEmpty(dataBean.deviant.reason)) {
                        binding.linearLayout3.setVisibility(View.GONE);
                    } else {
                        binding.linearLayout3.setVisibility(View.VISIBLE);
                        binding.text4.setText(dataBean.deviant.reason);
                    }
                    //是否有异常原因截图
                    if (dataBean.deviant.img_url != null && dataBean.deviant.img_url.size() > 0) {
                        binding.gridView.setVisibility(View.VISIBLE);
                        // A new GridAdapter is set on each bind, built over this row's img_url
                        // list.
                        binding.gridView.setAdapter(new GridAdapter<HistoryBpListData.ItemsBean.ListBean.ImgBean>(dataBean.deviant.img_url, R.layout.item_fb_list_image) {
                            @Override
                            public void bindView(final GridAdapter.ViewHolder holder, final HistoryBpListData.ItemsBean.ListBean.ImgBean itemList) {
                                final ImageView view = (ImageView) holder.getView(R.id.img1);
                                holder.setImageResource(R.id.img1, itemList.url);
                                view.setOnClickListener(view1 -> {
                                    //查看大图
                                    SparseArray<ImageView> views = new SparseArray<>();
                                    List<Uri> list = new ArrayList<>();
                                    for (int i = 0; i < dataBean.deviant.img_url.size(); i++) {
                                        list.add(Uri.parse(dataBean.deviant.img_url.get(i).url));
                                        if (itemList.url.equals(dataBean.deviant.img_url.get(i).url)) {
                                            views.put(i, view);
                                        }
                                    }
                                    iwHelper.show(view, views, list);
                                });
                            }
                        });
                    } else {
                        binding.gridView.setVisibility(View.GONE);
                    }
                }
            }

            // 用DataBinding创建条目，以便convert中取到binding
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflating through DataBindingUtil attaches a binding to the row view, which is
                // what lets convert fetch it with getBinding; the next two calls repeat the holder
                // setup the base adapter performs.
                ItemHistoryBpListBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                ViewHolder holder = new ViewHolder(mContext, binding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, viewType);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);

    }

    private void initViewModel() {
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request, so it always names the latest page asked for.
            page++;
            viewModel.getBpList(page);
        });

        viewModel.listData.observe(this, historyOneListData -> {
            // Empty items with nothing loaded before means there is no history at all, so the list
            // area is swapped for the no-data view; an empty page after earlier data simply
            // appends nothing.
            if (historyOneListData.items.size() == 0 && this.historyOneListData == null) {
                binding.linearLayout1.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
            } else {
                this.historyOneListData = historyOneListData;
                // Each item carries a date and its readings; every reading is stamped with that
                // date, used for the headers, and with type before it is appended.
                for (HistoryBpListData.ItemsBean itemsBean : historyOneListData.items) {
                    for (HistoryBpListData.ItemsBean.ListBean bean : itemsBean.list) {
                        bean.type = type;
                        bean.date = itemsBean.date;
                        list.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if (this.historyOneListData != null) {
                // When the page just loaded is the last one, load-more closes with no more data;
                // e.g. with last_page 3 it closes after the load that set page to 3.
                if (page == this.historyOneListData.pager.last_page) {
                    //数据刷新完毕
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setEnableAutoLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                // With no data ever loaded there is nothing further to fetch, so load-more closes
                // as well.
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableAutoLoadMore(false);
            }
        });
        viewModel.result.observe(this, integer -> {
            // 100 means an edit succeeded and 99 means a reload is required. Both discard all
            // loaded rows and start again from page 1. Any other code stops the refresh and
            // load-more spinners; 102, a page that failed to load, also steps page back so the
            // next load-more asks for it again.
            if (integer == 100) {
                //修改成功
                ToastUtil.getInstance().showToast("修改成功");
                // Rows are cleared before the reload so page 1 is not appended after stale rows;
                // setNoMoreData(false) and auto load-more reopen paging if the last page had
                // closed it.
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableAutoLoadMore(true);
                page = 1;
                viewModel.getBpList(page);//刷新
            } else if (integer == 99) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableAutoLoadMore(true);
                viewModel.getBpList(page);//刷新
            } else {
                if (integer == 102) page--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showDialog() {
        HistoryBpListData.ItemsBean.ListBean dataBean = list.get(selectPosition);
        // Fills the edit dialog with the tapped row's values, turned into strings by
        // concatenation.
        modifyDialog.setEditText("" + dataBean.sbp, dataBean.dbp + "", dataBean.pulse + "");
    }

    /**
     * 血压记录选择弹框
     */
    private void showOperateDialog(boolean flag) {
        // 自定义Dialog
        if (baseCustomDialog == null) {
            // Built once and reused; its listener acts on recordId and measureDay as they are at
            // click time, so the edit tap must store them before the dialog is shown.
            baseCustomDialog = new BaseCustomDialog(getActivity(), R.layout.dialog_operate_sugar, new int[]{R.id.tv_del_record, R.id.tv_supplement_desc});
            baseCustomDialog.setOnCenterItemClickListener(new BaseCustomDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(BaseCustomDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.tv_del_record:
                            showSettingDialog();
                            break;
                        case R.id.tv_supplement_desc:
                            showExceptionReason();
                            break;
                    }
                }
            });
        }
        baseCustomDialog.show();
        // showDel and setTitle run after show on every call, so the reused dialog reflects the
        // current row and its delete rule.
        baseCustomDialog.showDel(flag);
        baseCustomDialog.setTitle("请选择您对" + measureDay + (type == 1 ? "血糖记录的操作" : "血压记录的操作"));
    }

    private void showSettingDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_delete_detail, null);
        // A new confirm dialog is built each time; confirming deletes recordId through the view
        // model, passing false for type == 1 since type is 2.
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(true).create();
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> confirmDialog.cancel());
        TextView tvMsg = view.findViewById(R.id.tv_confirm);
        tvMsg.setOnClickListener(v -> {
            confirmDialog.cancel();
            viewModel.deleteSugarRecord(recordId, type == 1);
        });
        confirmDialog.show();
    }

    //异常原因弹框
    private void showExceptionReason() {
        SugarOrPressExceptionDialogUtils alertDialog = new SugarOrPressExceptionDialogUtils(getActivity(), R.layout.dialog_supplement_sugar_exception_reason, new int[]{R.id.tv_submit_reason, R.id.iv_close}, false, true);
        alertDialog.setOnCenterItemClickListener(new SugarOrPressExceptionDialogUtils.OnCenterItemClickListener() {

            @Override
            public void OnCenterItemClick(final SugarOrPressExceptionDialogUtils dialog, View view, String remark, String reasonId, String reasonType) {
                switch (view.getId()) {
                    case R.id.iv_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_submit_reason:
                        // A status other than 1 requires a chosen reason and status 1 requires
                        // remark text; when the value is missing, a toast appears and the dialog
                        // stays open.
                        if (deviation_status != 1) {
                            if (TextUtils.isEmpty(reasonId)) {
                                ToastUtil.getInstance().showToast("请选择血糖异常诱因");
                                return;
                            }
                        } else {
                            if (TextUtils.isEmpty(remark)) {
                                ToastUtil.getInstance().showToast("请输入备注");
                                return;
                            }
                        }
                        submitExceptionDesc(false, remark, reasonId, recordId, reasonType);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
        // Called after show with the row's status flag and its stored reason and reason type.
        alertDialog.setTitleAndState(measureDay + "血压记录", deviation_status != 1, reason, reasonType);
    }

    /**
     * addExceptionReq sets the type parameter to "1" or "2"; the one caller passes false, so "2"
     * is sent.
     */
    private void submitExceptionDesc(boolean addExceptionReq, String desc, String subTypeId, String subRecordId, String reasonType) {
        String url;
        Map<String, String> paramMap = new HashMap<>();
        // deviation_status, not the arguments, picks the endpoint: a value other than 1 posts
        // reason_type and reason, and 1 posts only the remark.
        if (deviation_status != 1) {
            paramMap.put("reason_type", subTypeId);
            paramMap.put("reason", desc);
            url = "api/health/v1/bg_bp/reason";
        } else {
            paramMap.put("remark", desc);
            url = "api/health/v1/bg_bp/remark";
        }
        paramMap.put("type", addExceptionReq ? "1" : "2");
        paramMap.put("id", subRecordId);
        ViseHttp.POST(url)
                .addParams(paramMap)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            // status 0 means success: the tick image shows for 500 ms and the
                            // matching row is patched in place instead of reloading the list.
                            if (jsonObject.getInt("status") == 0) {
                                ivSuccess.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> ivSuccess.setVisibility(View.GONE), 500);
                                int index = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    HistoryBpListData.ItemsBean.ListBean listBean = list.get(i);
                                    if (listBean.id.equals(subRecordId)) {
                                        index = i;
                                        // The row's own bp_status decides which field is written,
                                        // so desc goes to remark for 1 and to deviant.reason
                                        // otherwise, with reasonType copied into reason_type_desc.
                                        if (list.get(i).bp_status == 1) {
                                            list.get(i).remark = desc;
                                        } else {
                                            list.get(i).deviant.reason = desc;
                                            list.get(i).deviant.reason_type_desc = reasonType;
                                        }
                                        break;
                                    }
                                }
                                // index stays -1 when no row matches subRecordId, e.g. after a
                                // reload removed it, and then nothing is redrawn.
                                if (index >= 0) {
                                    adapter.notifyItemChanged(index);
                                }
                            } else {
                                // A non-zero status shows the server's msg; a body that is not
                                // valid JSON only prints the stack trace.
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        ToastUtil.getInstance().showToast(msg);
                    }
                });
    }

    // 修改结果
    private void modify(String sbp, String dbp, String pulse) {
        Map<String, String> postData = new HashMap<>();
        // Reads the row chosen when the image was tapped.
        HistoryBpListData.ItemsBean.ListBean dataBean = list.get(selectPosition);
        postData.put("id", dataBean.id);
        postData.put("sbp", sbp);
        postData.put("dbp", dbp);
        postData.put("pulse", pulse);
        // If the view model reports result 100 for this edit, the observer clears the list and
        // reloads it from page 1.
        viewModel.modifyData(type, postData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
