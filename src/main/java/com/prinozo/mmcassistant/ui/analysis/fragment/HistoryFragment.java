/*
 * Shows one kind of health record (the type argument: 1 blood sugar, 2 blood pressure, 3 height
 * and weight, 4 exercise) as a date-grouped list that loads more pages on pull-up, and lets the
 * user edit a record. initEventAndData reads the type, builds the edit dialog and, for types below
 * 3, the photo viewer. It then sets up the adapter and the observers before asking
 * HistoryViewModel for the first page. Each page is flattened into list, and a tapped row's index
 * in selectPosition carries an edit through showDialog, modify and the result observer.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridAdapter;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentHistoryBinding;
import com.prinozo.mmcassistant.databinding.ItemHistoryListBinding;
import com.prinozo.mmcassistant.dialog.ModifyDialog;
import com.prinozo.mmcassistant.model.BgFormData;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The binding and viewModel fields used below come from ModelFragment, since neither is declared
 * here.
 */
public class HistoryFragment extends ModelFragment<FragmentHistoryBinding, HistoryViewModel> {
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
    /**
     * Holds every record from every loaded page in one flat list, appended in server order; the
     * adapter reads it directly and compares neighbouring rows to place date headers.
     */
    private List<HistoryListData.DataBeanX.DataBean> list = new ArrayList<>();
    private CommonAdapter adapter;
    private int type = 0;//1、2、3、4分别代表 血糖、血压、身高体重、运动
    private HistoryListData historyListData;
    /**
     * Read by showDialog, modify and the result observer, so it must still point at the edited row
     * when the edit result arrives.
     */
    private int selectPosition = 0;//记录selectposition ，为了弹出修改dialog
    private ModifyDialog modifyDialog;
    /**
     * Kept so that, after a successful type 3 or 4 edit, the row can be patched in place without
     * reloading.
     */
    private String modifyOne = "";//修改时输入的第一个值
    private String modifyTwo = "";

    @Override
    protected int getLayoutId() {
        // viewModel is set here, and initEventAndData uses it, so getLayoutId must run first.
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        return R.layout.fragment_history;
    }

    @Override
    protected void initEventAndData() {
        type = getArguments().getInt("type", 0);
        // The dialog's confirm hands the entered values to modify, which sends them for the row in
        // selectPosition.
        modifyDialog = new ModifyDialog(getContext(), type) {
            @Override
            public void confirm(String one, String two, String three) {
                modify(one, two, three);
            }
        };
        // The image viewer is only needed where the adapter shows photos of abnormal readings,
        // which is types 1 and 2.
        if ((type < 3)) {
            iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                    .setTranslucentStatus(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? StatusBarUtil.getStatusBarHeight(getActivity()) : 0) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                    .setErrorImageRes(R.mipmap.error_picture); // 配置error图标，如果不介意使用lib自带的图标，并不一定要调用这个API
        }
        // initView must run before initViewModel, because the list observer calls
        // adapter.notifyDataSetChanged and adapter is created in initView.
        initView();
        initViewModel();
        viewModel.getList(type);
    }

    public ImageWatcherHelper iwHelper;


    private void initView() {
        // Only the blood sugar list listens for events and keeps the rlt block, whose text2 and
        // text3 show the target ranges updated in onMessageEvent.
        if (type == 1) {
            EventBus.getDefault().register(this);
        } else {
            rlt.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<HistoryListData.DataBeanX.DataBean>(getContext(), R.layout.item_history_list, list) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final HistoryListData.DataBeanX.DataBean dataBean, final int position) {
                // The binding can be fetched from itemView only because onCreateViewHolder below
                // inflates the row through DataBinding.
                ItemHistoryListBinding itemBinding = ((ItemHistoryListBinding) DataBindingUtil.getBinding(holder.itemView));
                itemBinding.setDataBean(dataBean);
                itemBinding.executePendingBindings();
                // All three icons open the edit dialog for the position captured when this row was
                // bound.
                itemBinding.img4.setOnClickListener(v -> {
                    selectPosition = position;
                    showDialog();
                });
                itemBinding.img.setOnClickListener(v -> {
                    selectPosition = position;
                    showDialog();
                });
                itemBinding.img3.setOnClickListener(v -> {
                    selectPosition = position;
                    showDialog();
                });
                // A date header shows on the first row and on any row whose date differs from the
                // row above. For dates A, A, B, headers appear on rows 0 and 2, so list must stay
                // grouped by date.
                if (position == 0) {
                    itemBinding.header.setVisibility(View.VISIBLE);
                    itemBinding.header.setText(dataBean.date);
                } else {//和前一个数据对比，
                    String headerName = list.get(position - 1).date;
                    if (dataBean.date.equals(headerName)) {
                        itemBinding.header.setVisibility(View.GONE);
                    } else {
                        itemBinding.header.setVisibility(View.VISIBLE);
                        itemBinding.header.setText(dataBean.date);
                    }
                }
                //当血糖或者血压出现异常时
                if (type <= 2 && dataBean.normal != 1) {
                    if (dataBean.deviantDataBean == null) {
                        itemBinding.bottom.setVisibility(View.GONE);//隐藏异常布局
                    } else {
                        itemBinding.bottom.setVisibility(View.VISIBLE);//显示异常布局
                        itemBinding.text2.setText(dataBean.deviantDataBean.reason_type_text);//标题的中文异常原因
                        if (TextUtils.isEmpty(dataBean.deviantDataBean.reason)) {
                            itemBinding.linearLayout3.setVisibility(View.GONE);//异常原因隐藏
                        } else {
                            itemBinding.linearLayout3.setVisibility(View.VISIBLE);//异常原因可见
                            itemBinding.text4.setText(dataBean.deviantDataBean.reason);//异常原因
                        }
                        if (dataBean.deviantDataBean.img_url != null) {//有图片
                            itemBinding.gridView.setVisibility(View.VISIBLE);//图片可见
                            GridAdapter<HistoryListData.DataBeanX.ImgBean> girlAdapter = new GridAdapter<HistoryListData.DataBeanX.ImgBean>(dataBean.deviantDataBean.img_url, R.layout.item_fb_list_image) {
                                @Override
                                public void bindView(ViewHolder holder, HistoryListData.DataBeanX.ImgBean image) {
                                    ImageView view = (ImageView) holder.getView(R.id.img1);
                                    holder.setImageResource(R.id.img1, image.url);
                                    // Builds the URI list of all photos of this record and maps
                                    // the index of each photo with the tapped URL to this view.
                                    // For URLs [a, b, c] and a tap on b, imageArry is {1: view}
                                    // and the viewer opens on b.
                                    view.setOnClickListener(v -> {
                                        SparseArray<ImageView> imageArry = new SparseArray<>();
                                        List<Uri> uris = new ArrayList<>();
                                        for (int i = 0; i < dataBean.deviantDataBean.img_url.size(); i++) {
                                            uris.add(Uri.parse(dataBean.deviantDataBean.img_url.get(i).url));
                                            if (image.url.equals(dataBean.deviantDataBean.img_url.get(i).url)) {
                                                imageArry.put(i, view);
                                            }
                                        }
                                        iwHelper.show(view, imageArry, uris);
                                    });
                                }
                            };
                            itemBinding.gridView.setAdapter(girlAdapter);

                        } else {
                            itemBinding.gridView.setVisibility(View.GONE);
                        }
                    }
                } else {//正常时
                    itemBinding.bottom.setVisibility(View.GONE);
                }

            }

            // Replaces the library's default inflation so each row's root carries a DataBinding,
            // while keeping its holder-created and listener hooks.
            @Override
            public com.zhy.adapter.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                //用DataBinding加载布局，convert中才能取到binding
                ItemHistoryListBinding itemBinding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                com.zhy.adapter.recyclerview.base.ViewHolder holder = new com.zhy.adapter.recyclerview.base.ViewHolder(mContext, itemBinding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, viewType);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initViewModel() {
        // Loading more just repeats getList; the next page is chosen by viewModel.last_time, which
        // the previous response set.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            viewModel.getList(type);
        });

        viewModel.listData.observe(this, historyListData -> {
            // An empty response shows the empty state only before any data has arrived. Later
            // empty pages fall through to the paging check below.
            if (historyListData.data.size() == 0 && this.historyListData == null) {
                binding.linearLayout1.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
            } else {
                this.historyListData = historyListData;
                if (historyListData.data.size() > 0) {
                    // Flattens date groups into list, giving each record the fragment's type and
                    // its group's date. For types 1 and 2, an abnormal record also gets the first
                    // deviant entry whose record_id equals its id.
                    for (HistoryListData.DataBeanX bean : historyListData.data) {
                        for (HistoryListData.DataBeanX.DataBean bean1 : bean.data) {
                            bean1.type = type;
                            bean1.date = bean.date;
                            if (bean.deviantData != null && bean1.normal != 1 && type < 3) {
                                for (HistoryListData.DataBeanX.DeviantDataBean bean3 : bean.deviantData) {
                                    if (bean1.id.equals(bean3.record_id)) {
                                        bean1.deviantDataBean = bean3;
                                        break;
                                    }
                                }
                            }
                            list.add(bean1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                //此处根据last_time判断是否还能上拉加载
                if ("".equals(viewModel.last_time)) {//没有更多数据了
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setEnableAutoLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        viewModel.result.observe(this, result -> {
            // After a blood sugar or blood pressure edit, the whole list is cleared and reloaded
            // from the first page, with paging re-enabled. Height and weight rows are patched with
            // the entered values at one decimal, e.g. "172" becomes "172.0", and exercise rows
            // with the entered count.
            if (result == 100) {
                ToastUtil.getInstance().showToast("修改成功");
                if (type == 1 || type == 2) {
                    viewModel.last_time = "";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableAutoLoadMore(true);
                    viewModel.getList(type);
                } else if (type == 3) {
                    list.get(selectPosition).height = String.format("%.1f", Float.valueOf(modifyOne));
                    list.get(selectPosition).weight = String.format("%.1f", Float.valueOf(modifyTwo));
                    adapter.notifyDataSetChanged();
                } else if (type == 4) {
                    list.get(selectPosition).num = modifyOne;
                    adapter.notifyDataSetChanged();
                }
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Fills the dialog from the selected row: one field for blood sugar and exercise, three for
     * blood pressure, two for height and weight.
     */
    private void showDialog() {
        // setEditText shows the dialog with the selected record's values.
        HistoryListData.DataBeanX.DataBean bean = list.get(selectPosition);
        if (type == 1) {
            modifyDialog.setEditText(bean.bg, "", "");
        } else if (type == 2) {
            modifyDialog.setEditText(bean.sbp, bean.dbp, bean.pulse);
        } else if (type == 3) {
            modifyDialog.setEditText(bean.height, bean.weight, "");
        } else if (type == 4) {//运动的情况数据不同，
            modifyDialog.setEditText(bean.num, "", "");
        }
    }

    /**
     * Sends the record id plus the fields for this type. The first two values are also stored for
     * the in-place row update after a successful height, weight or exercise edit.
     */
    private void modify(String one, String two, String three) {
        modifyOne = one;
        modifyTwo = two;
        Map<String, String> map = new HashMap<>();
        map.put("id", list.get(selectPosition).id);
        if (type == 1) {
            map.put("bg", one);
        } else if (type == 2) {
            map.put("sbp", one);
            map.put("dbp", two);
            map.put("pulse", three);
        } else if (type == 3) {
            map.put("height", one);
            map.put("weight", two);
        } else if (type == 4) {
            map.put("num", one);
        }
        viewModel.modifyData(type, map);
    }

    /**
     * The type goes into the arguments, which initEventAndData reads back.
     */
    public static HistoryFragment newInstance(int type) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in initView for the blood sugar list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only the "fresh_sugar_tagret" tag is handled: its BgFormData
     * sets the two range labels and, once a page has loaded, the glucose fields of
     * historyListData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if ("fresh_sugar_tagret".equals(messageEvent.tag)) {
            BgFormData data = (BgFormData) messageEvent.data;
            text2.setText(data.getGluInteral());
            text3.setText(data.getGlu120Interal());
            if (historyListData != null) {
                historyListData.glu = data.glu;
                historyListData.glu_0 = data.glu_0;
                historyListData.glu_120 = data.glu_120;
                historyListData.glu_120_min = data.glu_120_min;
            }
        }
    }
}
