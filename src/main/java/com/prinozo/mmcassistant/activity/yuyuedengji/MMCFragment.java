/*
 * Shows a paged list of hospitals for appointments, filtered by region and by the date picked in a
 * horizontal date strip. On resume it fetches the region list from the index endpoint and,
 * separately, gets a device location: a cached user location, or a one-time location that may
 * follow a permission hint dialog. Both paths end in updateUI, which acts only once location is
 * finished and the region list exists. It matches the located province and city to a location id,
 * or opens LocationActivity for a manual pick that returns through onActivityResult. After that,
 * loadContent fetches page 1 and loadMore appends later pages, all sharing mProvince, mCity,
 * mLocationId and mCurrentPage.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.map.geolocation.TencentLocation;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.YuyueDateRecyclerViewAdapter;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.PermissionCheckUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.TencentMapHelper;
import com.prinozo.mmcassistant.view.HintViewsHelper;
import com.prinozo.mmcassistant.view.PermissionHintDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MMCFragment extends Fragment {
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private RecyclerView mRecyclerViewDate;
    private YuyueDateRecyclerViewAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerViewHospital;
    /**
     * Sent as page_size and also used to detect the last page: a page with fewer than 10 items
     * means no more data.
     */
    private static final int ITEM_PER_PAGE = 10;
    private YuyueHospRecyclerViewAdapter mHospAdapter;
    /**
     * One-based page number; loadContent resets it to 1 and loadMore advances it.
     */
    private int mCurrentPage = 1;
    private ViewGroup mChooseLocation;
    private TextView mTvLocation;
    private HintViewsHelper mHintViewHelper = new HintViewsHelper();
    /**
     * Becomes true when the location step ends in any way: cached location, fix, no fix, denied
     * permission or a cancelled hint dialog.
     */
    private boolean mLocationFinished = false;

    /**
     * Prevents onResume from starting a second index request while one is still pending.
     */
    private boolean mInNetwork = false;
    /**
     * Stays null until the index response arrives, so a failed request is retried on the next
     * resume.
     */
    private List<HomeAdAndLocation.LocationBean> mLocationList;
    private TencentMapHelper mTencentMapHelper = new TencentMapHelper();
    private TencentLocation mMapLocation;
    private String mProvince;
    private String mCity;
    /**
     * Id of the matched or picked city entry, kept as a string; canGetData needs it with province
     * and city.
     */
    private String mLocationId;
    /**
     * The same view as mRefreshLayout, held as a ViewGroup so it can be hidden until a location is
     * resolved.
     */
    private ViewGroup mDataVG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yuyuedengji_other, container, false);

        mChooseLocation = (ViewGroup) view.findViewById(R.id.ll_choose_location);
        mTvLocation = (TextView) view.findViewById(R.id.textview_current_location);

        mRecyclerViewDate = (RecyclerView) view.findViewById(R.id.recyclerview_date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewDate.setLayoutManager(layoutManager);
        // A date change reloads the list only once a location is resolved; before that, the first
        // load comes from updateUI or onActivityResult.
        mAdapter = new YuyueDateRecyclerViewAdapter(getActivity(), new YuyueDateRecyclerViewAdapter.SelectCallback() {
            @Override
            public void onSelectChanged() {
                if (canGetData()) {
                    loadContent();
                }
            }
        });
        mRecyclerViewDate.setAdapter(mAdapter);
        mRecyclerViewDate.setItemAnimator(null);
        mAdapter.updateData(0);

        mRecyclerViewHospital = (RecyclerView)view.findViewById(R.id.recyclerview);
        mHospAdapter = new YuyueHospRecyclerViewAdapter(getActivity());

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull to refresh restarts from page 1 through loadContent.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadContent();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
        mRecyclerViewHospital.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewHospital.setAdapter(mHospAdapter);

        ViewGroup hintParent = (ViewGroup) view.findViewById(R.id.fl_data);
        mHintViewHelper.addLoading(hintParent)
                .addNoNetworkView(hintParent)
                .addNoHospYuyue(hintParent);

        // The location bar and the list stay hidden until updateUI or a manual pick shows them.
        mChooseLocation.setVisibility(View.GONE);
        mDataVG = view.findViewById(R.id.refreshLayout);
        mDataVG.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTencentMapHelper.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mHasRequestLocation limits the location step to the first resume of this
                // fragment instance, although onResume runs on every return.
                if (!mHasRequestLocation) {
                    mHasRequestLocation = true;
                    if (mMapLocation == null) {
                        // A cached location skips the request entirely; updateUI is not called
                        // here, so the index response triggers the screen.
                        if (CurrentUserInfo.get().tencentLocation != null) {
                            mMapLocation = CurrentUserInfo.get().tencentLocation;
                            mLocationFinished = true;
                        } else {
                            if (!mLocationFinished) {
                                if (!TencentMapHelper.hasPermission(MMCFragment.this.getContext())) {
                                    // When the hint should be shown, the dialog comes before the
                                    // system request; cancelling marks location finished with no
                                    // fix, so updateUI falls through to the manual picker.
                                    if (PermissionCheckUtil.shouldShowHintDialog(MMCFragment.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                        new PermissionHintDialog(4, new PermissionHintDialog.Callback() {
                                            @Override
                                            public void onOK() {
                                                requestLocation();
                                            }

                                            @Override
                                            public void onCancel() {
                                                mLocationFinished = true;
                                                HandlerUtil.runOnUiThread(() -> updateUI());
                                            }
                                        }).showDialog(MMCFragment.this.getActivity().getSupportFragmentManager());
                                    } else {
                                        requestLocation();
                                    }
                                } else {
                                    requestLocation();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Later resumes skip the index request once the list has loaded.
        if (!mInNetwork){
            if(mLocationList == null) {
                mInNetwork = true;
                mHintViewHelper.showView(2);
                ViseHttp.GET("api/v3/index").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                        .request(new MyCallBack<BaseModel<HomeAdAndLocation>>() {
                            @Override
                            public void onResponse(BaseModel<HomeAdAndLocation> data) {
                                mInNetwork = false;
                                // updateUI also waits for location, so whichever of the two
                                // finishes second actually builds the screen.
                                mLocationList = data.getData().getLocation();
                                HandlerUtil.runOnUiThread(() -> updateUI());
                            }

                            @Override
                            public void onMyError(int code, String msg) {
                                mInNetwork = false;
                                // mLocationList stays null here, which lets the next onResume try
                                // again.
                                mHintViewHelper.showView(3);
                            }
                        });
            }
        }
    }

    private void updateUI() {
        // Both conditions are required, so the first of the two callers returns without doing
        // anything.
        if (mLocationFinished && mLocationList != null) {
            mHintViewHelper.hideView(2);
            mChooseLocation.setVisibility(View.VISIBLE);
            // Lets the user change region at any time; the result comes back under request code 0.
            mChooseLocation.setOnClickListener(l -> {
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("location", (Serializable) mLocationList);
                startActivityForResult(intent, 0);
            });
            if (mMapLocation != null) {
                mProvince = mMapLocation.getProvince();
                mCity = mMapLocation.getCity();
                // Province must equal a top-level name and city one of its child names. With
                // province A and city A only A is shown; with A and B the label is AB, with no
                // separator.
                if (!TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity)) {
                    for (HomeAdAndLocation.LocationBean location : mLocationList) {
                        if (mProvince.equals(location.getName())) {
                            for (HomeAdAndLocation.LocationBean.ChildBean bean : location.get_child()) {
                                if (mCity.equals(bean.getName())) {
                                    mLocationId = "" + bean.getId();
                                    if (mProvince.equals(mCity)) {
                                        mTvLocation.setText(mCity);
                                    } else {
                                        mTvLocation.setText(mProvince + mCity);
                                    }
                                    mDataVG.setVisibility(View.VISIBLE);
                                    loadContent();
                                    // Returning here skips the forced manual picker below.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when there is no fix, an empty province or city, or no match in the list, so
            // the user must pick a region.
            Intent intent = new Intent(getActivity(), LocationActivity.class);
            intent.putExtra("location", (Serializable) mLocationList);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Set inside the resume runnable before any location work starts.
     */
    private boolean mHasRequestLocation;

    private void requestLocation() {
        // checkPermission takes two callbacks. On grant it asks for one fix; on denial it only
        // marks location finished. A null fix keeps mMapLocation unchanged, so updateUI may still
        // open the picker.
        mTencentMapHelper.checkPermission(getActivity(), () -> mTencentMapHelper.oneTimeLocation(tencentLocation -> {
            if (tencentLocation != null) {
                mMapLocation = tencentLocation;
                // Stores the fix in the shared user info, where later resumes of a new instance
                // read it as the cached location.
                CurrentUserInfo.get().updateLocation(tencentLocation);
            }
            mLocationFinished = true;
            HandlerUtil.runOnUiThread(() -> updateUI());
        }), () -> {
            mLocationFinished = true;
            HandlerUtil.runOnUiThread(() -> updateUI());
        });
    }

    /**
     * True only after an automatic match in updateUI or a manual pick in onActivityResult.
     */
    private boolean canGetData() {
        return !TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mLocationId);
    }

    /**
     * Clears the current list, goes back to page 1 and re-enables load more before asking for the
     * first page.
     */
    private void loadContent() {
        mHintViewHelper.showView(2);
        mHospAdapter.updateUI(new ArrayList<>(), null);
        mCurrentPage = 1;
        mRefreshLayout.setNoMoreData(false);
        JsonObject params = new JsonObject();
        params.addProperty("user_id", CurrentUserInfo.get().userId);
        params.addProperty("keyword", "");
        params.addProperty("location_city", mCity);
        params.addProperty("location_id", mLocationId);
        params.addProperty("location_province", mProvince);
        params.addProperty("page_no", mCurrentPage + "");
        params.addProperty("page_size", ITEM_PER_PAGE + "");
        // The date strip's current selection is sent as start_at and is also passed to the
        // hospital adapter with the results.
        params.addProperty("start_at", mAdapter.getSelection());
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getHospMMCYuyueList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mRefreshLayout.finishRefresh();
                    // For example, 7 items is below 10, so load more is disabled. Exactly 10 keeps
                    // it enabled even if the next page turns out empty.
                    if (response.list.size() < ITEM_PER_PAGE) {
                        mRefreshLayout.setNoMoreData(true);
                    }
                    if (response.list.size() > 0) {
                        mHintViewHelper.hideAll();
                        mHospAdapter.updateUI(response.list, mAdapter.getSelection());
                    } else {
                        // An empty first page shows a hint view instead of an empty list.
                        mHintViewHelper.showView(3);
                    }
                }, error -> {
                    mHintViewHelper.showView(3);
                    mRefreshLayout.finishRefresh();
                });
    }

    private void loadMore() {
        // The page number advances before the request and is rolled back on failure, so a
        // retry after an error asks for the same page again.
        mCurrentPage++;
        JsonObject params = new JsonObject();
        params.addProperty("user_id", CurrentUserInfo.get().userId);
        params.addProperty("keyword", "");
        params.addProperty("location_city", mCity);
        params.addProperty("location_id", mLocationId);
        params.addProperty("location_province", mProvince);
        params.addProperty("page_no", mCurrentPage + "");
        params.addProperty("page_size", ITEM_PER_PAGE + "");
        params.addProperty("start_at", mAdapter.getSelection());
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getHospMMCYuyueList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mRefreshLayout.finishRefresh();
                    if (response.list.size() < ITEM_PER_PAGE) {
                        // A short page ends paging; a full page keeps the footer ready for another
                        // load.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    // New items are added after the existing ones and do not replace them.
                    mHospAdapter.append(response.list);
                }, error -> {
                    mCurrentPage--;
                    mRefreshLayout.finishLoadMore(false);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 0 is the region picker. Result code 1 carries the chosen city entry under
        // "location", while province and city are read from SPUtils with empty-string defaults.
        if(requestCode == 0) {
            if (resultCode == 1) {
                mLocationId = "" + ((HomeAdAndLocation.LocationBean.ChildBean) data.getSerializableExtra("location")).getId();
                mProvince = (String) SPUtils.get("province", "");
                mCity = (String) SPUtils.get("city", "");
                if (mProvince.equals(mCity)) {
                    mTvLocation.setText(mCity);
                } else {
                    mTvLocation.setText(mProvince + mCity);
                }
                mDataVG.setVisibility(View.VISIBLE);
                loadContent();
            } else if (!canGetData()){
                mHintViewHelper.showView(3);
            }
        }
    }
}
