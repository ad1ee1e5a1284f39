/*
 * Shows a paged list of messages of one type, taken from the "id" intent extra and sent to the
 * server as the "type" parameter. Each response is appended to datas, and the ListView adapter
 * reads that same list. Pull-to-refresh resets to page 1 and clears the list, and load-more asks
 * for the next page; both go through initData. A row's detail area opens WebActivity with the
 * message url. Its picture opens a full-screen zoomable popup, and a long press there asks for
 * storage permissions before showing a download dialog.
 */
package com.prinozo.mmcassistant.ui.home.messege;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.dialog.DonwloadDialog;
import com.prinozo.mmcassistant.model.MessegeList;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.util.view.ZoomImageView;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MessegeListActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {


    /**
     * Page numbers start at 1; onLoadMore raises this before requesting, and onRefresh sets it
     * back to 1.
     */
    private int page_no = 1;//页数
    private int page_size = 10; //每页的个数
    private CommonAdapter<MessegeList.DataBean.ListBean> commonAdapter;
    /**
     * The adapter is built on this list object, so changing it and calling notifyDataSetChanged is
     * enough to update the ListView.
     */
    private List<MessegeList.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Besides the request parameter, row binding compares this value with "3" and "2" to decide
     * whether the detail area shows.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messege_list);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // The "name" extra gives the screen title.
        tbv.setTitle(name);

        initSmartRefreshLayout();

        initData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        // The base URL is picked by ENV_TYPE - 1, so ENV_TYPE 1 selects the first entry of
        // NEW_SERVICE_URLS.
        ViseHttp.GET("/api/v4/user/message/type/detail")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("type", id)
                .addParam("page_no", String.valueOf(page_no))
                .addParam("page_size", String.valueOf(page_size))
                .request(new MyACallBack<MessegeList>() {
                    @Override
                    public void onResponse(MessegeList data) {
                        // Both loaders are finished on every response, because the same callback
                        // serves refresh, load-more and the first load.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        List<MessegeList.DataBean.ListBean> mlist = data.getData().getList();
                        String count = data.getData().getCount();
                        // A null list marks the end of the data and leaves datas and the no-data
                        // view unchanged. An empty but non-null list still reaches initViews.
                        if (mlist != null) {
                            initViews(mlist, count);
                        } else {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    private void initViews(List<MessegeList.DataBean.ListBean> mlist, String count) {

        // Pages are appended in order. For example, page 1 with 10 items and then page 2 with 4
        // items leaves 14 rows.
        datas.addAll(mlist);

        // The no-data view depends on the whole accumulated list, so an empty later page does not
        // show it while earlier rows remain.
        if (datas.size() == 0) {
            include_nodata.setVisibility(View.VISIBLE);
        } else {
            include_nodata.setVisibility(View.GONE);
        }

        // The first response creates the adapter around datas; later responses only notify it,
        // since datas already holds the new items.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<MessegeList.DataBean.ListBean>(MessegeListActivity.this,
                    datas, R.layout.layout_messege_list_listview) {
                @Override
                public void convert(ViewHolder holder, MessegeList.DataBean.ListBean listBean, int position) {
                    holder.setText(R.id.tv_time, listBean.getCreate_at())
                            .setText(R.id.tv_title, listBean.getTitle())
                            .setText(R.id.tv_content, listBean.getContent());

                    ImageView iv = holder.getView(R.id.iv);
                    TextView tv_0 = holder.getView(R.id.tv_0);
                    LinearLayout ll_detail = holder.getView(R.id.ll_detail);
                    // Row views are reused, so both branches set visibility on every bind. Types
                    // "3" and "2" use INVISIBLE, which hides these views but keeps their space in
                    // the layout.
                    if (id.equals("3") || id.equals("2")) {
                        tv_0.setVisibility(View.INVISIBLE);
                        ll_detail.setVisibility(View.INVISIBLE);
                    } else {
                        tv_0.setVisibility(View.VISIBLE);
                        ll_detail.setVisibility(View.VISIBLE);
                    }
                    // Rows without a picture hide the image view, so the click listener below
                    // cannot be reached for them.
                    if (TextUtils.isEmpty(listBean.getPicture())) {
                        iv.setVisibility(View.GONE);
                    } else {
                        iv.setVisibility(View.VISIBLE);
                        Glide.with(iv).load(listBean.getPicture()).into(iv);
                    }

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImageWindow(listBean.getPicture());
                        }
                    });

                    int content_type = listBean.getContent_type();
                    int msg_type = listBean.getMsg_type();
                    // This runs after the visibility set above, so for content type 3 with message
                    // type 5 it overrides that choice and hides the detail area. On the next bind
                    // of this view the branch above sets visibility again.
                    if (content_type == 3 && msg_type == 5) {
                        holder.setVisible(R.id.ll_detail, false);
                    }

                    // The row view's own context starts WebActivity, passing the message url and
                    // title as extras.
                    holder.setOnClickListener(R.id.ll_detail, v -> {
                        String title = listBean.getTitle();
                        String url = listBean.getUrl();
                        Intent intent = new Intent(holder.getConvertView().getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        holder.getConvertView().getContext().startActivity(intent);
                    });
                }
            };
            listview.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }


    private void showImageWindow(final String content) {
        // The popup covers the whole window in both width and height.
        final PopupWindow img_window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_question_detail_zoom_image, null);

        ZoomImageView iv_zoom = view.findViewById(R.id.iv_zoom);
        Glide.with(this).load(content).into(iv_zoom);
        // Tapping the image closes the popup.
        iv_zoom.setOnClickListener(v -> {
            if (img_window != null) {
                if (img_window.isShowing()) {
                    img_window.dismiss();
                }
            }
        });
        // A long press leads to saving the image, and only after the storage permission request.
        iv_zoom.setOnLongPressListener(new ZoomImageView.OnLongPressListener() {
            @Override
            public void onLongPress(View view) {
                applyPermission(content);
            }
        });

        img_window.setContentView(view);
        // A background drawable is set together with outside-touchable and focusable, so touches
        // outside the popup and the back key can close it.
        img_window.setBackgroundDrawable(new ColorDrawable());
        img_window.setOutsideTouchable(true);
        img_window.setFocusable(true);

        // The popup is shown centred over the activity's decor view.
        img_window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Write and read external storage permissions are requested together before a download.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private void applyPermission(String content) {
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The download dialog opens only when every requested permission is granted; a
                // partial grant or a denial does nothing.
                if (all) {
                    new DonwloadDialog(MessegeListActivity.this, content).show();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared and the adapter told before the request, so old rows disappear at
        // once and page 1 does not stack on top of them.
        page_no = 1;
        datas.clear();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is added to the end of datas when its response arrives.
        page_no++;
        initData();
    }

    /**
     * ButterKnife fills these fields during onCreate, before initSmartRefreshLayout and initData
     * use them.
     */
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.include_nodata)
    View include_nodata;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
}
