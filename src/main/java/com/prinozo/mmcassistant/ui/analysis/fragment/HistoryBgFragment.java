/*
 * Shows a paged history of blood-glucose records under date headers and lets the user edit a
 * reading, delete a record, or attach a reason or remark to it. Pages arrive through the view
 * model's listBgData as day groups, which are flattened into the shared list that the adapter
 * renders. An edit or delete result resets to page 1, clears the list and reloads it. Row click
 * handlers only copy the chosen record's id, day, deviation status and reason into fields, and the
 * dialogs opened next read those fields, so the click must come first. A submitted reason or
 * remark is posted directly over HTTP, and the matching list entry is then patched in place
 * instead of reloaded.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.prinozo.mmcassistant.databinding.ItemHistoryBgListBinding;
import com.prinozo.mmcassistant.dialog.ModifyDialog;
import com.prinozo.mmcassistant.model.BgRule;
import com.prinozo.mmcassistant.model.HistoryBgListData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.SugarOrPressExceptionDialogUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBgFragment extends ModelFragment<FragmentHistoryBinding, HistoryOneViewModel> {

    /**
     * Assigned by the generated view binding; shown briefly after a reason or remark is saved.
     */
    @BindView(R.id.iv_success)
    ImageView ivSuccess;
    private CommonAdapter adapter;
    /**
     * One-based index of the last requested page; load-more increments it before requesting, and a
     * failed load steps it back.
     */
    private int page = 1;
    private ImageWatcherHelper iwHelper;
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
    private String reasonType = "";
    private String reason = "";
    private int deviationStatus;
    /**
     * Flattened records of all loaded pages in display order; the adapter renders this same
     * instance, so it is only cleared and appended to, never replaced.
     */
    private List<HistoryBgListData.ListBean> list = new ArrayList<>();

    /**
     * Never reassigned here, so it stays 1: it goes to the modify dialog and into each record, and
     * it makes delete use the glucose variant.
     */
    private int type = 1;// 1血糖 2血压

    private ModifyDialog modifyDialog;


    private BgRule bgRule;
    /**
     * Adapter position of the row whose value was tapped; showDialog and modify both read it, so
     * the list must not change between opening the dialog and confirming.
     */
    private int selectPosition = 0;
    private HistoryBgListData historyOneListData;
    private SugarOrPressExceptionDialogUtils sugarOrPressExceptionDialogUtils;
    /**
     * measureDay and recordId come from the row whose edit icon was last tapped and feed the
     * operate dialog title, delete and submit.
     */
    private String measureDay;
    private String recordId;

    @Override
    protected int getLayoutId() {
        // Creates the view model scoped to this fragment as a side effect of supplying the layout
        // id.
        viewModel = ViewModelProviders.of(this).get(HistoryOneViewModel.class);

        return R.layout.fragment_history;
    }

    @Override
    protected void initEventAndData() {
        // Only the dialog's first value is used, as the new glucose reading; the other two are
        // ignored.
        modifyDialog = new ModifyDialog(getContext(), type) {
            @Override
            public void confirm(String pressure, String pressure1, String pulse) {
                HistoryBgFragment.this.modify(pressure);
            }
        };
        // On API 21 and above the image viewer gets a zero status-bar offset; below that the real
        // status bar height is passed.
        boolean fullScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(!fullScreen ? StatusBarUtil.getStatusBarHeight(getActivity()) : 0)
                .setErrorImageRes(R.mipmap.error_picture);
        // The view and observers are set up before the two requests are made, so results find the
        // adapter and observers in place.
        initView();
        initViewModel();
        viewModel.getBgRule();
        ((HistoryOneViewModel) viewModel).getBgList(page);
    }

    private void initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<HistoryBgListData.ListBean>(getContext(), R.layout.item_history_bg_list, list) {
            @Override
            protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final HistoryBgListData.ListBean dataBean, final int position) {
                // The binding was attached to the row view in onCreateViewHolder below, which is
                // why getBinding finds it here.
                ItemHistoryBgListBinding dataBinding = (ItemHistoryBgListBinding) DataBindingUtil.getBinding(holder.itemView);
                dataBinding.setDataBgBean(dataBean);
                dataBinding.executePendingBindings();

                // Stores the row position, then fills the modify dialog with that record's
                // reading.
                dataBinding.img3.setOnClickListener(view -> {
                    selectPosition = position;
                    showDialog();
                });
                dataBinding.ivEdit.setOnClickListener(v -> {
                    recordId = dataBean.id;
                    measureDay = dataBean.measure_day;
                    deviationStatus = dataBean.deviation_status;
                    reasonType = dataBean.deviant_bg.reason_type;
                    reason = dataBean.deviant_bg.reason;

                    // isDel is true when the span is empty, "-", or its numeric part (all but the
                    // last character) has an absolute value of at most 30; for example, digits -25
                    // allow delete and 31 hide it.
                    String fitTimeSpanByNow = DateUtils.getFitTimeSpanByNow(dataBean.measure_at, 1);
                    Boolean isDel = false;
                    if (TextUtils.isEmpty(fitTimeSpanByNow) || fitTimeSpanByNow.equals("-") || Math.abs(Integer.valueOf(fitTimeSpanByNow.substring(0, fitTimeSpanByNow.length() - 1))) <= 30) {
                        isDel = true;
                    }
                    //编辑显示异常原因按钮
                    showOperateDialog(isDel);
                });

                // A header appears on the first row and wherever the date differs from the
                // previous row, so the records of one day group, which stay adjacent after
                // flattening, share one header.
                if (position == 0) {
                    dataBinding.header.setVisibility(View.VISIBLE);
                    dataBinding.header.setText(dataBean.date);
                } else {
                    if (dataBean.date.equals(list.get(position - 1).date)) {
                        dataBinding.header.setVisibility(View.GONE);
                    } else {
                        dataBinding.header.setVisibility(View.VISIBLE);
                        dataBinding.header.setText(dataBean.date);
                    }
                }
                // A null record_id means no reason is attached, so the reason panel hides; a
                // remark shows only when deviation_status is 1 and the remark is non-empty.
                // deviant_bg itself must be non-null here.
                if (dataBean.deviant_bg.record_id == null) {
                    dataBinding.bottom.setVisibility(View.GONE);
                    dataBinding.tvRemark.setVisibility(dataBean.deviation_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? View.VISIBLE : View.GONE);
                    // The remark is wrapped in a colored font tag and parsed with Html.fromHtml.
                    String content = "备注信息：<font color='#333333'>" + (dataBean.deviation_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? dataBean.remark : "") + "</font> ";
                    dataBinding.tvRemark.setText(dataBean.deviation_status == 1 && !TextUtils.isEmpty(dataBean.remark) ? Html.fromHtml(content) : "");
                } else {
                    dataBinding.tvRemark.setVisibility(View.GONE);
                    dataBinding.bottom.setVisibility(View.VISIBLE);

                    dataBinding.text2.setText(dataBean.deviant_bg.reason_type_desc);

                    if (TextUtils.isEmpty(dataBean.deviant_bg.reason))
                        dataBinding.linearLayout3.setVisibility(View.GONE);
                    else {
                        dataBinding.linearLayout3.setVisibility(View.VISIBLE);
                        dataBinding.text4.setText(dataBean.deviant_bg.reason);
                    }

                    // A new grid adapter is built on every bind, and only when the record has
                    // images.
                    if (dataBean.deviant_bg.img_url != null && dataBean.deviant_bg.img_url.size() > 0) {
                        dataBinding.gridView.setVisibility(View.VISIBLE);
                        GridAdapter gridAdapter = new GridAdapter<HistoryBgListData.ListBean.ImgBean>(dataBean.deviant_bg.img_url, R.layout.item_fb_list_image) {

                            @Override
                            public void bindView(ViewHolder holder, HistoryBgListData.ListBean.ImgBean imgBean) {
                                ImageView iv_object = (ImageView) holder.getView(R.id.img1);
                                holder.setImageResource(R.id.img1, imgBean.url);
                                iv_object.setOnClickListener(v -> {
                                    // Opens the viewer over all of the record's image URIs and
                                    // maps the tapped thumbnail to each index whose URL matches;
                                    // for example, tapping the second of three images gives three
                                    // URIs and the mapping {1: this view}.
                                    SparseArray<ImageView> imageViews = new SparseArray<>();
                                    List<Uri> uris = new ArrayList<>();
                                    for (int i = 0; i < dataBean.deviant_bg.img_url.size(); i++) {
                                        uris.add(Uri.parse(dataBean.deviant_bg.img_url.get(i).url));
                                        if (imgBean.url.equals(dataBean.deviant_bg.img_url.get(i).url))
                                            imageViews.put(i, iv_object);
                                    }
                                    iwHelper.show(iv_object, imageViews, uris);
                                });
                            }
                        };
                        dataBinding.gridView.setAdapter(gridAdapter);
                    } else {
                        dataBinding.gridView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public com.zhy.adapter.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates through data binding so that convert can fetch the binding, then runs
                // the same holder hooks the base adapter would.
                ItemHistoryBgListBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                com.zhy.adapter.recyclerview.base.ViewHolder holder = new com.zhy.adapter.recyclerview.base.ViewHolder(mContext, binding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, viewType);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    //底部弹框
    private BaseCustomDialog baseCustomDialog;

    /**
     * The dialog and its listener are created once and reused; the listener reads recordId and the
     * other fields at click time, so it acts on the row most recently chosen.
     */
    private void showOperateDialog(boolean isDel) {
        if (baseCustomDialog == null) {
            baseCustomDialog = new BaseCustomDialog(getActivity(), R.layout.dialog_operate_sugar, new int[]{R.id.tv_del_record, R.id.tv_supplement_desc});
            baseCustomDialog.setOnCenterItemClickListener((dialog, view) -> {
                switch (view.getId()) {
                    case R.id.tv_del_record:
                        showSettingDialog();
                        break;
                    case R.id.tv_supplement_desc:
                        showExceptionReason();
                        break;
                    default:
                        break;
                }
            });
        }
        baseCustomDialog.show();
        // Delete visibility and title are reapplied on every show, because the dialog is reused
        // across rows.
        baseCustomDialog.showDel(isDel);
        baseCustomDialog.setTitle("请选择您对" + measureDay + (type == 1 ? "血糖记录的操作" : "血压记录的操作"));
    }

    /**
     * Asks for confirmation; confirming closes the dialog and requests deletion of recordId, and
     * the list reloads when result 99 arrives.
     */
    private void showSettingDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_delete_detail, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(true).create();

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.cancel());

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            alertDialog.cancel();
            //type 1血糖 2血压
            ((HistoryOneViewModel) viewModel).deleteSugarRecord(recordId, type == 1);
        });
        alertDialog.show();
    }

    /**
     * 异常补充
     */
    private void showExceptionReason() {
        // Built fresh each time. A deviation status other than 1 requires a reason type, while
        // status 1 requires remark text; invalid input shows a toast and returns before dismiss,
        // leaving the dialog open.
        SugarOrPressExceptionDialogUtils sugarOrPressExceptionDialogUtils = new SugarOrPressExceptionDialogUtils(getActivity(), R.layout.dialog_supplement_sugar_exception_reason, new int[]{R.id.tv_operate, R.id.iv_close}, true, true);
        sugarOrPressExceptionDialogUtils.setOnCenterItemClickListener((dialog, view, content, reasonType, reasonTypeDesc) -> {
            switch (view.getId()) {
                case R.id.tv_operate:
                    if (deviationStatus != 1) {
                        if (TextUtils.isEmpty(reasonType)) {
                            ToastUtil.getInstance().showToast("请选择血糖异常诱因");
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.getInstance().showToast("请输入备注");
                            return;
                        }
                    }
                    //提交异常原因
                    submitExceptionDesc(true, content, reasonType, recordId, reasonTypeDesc);
                    dialog.dismiss();
                    break;
                case R.id.iv_close:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        });
        sugarOrPressExceptionDialogUtils.show();
        // The flag tells the dialog whether a reason type applies (status not 1) and passes the
        // stored reason and reason type.
        sugarOrPressExceptionDialogUtils.setTitleAndState(measureDay + "血糖记录", deviationStatus != 1, reason, reasonType);

    }


    /**
     * @param isSugar true:血糖  false:血压
     */
    private void submitExceptionDesc(boolean isSugar, String content, String reasonType, String recordId,String reasonTypeDesc) {
        // The endpoint and params depend on deviationStatus: status 1 sends a remark, any other
        // status sends reason_type and reason; type and id are always added.
        String path;
        Map<String, String> params = new HashMap<>();
        if (deviationStatus != 1) {
            params.put("reason_type", reasonType);
            params.put("reason", content);
            path = "api/health/v1/bg_bp/reason";
        } else {
            params.put("remark", content);
            path = "api/health/v1/bg_bp/remark";
        }
        params.put("type", isSugar ? "1" : "2");
        params.put("id", recordId);
        // ENV_TYPE is used as a one-based index into NEW_SERVICE_URLS.
        ViseHttp.POST(path)
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onMyError(int code, String errorMsg) {
                        super.onMyError(code, errorMsg);
                        ToastUtil.getInstance().showToast(errorMsg);
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // A status of 0 means success; otherwise the server's msg is shown. If
                            // the view is already unbound, the method returns without touching the
                            // list.
                            if (jsonObject.getInt("status") == 0) {
                                if (ivSuccess == null)
                                    return;
                                ivSuccess.setVisibility(View.VISIBLE);
                                // Hides the tick after 500 ms; it is checked again because the
                                // view may be unbound by then.
                                new Handler().postDelayed(() -> { if (ivSuccess != null) ivSuccess.setVisibility(View.GONE); }, 500);
                                //找到位置
                                for (int i = 0; i < list.size(); i++) {
                                    // The first record with a matching id takes the remark or the
                                    // reason, chosen by its own deviation_status, and only that
                                    // row is redrawn.
                                    if (list.get(i).id.equals(recordId)) {
                                        if (list.get(i).deviation_status == 1) {
                                            list.get(i).remark = content;
                                        } else {
                                            list.get(i).deviant_bg.reason = content;
                                            list.get(i).deviant_bg.reason_type_desc = reasonTypeDesc;
                                        }
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            } else {
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Wires load-more and the three view-model observers.
     */
    private void initViewModel() {
        // page is incremented before the request; a failed load (result 102) steps it back, so the
        // next load-more asks for that page again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> ((HistoryOneViewModel) viewModel).getBgList(++page));

        ((HistoryOneViewModel) viewModel).listBgData.observe(this, listOneData -> {
            if (listOneData != null) {
                Log.e("pan", "" + listOneData.size());
                // An empty page shows the no-data view only when nothing has been loaded at all;
                // in every case it marks the end and stops auto load-more.
                if (listOneData.size() == 0) {
                    if (list.size() == 0) {
                        binding.linearLayout1.setVisibility(View.GONE);
                        binding.noData.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setEnableAutoLoadMore(false);
                } else {
                    // Each group's items take the page type and the group date, then are appended;
                    // two groups of 3 and 2 items add 5 rows.
                    for (HistoryBgListData data : listOneData) {
                        for (HistoryBgListData.ListBean ListBean : data.items) {
                            ListBean.type = type;
                            ListBean.date = data.date;
                            list.add(ListBean);
                        }
                    }
                    refreshLayout.finishLoadMore(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ((HistoryOneViewModel) viewModel).bgRule.observe(this, bgRule -> {
            // Kept for onMessageEvent, which updates this object in place, and bound to the
            // layout.
            this.bgRule = bgRule;
            binding.setBgRule(this.bgRule);
        });
        ((HistoryOneViewModel) viewModel).result.observe(this, integer -> {
            // 100 follows an edit and 99 a delete; both reset to page 1 and reload after clearing.
            if (integer == 100) {
                ToastUtil.getInstance().showToast("修改成功");
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                // Clears the no-more-data state left by an earlier empty page, so loading works
                // again after the reload.
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableAutoLoadMore(true);
                ((HistoryOneViewModel) viewModel).getBgList(page);
            } else if (integer == 99) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableAutoLoadMore(true);
                ((HistoryOneViewModel) viewModel).getBgList(page);
            } else {
                // Any other result code ends the refresh and load-more spinners; 102, a page that
                // failed to load, also steps page back.
                if (integer == 102) page--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showDialog() {
        // Fills the modify dialog with the reading at selectPosition; the other two fields are
        // blank.
        HistoryBgListData.ListBean listBean = list.get(selectPosition);
        modifyDialog.setEditText(listBean.bg, "", "");
    }

    /**
     * Sends the new reading for the record at selectPosition; a result of 100 then triggers a
     * reload.
     */
    private void modify(String bg) {
        Map<String, String> map = new HashMap<>();
        map.put("id", list.get(selectPosition).id);
        map.put("bg", bg);
        ((HistoryOneViewModel) viewModel).modifyData(type, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Handles only this tag; its data must be a BgRule, otherwise the cast throws.
        if ("fresh_sugar_tagret".equals(messageEvent.tag)) {
            BgRule bgRule1 = (BgRule) messageEvent.data;
            if (bgRule1 == null || bgRule == null || text2 == null || text3 == null)
                return;
            text2.setText(bgRule1.getGluInteral());
            text3.setText(bgRule1.getGlu120Interal());
            // bgRule holds whatever the bgRule observer last delivered; an event before that
            // arrives is skipped above. Only the four target fields are copied, so the
            // bound view keeps the same object.
            bgRule.glu = bgRule1.glu;
            bgRule.glu_0 = bgRule1.glu_0;
            bgRule.glu_120 = bgRule1.glu_120;
            bgRule.glu_120_min = bgRule1.glu_120_min;
        }
    }
}
