/*
 * Shows a pull-to-refresh list of feedback entries fetched from a remote feedback-list endpoint.
 * Each row binds one entry and fills two image grids: one from the entry's own images and one from
 * the images of the first element of its nested _list. initEventAndData wires the refresh listener
 * and adapter, builds the image viewer in init, then fetches. Each fetch either replaces the
 * shared list in place and notifies the adapter, or swaps in the no-data view on an empty result
 * or an error. Tapping a thumbnail opens a full-screen viewer over every image in that grid, and
 * back presses go to the viewer first.
 */
package com.prinozo.mmcassistant.activity;

import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.databinding.ActivityFeedBackListBinding;
import com.prinozo.mmcassistant.databinding.ItemFeedbackBinding;
import com.prinozo.mmcassistant.legacyadapter.GridAdapter;
import com.prinozo.mmcassistant.model.FeedBack;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListActivity extends ModelActivity<ActivityFeedBackListBinding> {
    /**
     * The adapter holds this list by reference, so getFeedBack mutates it with clear and addAll;
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<FeedBack.ListBeanX> list = new ArrayList<>();
    private CommonAdapter<FeedBack.ListBeanX> adapter;
    /**
     * Created in init(), after the adapter exists. Thumbnail clicks and onBackPressed read it.
     */
    private ImageWatcherHelper iwHelper;

    @Override
    public void initEventAndData() {
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            getFeedBack();
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<FeedBack.ListBeanX>(this, R.layout.item_feedback, list) {
            @Override
            protected void convert(ViewHolder holder, FeedBack.ListBeanX listBeanX, int position) {
                // A binding is found here only because onCreateViewHolder inflates rows through
                // DataBindingUtil, which attaches the binding to the row's root view.
                ItemFeedbackBinding b = DataBindingUtil.getBinding(holder.itemView);
                b.setFeedBackList(listBeanX);
                // Applying the binding at once makes a recycled row show the new entry before it
                // is drawn, instead of one frame of the previous entry.
                b.executePendingBindings();
                // A grid adapter is set only when there are images; otherwise it is cleared so a
                // recycled row does not show its last entry's images.
                if (listBeanX.img.size() > 0) {
                    b.gridView1.setAdapter(new GridAdapter<FeedBack.ListBeanX.ImgBean>(
                            listBeanX.img, R.layout.item_fb_list_image) {

                        @Override
                        public void bindView(GridAdapter.ViewHolder viewHolder,
                                                FeedBack.ListBeanX.ImgBean imgBean) {
                            ImageView imageView = viewHolder.getView(R.id.img1);
                            viewHolder.setImageResource(R.id.img1,imgBean.url);

                            // Builds the viewer's URI list from every image in this grid. It maps
                            // this thumbnail's view to each index whose URL equals the tapped one,
                            // so the viewer opens on that image. For example, with URLs [a, b, a],
                            // tapping an "a" thumbnail puts this view at indexes 0 and 2.
                            imageView.setOnClickListener(v -> {
                                SparseArray<ImageView> holderSparseArray = new SparseArray<>();
                                List<Uri> datas = new ArrayList<>();
                                for (int i = 0; i < listBeanX.img.size(); i++) {
                                    datas.add(Uri.parse(listBeanX.img.get(i).url));

                                    if (imgBean.url.equals(listBeanX.img.get(i).url)) {
                                        holderSparseArray.put(i, imageView);
                                    }

                                }

                                iwHelper.show(imageView, holderSparseArray, datas);

                            });
                        }
                    });
                } else {
                    b.gridView1.setAdapter(null);
                }

                // Both checks are needed: get(0) on an empty _list would throw. Only the first
                // element's images are shown; later elements of _list are not displayed.
                if(listBeanX._list.size()>0&&listBeanX._list.get(0).img.size()>0){
                    b.gridView2.setAdapter(new GridAdapter<FeedBack.ListBeanX.ImgBean>(
                            listBeanX._list.get(0).img, R.layout.item_fb_list_image) {

                        @Override
                        public void bindView(GridAdapter.ViewHolder viewHolder,
                                                FeedBack.ListBeanX.ImgBean imgBean) {
                            ImageView imageView = viewHolder.getView(R.id.img1);
                            viewHolder.setImageResource(R.id.img1,imgBean.url);

                            // Same viewer setup as the first grid, but over the images of _list's
                            // first element.
                            imageView.setOnClickListener(v -> {
                                SparseArray<ImageView> holderSparseArray = new SparseArray<>();
                                List<Uri> datas = new ArrayList<>();
                                for (int i = 0; i < listBeanX._list.get(0).img.size(); i++) {
                                    datas.add(Uri.parse(listBeanX._list.get(0).img.get(i).url));

                                    if (imgBean.url.equals(listBeanX._list.get(0).img.get(i).url)) {
                                        holderSparseArray.put(i, imageView);
                                    }

                                }

                                iwHelper.show(imageView, holderSparseArray, datas);

                            });
                        }
                    });
                } else {
                    b.gridView2.setAdapter(null);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are inflated through data binding so that convert() can read the binding
                // back from holder.itemView. The next two calls keep the holder-created hook and
                // the item click listeners wired, as they are for holders the adapter creates
                // itself.
                ItemFeedbackBinding b = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                ViewHolder viewHolder = new ViewHolder(mContext, b.getRoot());
                onViewHolderCreated(viewHolder, viewHolder.getConvertView());
                setListener(parent, viewHolder, viewType);
                return viewHolder;
            }
        };
        binding.recyclerView.setAdapter(adapter);
        init();
        getFeedBack();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feed_back_list;
    }

    private void init() {
        // From Lollipop on, the viewer gets 0 as its translucent-status value; older versions get
        // the status bar height instead.
        boolean isEnableTranslucentStatus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(
                        isEnableTranslucentStatus ? 0 : StatusBarUtil.getStatusBarHeight(this)
                )
                .setErrorImageRes(R.drawable.error_picture);

    }
    /**
     * Runs once at startup and again on each pull-to-refresh. The base URL is chosen by the
     * current environment index.
     */
    private void getFeedBack() {
        ViseHttp.GET("api/basic/v1/feedback/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]).
                request(new MyCallBack<BaseModel<FeedBack>>() {
                    @Override
                    public void onResponse(BaseModel<FeedBack> response) {
                        // Refresh is finished before branching, so the spinner stops whether or
                        // not data arrived.
                        binding.refreshLayout.finishRefresh();
                        // On an empty or null list, the rows from the previous fetch stay in the
                        // adapter but are hidden along with the refresh layout.
                        if (response.getData().list == null || response.getData().list.size() == 0) {
                            binding.noData.setVisibility(View.VISIBLE);
                            binding.refreshLayout.setVisibility(View.GONE);
                        } else {
                            list.clear();
                            list.addAll(response.getData().list);
                            adapter.notifyDataSetChanged();
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                            binding.noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Any error shows the no-data view in place of the list, the same as an
                        // empty result.
                        binding.noData.setVisibility(View.VISIBLE);
                        binding.refreshLayout.setVisibility(View.GONE);
                        binding.refreshLayout.finishRefresh();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // The viewer consumes back while it is showing an image. The activity handles back only
        // when the viewer declines it.
        if (!iwHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
