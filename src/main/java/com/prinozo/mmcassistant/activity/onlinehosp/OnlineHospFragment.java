/*
 * Builds a doctor's online clinic screen from one network load. onCreateView inflates the layout,
 * gives the shared root view to each section helper and starts a load. requestData asks
 * OnlineHospNetworkHelper for tab and clinic data. It then posts updateUI to the UI thread, which
 * either passes each part of the response to its helper or, when there is no doctor info, puts an
 * H5 page in place of the native content. Pull-to-refresh, onResume and OnlineHospDataRefreshEvent
 * start new loads, and the status flags choose between a spinner, the content and an error toast.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.H5PageFragment;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.activity.onlinehosp.network.OnlineHospNetworkHelper;
import com.prinozo.mmcassistant.model.event.DoctorMainUpdateTitleEvent;
import com.prinozo.mmcassistant.model.event.DoctorSayEmptyEvent;
import com.prinozo.mmcassistant.model.event.LiveH5RefreshEvent;
import com.prinozo.mmcassistant.model.event.OnlineHospDataRefreshEvent;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineHospFragment extends Fragment {

    private View mRootView;
    private ViewGroup mViewGroupRoot;
    private FrameLayout mWebFragmentContainer;

    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Starts true, but requestData sets it to false before each load; afterwards it copies the
     * network helper's flag, and updateUI reads it to pick the error path.
     */
    private boolean mRequestDataFailed = true; // 请求数据错误
    /**
     * Set after the first successful render. From then on a failed refresh keeps the old content
     * without a toast, and onResume no longer shows the loading overlay.
     */
    private boolean mHasShowData = false; // 已经显示过数据
    /**
     * True from the start of requestData until its callback. onResume and
     * OnlineHospDataRefreshEvent skip loading while it is set, but the pull-to-refresh listener
     * does not check it.
     */
    private boolean mInLoadData = false; // 正在请求中

    /**
     * Lets updateUI call showWebUI only once while results keep arriving without doc_info.
     */
    private boolean mIsShowingWeb = false; // 显示h5页面时为true
    /**
     * Stays 0 until the first render with doc_info, then follows doc_info.id; DoctorSayEmptyEvent
     * is matched against it.
     */
    private int mDocId = 0; // 医生id
    /**
     * Read from the "docId" argument, so it is 0 when the argument is absent; it is passed to the
     * load and to the ad helper.
     */
    private int mRequestDocId = 0; // 打开页面参数医生id
    private String mDocName = "";

    private OnlineHospNetworkHelper mOnlineHospNetworkHelper = new OnlineHospNetworkHelper();
    private WenzhenTabsResponse mWenzhenTabsResponse;
    private ClinicInfoResponse mClinicInfoResponse;
    private FrameLayout mProgressDialog;
    private RefreshLayout mRefreshLayout;
    private RefreshCustomHeader mRefreshHeader;

    private OnlineHospDoctorHelper mDoctorHelper;
    private OnlineHospMemberHelper mMemberHelper;
    private OnlineHospTabHelper mOnlineHospTabHelper;
    private OnlineHospAdHelper mAdHelper;
    private OnlineHospAiPromoteHelper mAiPromoteHelper;
    private OnlineHospServiceHelper mServiceHelper;
    private OnlineHospSpecialServiceHelper mSpecialServiceHelper;
    private OnlineHospYuyueHelper mYuyueHelper;
    private OnlineHospClassHelper mClassHelper;
    /**
     * The result callback only logs. Null contents means no code was read, and the original
     * intent's MISSING_CAMERA_PERMISSION extra separates a permission refusal from a plain cancel.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() == null) {
                    Intent originalIntent = result.getOriginalIntent();
                    if (originalIntent == null) {
                        Log.d("MainActivity", "Cancelled scan");
                    } else if (originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                        Log.d("MainActivity", "Cancelled scan due to missing camera permission");
                    }
                } else {
                    Log.d("MainActivity", "Scanned");
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and the view can be recreated
        // while this instance lives, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRootView = inflater.inflate(R.layout.fragment_online_hosp, container, false);
        mViewGroupRoot = mRootView.findViewById(R.id.viewgroup_hosp_root);
        // Reset with each new view so that the next result without doc_info runs showWebUI again.
        mIsShowingWeb = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            mRequestDocId = bundle.getInt("docId");
        }
        // 初始化各个布局
        mDoctorHelper = new OnlineHospDoctorHelper();
        mDoctorHelper.init(getActivity(), mRootView);
        mMemberHelper = new OnlineHospMemberHelper();
        mMemberHelper.init(getActivity(), mRootView);
        mAdHelper = new OnlineHospAdHelper();
        mAdHelper.init(getActivity(), mRootView, mRequestDocId);
        mAiPromoteHelper = new OnlineHospAiPromoteHelper();
        mAiPromoteHelper.init(getActivity(), mRootView);
        mClassHelper = new OnlineHospClassHelper();
        mClassHelper.init(mRootView);
        mYuyueHelper = new OnlineHospYuyueHelper();
        mYuyueHelper.init(mRootView);
        mServiceHelper = new OnlineHospServiceHelper();
        mServiceHelper.init(mRootView);
        mSpecialServiceHelper = new OnlineHospSpecialServiceHelper();
        mSpecialServiceHelper.init(mRootView);

        // Content stays hidden until a successful render; INVISIBLE keeps its layout space. Every
        // paired VdsAgent call reports the same visibility change to the GrowingIO agent.
        mViewGroupRoot.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mViewGroupRoot, View.INVISIBLE);
        mOnlineHospTabHelper = new OnlineHospTabHelper(this);
        mOnlineHospTabHelper.init(mRootView);

        mProgressDialog = (FrameLayout) mRootView.findViewById(R.id.dialog_progress_loading);
        mRefreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used, and it reloads through requestData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshHeader = new RefreshCustomHeader(getContext());
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // 拉取tab数据与本医生其他信息
        requestData();
        // The load started just above leaves mInLoadData true, so the onResume that follows
        // creation skips its own load unless the callback has already returned.
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, returning to this screen reloads the data. The overlay appears
        // only if nothing has ever rendered, for example after an initial load that failed.
        if (!mInLoadData) {
            if (!mHasShowData) {
                mProgressDialog.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mProgressDialog, View.VISIBLE);
            }
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; disposing also stops mDisposable from
        // taking new subscriptions.
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
    }

    // 本医生问答为空时进行Tab切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoctorSayEmptyEvent event) {
        // Events about other doctors are ignored; the null check covers events that arrive before
        // onCreateView has built the tab helper.
        if (mOnlineHospTabHelper != null && event.docId == mDocId) {
            mOnlineHospTabHelper.switchTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnlineHospDataRefreshEvent event) {
        if (!mInLoadData) {
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveH5RefreshEvent event) {
        if (mOnlineHospTabHelper != null) {
            mOnlineHospTabHelper.refreshLive();
        }
    }

    /**
     * Copies the results out of the network helper's public fields into this fragment, ends the
     * pull-to-refresh animation with the success flag, and posts the view work to the UI thread.
     * mInLoadData is cleared before that post runs, so a new load may start before the old result
     * is drawn.
     */
    private void requestData() {
        mRequestDataFailed = false;
        mInLoadData = true;
        mOnlineHospNetworkHelper.loadData(mRequestDocId, new OnlineHospNetworkHelper.DataCallback() {
            @Override
            public void onResult(boolean result) {
                mInLoadData = false;
                mWenzhenTabsResponse = mOnlineHospNetworkHelper.mWenzhenTabsResponse;
                mClinicInfoResponse = mOnlineHospNetworkHelper.mClinicInfoResponse;
                mRequestDataFailed = mOnlineHospNetworkHelper.mRequestDataFailed;
                mRefreshLayout.finishRefresh(result);
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result may arrive after the fragment is detached. updateUI touches
                        // views and the child fragment manager, so it only runs while the
                        // fragment is added.
                        if (isAdded()) {
                            updateUI();
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the spinner in every case. If the very first load fails, the content stays invisible
     * and a toast is shown; if a later refresh fails, the previously rendered data stays on screen
     * and nothing else happens.
     */
    private void updateUI() {
        mProgressDialog.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
        if (mRequestDataFailed) {
            if (!mHasShowData) {
                mViewGroupRoot.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mViewGroupRoot, View.INVISIBLE);
                ToastUtil.show("刷新失败，请稍后重试");
            }
            return;
        }
        mHasShowData = true;

        // A response without doc_info means an empty clinic. The H5 page is shown the first time,
        // and later empty results return without further change.
        if (mClinicInfoResponse.doc_info == null) { // 空工作室界面
            if (mIsShowingWeb) {
                return;
            }
            mIsShowingWeb = true;
            showWebUI();
        } else { // 正常工作室
            // When doctor info appears after the H5 page was shown, its container is hidden so
            // that the native content below becomes visible.
            if (mWebFragmentContainer != null) {
                mWebFragmentContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mWebFragmentContainer, View.GONE);
            }
            mIsShowingWeb = false;

            mDocId = mClinicInfoResponse.doc_info.id;
            mDocName = mClinicInfoResponse.doc_info.name;
            mViewGroupRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewGroupRoot, View.VISIBLE);

            DoctorMainUpdateTitleEvent updateTitleEvent = new DoctorMainUpdateTitleEvent();
            // With an empty team name the title is the doctor's name followed by "的医生工作室";
            // otherwise the team name alone is used. Other screens receive the title through
            // EventBus.
            if (TextUtils.isEmpty(mClinicInfoResponse.doc_info.doc_team_name)) {
                updateTitleEvent.title = mClinicInfoResponse.doc_info.name + "的医生工作室";
            } else {
                updateTitleEvent.title = mClinicInfoResponse.doc_info.doc_team_name;
            }
            EventBus.getDefault().post(updateTitleEvent);

            // A null team_members list counts as 0 members.
            int memberCount = 0;
        if (mClinicInfoResponse.team_members != null) {
            memberCount = mClinicInfoResponse.team_members.size();
        }
            mDoctorHelper.update(mClinicInfoResponse.doc_info, mClinicInfoResponse.hosp_info, memberCount, mDocId);
            // True only for a non-null, non-empty clinics list; the service helper receives it
            // together with the services.
            boolean hasClinics = false;
            if (mClinicInfoResponse.clinics != null && mClinicInfoResponse.clinics.size() > 0) {
                hasClinics = true;
            }
            mAiPromoteHelper.update(mClinicInfoResponse.aiWeightHealthManagementPromotion);

                    mServiceHelper.update(mClinicInfoResponse.services, hasClinics, mDocId);
                    mMemberHelper.update(mClinicInfoResponse.membershipInfo, mDocId);
                    mClassHelper.update(mClinicInfoResponse.liveCourse);
                    mYuyueHelper.update(mClinicInfoResponse.clinics);
                    mSpecialServiceHelper.update(mClinicInfoResponse.servicePackages, mDocId, mDocName);
                    // Every update here uses the doc id from this render, so a later response for
                    // another doctor rebinds all sections to that id.
                    mOnlineHospTabHelper.update(mWenzhenTabsResponse, mDocId);

        }
    }

    /**
     * Looks up the container so that updateUI can hide it later, then replaces whatever fragment
     * is in fragment_container with an H5PageFragment. The fragment receives the "/oc/index" H5
     * URL under the "url" argument.
     */
    private void showWebUI() {
        // 空工作室用h5
        mWebFragmentContainer = mRootView.findViewById(R.id.fragment_container);

        // The H5 fragment goes into fragment_container through this fragment's child manager.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        H5PageFragment fragment = new H5PageFragment();

        Bundle bundle = new Bundle();
        String url = ServerUrl.getH5Url("/oc/index");
        bundle.putString("url", url);
        fragment.setArguments(bundle);


        // The inner replace call runs first and returns the same transaction, and VdsAgent is told
        // about that replace. commit only schedules the transaction; it does not run it at once.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_container, fragment,
                transaction.replace(R.id.fragment_container, fragment));
        transaction.commit();
    }

}
