/*
 * Shows the family-group screen. It loads share details and the list of bound members through
 * KinshipViewModel and renders them in a RecyclerView driven by BindAdapter. initEventAndData
 * creates the view model and fires both requests while the progress dialog shows. It then observes
 * two LiveData streams: one copies share fields into the adapter, the other refills the list the
 * adapter holds. Pull-to-refresh re-requests only the bound list, and a storage permission request
 * is started first and runs alongside the loading.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.BindAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityKinshipBinding;
import com.prinozo.mmcassistant.model.BindInfo;
import com.prinozo.mmcassistant.model.Kinshipinfo;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;

public class KinshipActivity extends ModelActivity<ActivityKinshipBinding> {
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_recycler)
    RecyclerView rvRecycler;
    String userName;
    String shareDesc;
    String shareTitle;
    String shareUrl;
    String shareQrcodeImg;
    BindAdapter bindAdapter;
    KinshipViewModel kinshipViewModel;
    /**
     * Read and write external storage, both passed to XXPermissions in applyPermission.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    public int getContentView() {
        return R.layout.activity_kinship;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Backing list owned here and handed to BindAdapter by reference; it is cleared and refilled
     * in place, never replaced, so the adapter keeps seeing the current rows.
     */
    List<BindInfo.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public void initEventAndData() {
        applyPermission();
        // The listener reads kinshipViewModel only when a refresh happens, by which time the
        // assignment below has run.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                kinshipViewModel.Get_bindlist();
                // The spinner is closed after a fixed 2000 ms delay, independent of when or
                // whether the bind list response arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // The dialog is passed into the view model; Get_Familygroup dismisses it on success or
        // error, while Get_bindlist leaves it alone.
        progressDialog.show();
        VdsAgent.showDialog((Dialog) progressDialog);
        // Built with new rather than through a ViewModelProvider, so it is tied to this activity
        // instance and is not kept across configuration changes.
        kinshipViewModel = new KinshipViewModel(this, progressDialog);
        kinshipViewModel.Get_Familygroup();
        kinshipViewModel.Get_bindlist();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecycler.setLayoutManager(layoutManager);
        bindAdapter = new BindAdapter(this, list, kinshipViewModel, progressDialog);
        rvRecycler.setAdapter(bindAdapter);

        kinshipViewModel.mUserLiveData.observe(this, new Observer<Kinshipinfo>() {
            @Override
            public void onChanged(Kinshipinfo kinshipinfo) {
                // The share details are copied onto public adapter fields and a full redraw is
                // requested so rows that use them update.
                bindAdapter.userName = kinshipinfo.getUserName();
                bindAdapter.shareDesc = kinshipinfo.getShareDesc();
                bindAdapter.shareTitle = kinshipinfo.getShareTitle();
                bindAdapter.shareUrl = kinshipinfo.getShareUrl();
                bindAdapter.shareQrcodeImg = kinshipinfo.getShareQrcodeImg();
                bindAdapter.notifyDataSetChanged();
            }
        });
        kinshipViewModel.bindInfoMutableLiveData.observe(this, new Observer<BindInfo>() {
            @Override
            public void onChanged(BindInfo bindInfo) {
                // The report cycle text is updated even when the list is null; a null list leaves
                // the previous rows on screen, while an empty list clears them.
                bindAdapter.cycle_str = bindInfo.getData().getReportcycle().getCycle_str();
                if (bindInfo.getData().getList() != null) {
                    list.clear();
                    list.addAll(bindInfo.getData().getList());
                    bindAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void applyPermission() {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }
}
