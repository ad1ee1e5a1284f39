/*
 * Builds the consultation home screen from workroom data. On view creation it reuses results
 * already cached in WenzhenNetworkHelper's static fields, or requests them; either way the values
 * are copied into fields and passed to per-section helpers by updateUIWithKeshi. Workroom changes
 * arrive over EventBus, are saved to the server and trigger a reload. After each successful render
 * the IM invite popup is shown. The unread-IM dialog check is deferred until that popup finishes,
 * coordinated through mInShowImInvite and mNeedCheckImUnread.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tuikit.timcommon.network.InviteRelativeRemind;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.im.MessageBadgeHelper;
import com.prinozo.mmcassistant.activity.im.MessageBoxActivity;
import com.prinozo.mmcassistant.activity.impopup.ImConversationChecker;
import com.prinozo.mmcassistant.activity.impopup.ImpopupDialog;
import com.prinozo.mmcassistant.activity.keshi.KeShiMainActivity;
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.activity.wenzhen.iminvite.ImInvitePopHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.ChangeWorkroomEvent;
import com.prinozo.mmcassistant.model.event.LiveH5RefreshEvent;
import com.prinozo.mmcassistant.model.event.OnlineHospDataRefreshEvent;
import com.prinozo.mmcassistant.model.event.SwitchToOnlineClinicEvent;
import com.prinozo.mmcassistant.network.EmptyResponse;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfoListResponse;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WenzhenFragment extends Fragment {
    private View mRootView;
    private ImInvitePopHelper mImInvitePopHelper;
    private WenzhenKeshiHelper mKeshiHelper;
    private WenzhenKeshiServiceHelper mKeshiServiceHelper;
    private WenzhenBannerHelper mBannerHelper;
    /**
     * Holds the save-workroom subscriptions so onDestroy can dispose any that are still running.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    private FrameLayout mProgressDialog;

    private WorkRoomInfo mCurrentWorkRoomInfo;
    private WenzhenTabsResponse mWenzhenTabsResponse;
    private JoinDeptInfoListResponse mJoinDeptInfoListResponse;
    private List<BannerInfo> mBannerInfoList;
    private DeptExamProject mDeptExamProject;
    private List<InviteRelativeRemind> mInviteRelativeRemindList;
    /**
     * Zero means no workroom is selected: the department-container click does nothing and
     * onCreateView skips saving. After each load it is overwritten with the helper's value.
     */
    private int mSelectWorkRoomId = 0;

    private ImpopupDialog mImpopupDialog;

    private WenzhenTabHelper mWenzhenTabHelper;

    private ViewGroup mViewGroupKeshiRoot;
    private RefreshLayout mRefreshLayout;
    private RefreshCustomHeader mRefreshHeader;
    private MessageBadgeHelper mMessageBadgeHelper;
    private View mBadgeView;

    private ScanHelper mScanHelper;

    /**
     * Copied from the helper after each load; onResume retries the load while this is true and no
     * load is running.
     */
    private boolean mRequestDataFailed = false;
    private ViewGroup mBtnSwitchKeshi;
    /**
     * True from requestData until its callback runs; while set, onResume neither retries the load
     * nor checks unread IM.
     */
    private boolean mInLoadData = false;
    private ImConversationChecker mImChecker = new ImConversationChecker();

    /**
     * Lets the load callback return early once the fragment is destroyed, so it never touches
     * released views.
     */
    private boolean isDestroyed = false;
    /**
     * Only the first render may post SwitchToOnlineClinicEvent; the cached-data path clears this
     * without posting.
     */
    private boolean isFirstLoad = true;
    private boolean mNeedCheckImUnread = false;
    private boolean mInShowImInvite = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // on this instance before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing argument leaves no workroom
            // selected and nothing saved.
            int workroomId = bundle.getInt("workroomId");
            mSelectWorkRoomId = workroomId;
            if (mSelectWorkRoomId != 0) {
                saveWorkroom(workroomId);
            }
        }
        mRootView = inflater.inflate(R.layout.fragment_wenzhen, container, false);

        mKeshiHelper = new WenzhenKeshiHelper();
        mKeshiHelper.init(mRootView, getActivity());

        mKeshiServiceHelper = new WenzhenKeshiServiceHelper();
        mKeshiServiceHelper.init(mRootView, getActivity());

        mBannerHelper = new WenzhenBannerHelper();
        mBannerHelper.init(mRootView, getActivity());

        mViewGroupKeshiRoot = (ViewGroup) mRootView.findViewById(R.id.viewgroup_keshi_root);
        mBtnSwitchKeshi = (ViewGroup) mRootView.findViewById(R.id.ll_hosp_switch);
        mBtnSwitchKeshi.setOnClickListener(v -> {
            String url = ServerUrl.getH5Url("/my/workroom?scene=home");
            WebViewActivity.jump(getActivity(), url, "我的科室", false);
        });
        mBadgeView = mRootView.findViewById(R.id.view_message);
        mBadgeView.setVisibility(View.GONE);
        mViewGroupKeshiRoot.setVisibility(View.INVISIBLE);

        mWenzhenTabHelper = new WenzhenTabHelper(this);
        mWenzhenTabHelper.init(mRootView);

        mMessageBadgeHelper = new MessageBadgeHelper();
        mMessageBadgeHelper.init(mBadgeView);

        mScanHelper = new ScanHelper();
        mScanHelper.init(this);

        // When the invite popup closes, runs any unread check that onResume asked for while the
        // popup was showing.
        mImInvitePopHelper = new ImInvitePopHelper(getActivity(), mRootView, new ImInvitePopHelper.Callback() {
            @Override
            public void onFinish() {
                mInShowImInvite = false;
                if (mNeedCheckImUnread) {
                    checkImUnread();
                }
            }
        });

        // Opens the department page only when a workroom is selected, and logs the current user's
        // department id and name.
        mRootView.findViewById(R.id.viewgroup_keshi_container).setOnClickListener(v -> {
            if (mSelectWorkRoomId != 0) {
                KeShiMainActivity.jump(getActivity(), mSelectWorkRoomId);

                Map<String, Object> params = new HashMap<>();
                params.put("depart_id", CurrentUserInfo.get().deptId);
                params.put("depart_name", CurrentUserInfo.get().deptName);
                LogTracker.log("check_depart_infor", params);
            }
        });

        mRootView.findViewById(R.id.viewgroup_scan).setOnClickListener(v -> {
            mScanHelper.clickScan();
        });

        mRootView.findViewById(R.id.viewgroup_message).setOnClickListener(v -> {
            // A tracking failure is ignored, so the message box still opens.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("channel", "news");
                GrowingIO.getInstance().track("function", jsonObject);
            } catch (JSONException e) {

            }
            MessageBoxActivity.jump(getActivity());
        });

        // This is an overlay inside the layout, not a Dialog. It is shown before reloads started
        // by onResume or a workroom change and hidden at the start of updateUIWithKeshi.
        mProgressDialog = (FrameLayout) mRootView.findViewById(R.id.dialog_progress_loading);

        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshHeader = new RefreshCustomHeader(getContext());
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        // Pull-to-refresh reloads everything; the load callback ends the header animation with
        // finishRefresh(success).
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestData());

        // mHasLoadData marks helper results not yet consumed. Clearing it makes the next view
        // creation request fresh data, and clearing isFirstLoad keeps cached data from posting the
        // switch event.
        if (WenzhenNetworkHelper.mHasLoadData) {
            mCurrentWorkRoomInfo = WenzhenNetworkHelper.mCurrentWorkRoomInfo;
            mWenzhenTabsResponse = WenzhenNetworkHelper.mWenzhenTabsResponse;
            mJoinDeptInfoListResponse = WenzhenNetworkHelper.mJoinDeptInfoListResponse;
            mDeptExamProject = WenzhenNetworkHelper.mDeptExamProject;
            mInviteRelativeRemindList = WenzhenNetworkHelper.mInviteRelativeRemindList;
            mBannerInfoList = WenzhenNetworkHelper.mBannerInfoList;
            mSelectWorkRoomId = WenzhenNetworkHelper.mSelectWorkRoomId;
            mRequestDataFailed = WenzhenNetworkHelper.mRequestDataFailed;
            WenzhenNetworkHelper.mHasLoadData = false;
            isFirstLoad = false;
            updateUIWithKeshi();
        } else {
            requestData();
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only after a failed load and only when none is running; the overlay covers the
        // screen until the result renders.
        if (mRequestDataFailed && !mInLoadData) {
            mProgressDialog.setVisibility(View.VISIBLE);
            requestData();
        }
        mMessageBadgeHelper.requestMessage();
        FloatingConsultWindow.getInstance(App.sApp).setType(1);

        // If a load is running, the check happens later: the render shows the invite popup, whose
        // onFinish sees this flag.
        mNeedCheckImUnread = true;
        if (!mInLoadData) {
            checkImUnread();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the reference lets checkImUnread create a new dialog on the next resume, since
        // it never shows one while a reference exists.
        if (mImpopupDialog != null) {
            mImpopupDialog.dismiss();
            mImpopupDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeWorkroomEvent event) {
        // Reselecting the current workroom would only repeat the save and the reload.
        if (event.workroomId == mSelectWorkRoomId) {
            return;
        }
        mSelectWorkRoomId = event.workroomId;
        saveWorkroom(mSelectWorkRoomId);
        mProgressDialog.setVisibility(View.VISIBLE);
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveH5RefreshEvent event) {
        // Reloads only the live content held by the tab helper; the rest of the screen is left as
        // it is.
        mWenzhenTabHelper.refreshLive();
    }

    public void onMessageEvent(OnlineHospDataRefreshEvent event) {
        // Does the same live refresh as the LiveH5RefreshEvent handler.
        mWenzhenTabHelper.refreshLive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the subscriptions are disposed, so a load callback arriving later returns
        // without touching views.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
        ZZLog.log("WenZhenFragment. destroy");
    }

    /**
     * Local copies are nulled first so nothing from the previous workroom survives into the new
     * render. The helper's static fields carry the results back, and the selected id is replaced
     * by whatever the helper reports.
     */
    private void requestData() {
        mRequestDataFailed = false;
        mCurrentWorkRoomInfo = null;
        mWenzhenTabsResponse = null;
        mJoinDeptInfoListResponse = null;
        mDeptExamProject = null;
        mInviteRelativeRemindList = null;
        mBannerInfoList = null;
        mInLoadData = true;
        WenzhenNetworkHelper.loadData(mSelectWorkRoomId, new WenzhenNetworkHelper.DataCallback() {
            @Override
            public void onResult(boolean success) {
                // The helper callback can arrive after onDestroy, when views and helpers must not
                // be touched.
                if (isDestroyed) {
                    return;
                }
                mInLoadData = false;

                mCurrentWorkRoomInfo = WenzhenNetworkHelper.mCurrentWorkRoomInfo;
                mWenzhenTabsResponse = WenzhenNetworkHelper.mWenzhenTabsResponse;
                mJoinDeptInfoListResponse = WenzhenNetworkHelper.mJoinDeptInfoListResponse;
                mBannerInfoList = WenzhenNetworkHelper.mBannerInfoList;
                mDeptExamProject = WenzhenNetworkHelper.mDeptExamProject;
                mInviteRelativeRemindList = WenzhenNetworkHelper.mInviteRelativeRemindList;
                mSelectWorkRoomId = WenzhenNetworkHelper.mSelectWorkRoomId;
                mRequestDataFailed = WenzhenNetworkHelper.mRequestDataFailed;
                // Marks the cached results as consumed so a later onCreateView requests again
                // instead of reusing them.
                WenzhenNetworkHelper.mHasLoadData = false;

                mRefreshLayout.finishRefresh(success);
                updateUIWithKeshi();
            }
        });
    }

    /**
     * Saves the selection on the server without waiting for the result: success and errors are
     * both ignored, and the subscription is kept only so it can be disposed.
     */
    private void saveWorkroom(int workroomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workroom_id", workroomId);

        Disposable disposable = RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .saveWorkroom(jsonObject)
                .compose(ResponseTransformer.<EmptyResponse>handleResult())
                .compose(SchedulerProvider.<EmptyResponse>getInstance().<EmptyResponse>applySchedulers())
                .subscribe(data -> {
                }, error -> {
                });

        mDisposable.add(disposable);
    }

    private void updateUIWithKeshi() {
        mProgressDialog.setVisibility(View.GONE);
        // On failure only a toast is shown; views keep whatever they showed before, and the invite
        // popup is not shown.
        if (mRequestDataFailed) {
            ToastUtil.show("刷新失败，请稍后重试");
            return;
        }
        // If the first render has no current workroom, the app is asked to switch to the online
        // clinic screen; later renders never do this.
        if (isFirstLoad) {
            if (mCurrentWorkRoomInfo == null) {
                EventBus.getDefault().post(new SwitchToOnlineClinicEvent());
            }
            isFirstLoad = false;
        }

        // The switch button is shown only when a current workroom exists.
        if (mCurrentWorkRoomInfo != null) {
            mRootView.findViewById(R.id.ll_hosp_switch).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_hosp_switch).setVisibility(View.GONE);
        }
        mViewGroupKeshiRoot.setVisibility(View.VISIBLE);
        // A missing department response is passed on as a null list rather than skipped.
        mKeshiHelper.update(mCurrentWorkRoomInfo, mJoinDeptInfoListResponse == null ? null : mJoinDeptInfoListResponse.list);
        mKeshiServiceHelper.update(mCurrentWorkRoomInfo, mDeptExamProject);
        mBannerHelper.update(mCurrentWorkRoomInfo, mBannerInfoList);
        mWenzhenTabHelper.update(mWenzhenTabsResponse);
        mMessageBadgeHelper.requestMessage();

        // Set before showing the popup so any unread check made meanwhile is deferred to the
        // popup's onFinish.
        mInShowImInvite = true;
        mImInvitePopHelper.showPopup(mInviteRelativeRemindList);
    }

    private void checkImUnread() {
        // Returning here leaves mNeedCheckImUnread set, so the invite popup's onFinish runs the
        // check once it closes.
        if (mInShowImInvite) {
            return;
        }
        mNeedCheckImUnread = false;
        mImChecker.checkMessage(new ImConversationChecker.Callback() {
            @Override
            public void hasData(int count) {
                // The result can arrive after the fragment is hidden. The visibility and null
                // checks mean at most one dialog exists, and only while the fragment is visible.
                if (isVisible()) {
                    if (mImpopupDialog == null) {
                        mImpopupDialog = new ImpopupDialog(count);
                        mImpopupDialog.showDialog(getParentFragmentManager());
                    }
                }
            }
        });
    }
}
