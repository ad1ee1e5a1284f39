/*
 * Builds a screen for one selected workroom: a header drawn by three helper objects, a status-bar
 * strip whose color follows the collapsing app bar, and a ViewPager2 of three pages that change
 * only on tab clicks. Data arrives through requestData, which clears the cached models, asks
 * KeshiNetworkHelper to load them for mSelectWorkRoomId, copies its static results back in the
 * callback, and then runs updateUI on the UI thread. A load starts on a resume with no data, on
 * pull-to-refresh, or on a ChangeWorkroomEvent carrying a different id. mInLoadData and
 * mCurrentWorkRoomInfo together decide whether to start a load or only redraw. After each load,
 * updateUI posts update events so the pages reload their own content.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.ChangeWorkroomEvent;
import com.prinozo.mmcassistant.model.event.KeshiArticleUpdateEvent;
import com.prinozo.mmcassistant.model.event.KeshiIntroUpdateEvent;
import com.prinozo.mmcassistant.model.event.KeshiMemberUpdateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfoListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;
import com.prinozo.mmcassistant.webview.H5NestedScrollWebView;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeshiFragment extends Fragment {

    private View mRootView;
    /**
     * Null both before the first load finishes and when a finished load yields no workroom;
     * updateUI tells these apart through mRequestDataFailed.
     */
    private WorkRoomInfo mCurrentWorkRoomInfo;
    private FrameLayout mProgressDialog;
    private RefreshLayout mRefreshLayout;
    private RefreshCustomHeader mRefreshHeader;
    private LinearLayout mContentRoot;
    private H5NestedScrollWebView mWebView;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private KeshiHospInfoHelper mKeshiHelper;
    private JoinDeptInfoListResponse mJoinDeptInfoListResponse;
    private KeshiServiceHelper mKeshiServiceHelper;
    private DeptExamProject mDeptExamProject;
    private KeshiBannerHelper mBannerHelper;
    private List<BannerInfo> mBannerInfoList;
    /**
     * 0 means no id was passed in. After each load it is overwritten with the helper's value, so
     * it can change even without a ChangeWorkroomEvent.
     */
    private int mSelectWorkRoomId = 0;   //选中的workroomId
    /**
     * Starts true, but requestData resets it to false, and the callback replaces it with the
     * helper's flag before updateUI reads it.
     */
    private boolean mRequestDataFailed = true;  //数据请求是否失败
    /**
     * True from requestData until its callback runs. onResume checks it so it does not start a
     * second load, and onCreateView checks it so it does not draw models that requestData has just
     * cleared.
     */
    private boolean mInLoadData = false;
    private ScanHelper mScanHelper;
    //viewpager2下面的tab切换
    private int mCurrentTab = -1;
    private ViewPager2 mViewPagerMain;
    /**
     * Index i of both arrays belongs to tab i and to ViewPager2 page i; their length of 3 matches
     * the adapter's getItemCount.
     */
    private TextView[] mTabTextViews = new TextView[3];
    private ImageView[] mTabImageViews = new ImageView[3];
    private ViewGroup mBtnSwitchKeshi;
    private ViewGroup mViewGroupKeshiRoot;
    /**
     * Copied from the helper after each load and passed to the service helper in updateUI.
     */
    private boolean mIsClinicLive;
    /**
     * Set in onDestroy so that a load callback arriving later returns before it touches any view.
     */
    private boolean isDestroyed = false;

    private View mStatusView;
    /**
     * The strip color when the app bar is fully expanded; colorEnd is the color when it is fully
     * collapsed.
     */
    private int colorStart = Color.parseColor("#FC9547");
    private int colorEnd = Color.parseColor("#F8F9FB");

    /**
     * Registration is guarded by isRegistered because the view can be created again for the same
     * instance, while unregister happens only once, in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mScanHelper = new ScanHelper();
        mScanHelper.init(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectWorkRoomId = bundle.getInt("workroomId");
            // getInt returns 0 when the key is absent, and a zero id is not sent to the server.
            if (mSelectWorkRoomId != 0) {
                saveWorkroom(mSelectWorkRoomId);
            }
        }

        mRootView = inflater.inflate(R.layout.fragment_keshi, container, false);
        mContentRoot = mRootView.findViewById(R.id.content);
        mWebView = mRootView.findViewById(R.id.webview_nodata);
        // The placeholder web page shares this fragment's ScanHelper.
        mWebView.mScanHelper = mScanHelper;
        //H5加载空页面
        mWebView.loadPage(ServerUrl.getH5Url("/dept/noData"), getActivity());
        mKeshiHelper = new KeshiHospInfoHelper();
        mKeshiHelper.init(mRootView, getActivity());
        mKeshiServiceHelper = new KeshiServiceHelper();
        mKeshiServiceHelper.init(mRootView, getActivity());
        mBannerHelper = new KeshiBannerHelper();
        mBannerHelper.init(mRootView, getActivity());
        mViewGroupKeshiRoot = mRootView.findViewById(R.id.viewgroup_keshi_root);

        mBtnSwitchKeshi = mRootView.findViewById(R.id.ll_hosp_switch);
        mBtnSwitchKeshi.setOnClickListener(v -> {
            WebViewActivity.jump(getActivity(), ServerUrl.getH5Url("/my/workroom?scene=home"), "我的科室", false);
        });
        // The header stays invisible until updateUI has a workroom to show, so an empty header
        // never appears.
        mViewGroupKeshiRoot.setVisibility(View.INVISIBLE);
        mProgressDialog = mRootView.findViewById(R.id.keshi_loading);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        //开启下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshHeader = new RefreshCustomHeader(getContext());
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the same workroom and passes false, so only the visible
                // page is told to reload.
                requestData(false);
            }
        });
        mStatusView = mRootView.findViewById(R.id.view_statusbar);
        ViewGroup.LayoutParams layoutParams = mStatusView.getLayoutParams();
        // When the platform has no status_bar_height resource, the height is 0 and the strip takes
        // no space.
        layoutParams.height = getStatusBarHeight();
        mStatusView.setLayoutParams(layoutParams);
        // Stays white until the app bar is scrolled while a workroom is loaded.
        mStatusView.setBackgroundResource(R.color.white);

        mTabTextViews[0] = mRootView.findViewById(R.id.tv_dongtai);
        mTabImageViews[0] = mRootView.findViewById(R.id.iv_indicator_dongtai);
        mTabTextViews[1] = mRootView.findViewById(R.id.tv_chenyuan);
        mTabImageViews[1] = mRootView.findViewById(R.id.iv_indicator_chenyuan);
        mTabTextViews[2] = mRootView.findViewById(R.id.tv_jianjie);
        mTabImageViews[2] = mRootView.findViewById(R.id.iv_indicator_jianjie);
        // Each tab click logs an event with the current user's department id and name before it
        // switches the page.
        mRootView.findViewById(R.id.fl_dongtai).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("depart_id", "" + CurrentUserInfo.get().deptId);
            params.put("depart_name", CurrentUserInfo.get().deptName);
            LogTracker.log("depart_feed", params);
            clickTab(0);
        });
        mRootView.findViewById(R.id.fl_chengyuan).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("depart_id", "" + CurrentUserInfo.get().deptId);
            params.put("depart_name", CurrentUserInfo.get().deptName);
            LogTracker.log("team_member", params);
            clickTab(1);
        });
        mRootView.findViewById(R.id.fl_jianjie).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("depart_id", "" + CurrentUserInfo.get().deptId);
            params.put("depart_name", CurrentUserInfo.get().deptName);
            LogTracker.log("depart_infor", params);
            clickTab(2);
        });

        mViewPagerMain = mRootView.findViewById(R.id.viewPager);
        ViewPagerMainFragmentStateAdapter vpAdapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(vpAdapter);
        // Pages change only through clickTab. The limit of 3 keeps all three pages created, so
        // switching tabs does not rebuild them.
        mViewPagerMain.setUserInputEnabled(false); //禁止滑动
        mViewPagerMain.setOffscreenPageLimit(3);
        mViewPagerMain.setCurrentItem(0);
        // When the view is recreated, mCurrentTab still holds the old tab, and clickTab ignores
        // the tab that is already current. Resetting it to -1 first forces the new pager and tab
        // views to be set up again. On first creation lastTab is -1, and onResume selects tab 0
        // instead.
        int lastTab = mCurrentTab;
        mCurrentTab = -1;
        if (lastTab != -1) {
            clickTab(lastTab);
        }

        AppBarLayout mAppBarLayout = mRootView.findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Without workroom data the strip keeps its white background.
                if (mCurrentWorkRoomInfo == null) return;

                int maxScroll = appBarLayout.getTotalScrollRange();
                // A scroll range of 0 would cause a division by zero below.
                if (maxScroll == 0) {
                    return;
                }
                // Example: an offset of -150 with a range of 300 gives a progress of 0.5, a color
                // halfway between colorStart and colorEnd; the clamp keeps progress within 0..1.
                float progress = (float) Math.abs(i) / (float) maxScroll;
                progress = Math.max(0f, Math.min(1f, progress));
                int blendColor = blendColors(colorStart, colorEnd, progress);
                mStatusView.setBackgroundColor(blendColor);
            }
        });
        if (mCurrentWorkRoomInfo != null && !mInLoadData) {
            updateUI(false);
        }
        return mRootView;
    }

    /**
     * Blends each channel linearly: ratio 0 returns color1 and ratio 1 returns color2. The int
     * casts truncate, so at 0.5 green is (0x95 + 0xF9) / 2 = 199.
     */
    private int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        // The alpha of both inputs is dropped because Color.rgb always returns an opaque color.
        // Example: at ratio 0.5 the red channel is (0xFC + 0xF8) / 2 = 250.
        int r = (int) (Color.red(color1) * inverseRatio + Color.red(color2) * ratio);
        int g = (int) (Color.green(color1) * inverseRatio + Color.green(color2) * ratio);
        int b = (int) (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio);
        return Color.rgb(r, g, b);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, so the check leaves the result
        // at 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads whenever no workroom is held and nothing is loading. A resume after a load that
        // left mCurrentWorkRoomInfo null therefore tries again, while a load that is still running
        // is not started twice.
        if (mCurrentWorkRoomInfo == null && !mInLoadData) {
            //显示loading
            mProgressDialog.setVisibility(View.VISIBLE);
            requestData(true);
        }

        // On the first resume mCurrentTab is still -1, so tab 0 gets selected and styled.
        if (mCurrentTab == -1) {
            clickTab(0);
        }
        FloatingConsultWindow.getInstance(App.sApp).setType(2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ignores an event for the workroom already selected. Otherwise it saves the new choice and
     * reloads with true, so all three pages are told to update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeWorkroomEvent event) {
        if (event.workroomId == mSelectWorkRoomId) {
            return;
        }
        mSelectWorkRoomId = event.workroomId;
        saveWorkroom(mSelectWorkRoomId);
        //显示loading
        mProgressDialog.setVisibility(View.VISIBLE);
        requestData(true);
    }

    /**
     * The requestData callback is not tracked by mDisposable, so only the isDestroyed flag stops
     * it from updating views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
        ZZLog.log("WenZhenFragment. destroy");
    }

    /**
     * Returning early for the current index skips a redundant page switch; setCurrentItem with
     * false switches without animation.
     */
    private void clickTab(int index) {
        if (mCurrentTab == index) {
            return;
        }
        mCurrentTab = index;
        mViewPagerMain.setCurrentItem(index, false);
        updateTabBar();
    }

    private void updateTabBar() {
        // The selected tab gets the medium font at 20sp, color_333333 and a visible indicator. The
        // others get the regular font at 16sp, color_999999 and an INVISIBLE indicator, which
        // still keeps its layout space.
        Typeface typefaceSelected = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface typefaceUnSelected = Typeface.create("sans-serif", Typeface.NORMAL);
        for (int i = 0; i < mTabTextViews.length; i++) {
            if (i == mCurrentTab) {
                mTabTextViews[i].setTypeface(typefaceSelected);
                mTabTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTabTextViews[i].setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                mTabImageViews[i].setVisibility(View.VISIBLE);
            } else {
                mTabTextViews[i].setTypeface(typefaceUnSelected);
                mTabTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTabTextViews[i].setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                mTabImageViews[i].setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 更新所有数据
     *
     * @param changeWorkroomRefresh 是否是切换workroom引起的刷新 false:普通刷新
     */
    private void requestData(final boolean changeWorkroomRefresh) {
        // Clearing every model first means updateUI never mixes the previous workroom's data with
        // the new one. Results reach this fragment through static fields of KeshiNetworkHelper,
        // not through the callback argument; success only decides how the refresh header finishes.
        mRequestDataFailed = false;
        mCurrentWorkRoomInfo = null;
        mJoinDeptInfoListResponse = null;
        mDeptExamProject = null;
        mBannerInfoList = null;
        mInLoadData = true;
        KeshiNetworkHelper.loadData(mSelectWorkRoomId, new KeshiNetworkHelper.DataCallback() {
            @Override
            public void onResult(boolean success) {
                if (isDestroyed) {
                    return;
                }
                mInLoadData = false;
                mCurrentWorkRoomInfo = KeshiNetworkHelper.mCurrentWorkRoomInfo;
                mJoinDeptInfoListResponse = KeshiNetworkHelper.mJoinDeptInfoListResponse;
                mBannerInfoList = KeshiNetworkHelper.mBannerInfoList;
                mDeptExamProject = KeshiNetworkHelper.mDeptExamProject;
                mSelectWorkRoomId = KeshiNetworkHelper.mSelectWorkRoomId;
                mRequestDataFailed = KeshiNetworkHelper.mRequestDataFailed;
                //设置医生是否在线问诊
                mIsClinicLive = KeshiNetworkHelper.mIsClinicLive;
                KeshiNetworkHelper.mHasLoadData = false;
                // The flags and models above are set on the callback's own thread, while finishing
                // the refresh header and drawing the views are posted to the UI thread.
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh(success);
                        updateUI(changeWorkroomRefresh);
                    }
                });
            }
        });
    }

    /**
     * 记录用户选的科室
     */
    private void saveWorkroom(int workRoomId) {
        // Sends {"workroom_id": id} to the server. The success and error handlers are empty, so
        // nothing here waits for or reacts to the result. Adding the disposable to mDisposable
        // lets onDestroy cancel a call that is still pending.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workroom_id", workRoomId);
        Disposable disposable = RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .saveWorkroom(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                        },
                        throwable -> {
                        });
        mDisposable.add(disposable);
    }

    private void updateUI(boolean changeWorkroomRefresh) {
        // The loading overlay is hidden in every branch. On failure only a toast is shown, and the
        // views keep whatever they showed before.
        mProgressDialog.setVisibility(View.GONE);
        //mCurrentWorkRoomInfo==null 有两种情况，一种是请求数据失败；一种是没有加入workroom
        //这里选择请求失败就显示toast,没有加入科室显示空白页
        if (mRequestDataFailed) {
            ToastUtil.show("刷新失败，请稍后重试");
            return;
        }

        // Reached only after a successful load. Here the placeholder web page replaces the whole
        // content area.
        if (mCurrentWorkRoomInfo == null) {
            //显示空白页
            mWebView.setVisibility(View.VISIBLE);
            mContentRoot.setVisibility(View.GONE);
            return;
        } else {
            mWebView.setVisibility(View.GONE);
            mContentRoot.setVisibility(View.VISIBLE);
            mViewGroupKeshiRoot.setVisibility(View.VISIBLE);
        }
        // A missing member-list response is passed to the helper as a null list rather than
        // skipping the update.
        mKeshiHelper.update(mCurrentWorkRoomInfo,
                mJoinDeptInfoListResponse == null ? null : mJoinDeptInfoListResponse.list);
        mKeshiServiceHelper.update(mCurrentWorkRoomInfo, mDeptExamProject, mIsClinicLive);
        mBannerHelper.update(mCurrentWorkRoomInfo, mBannerInfoList);

        // Switching workroom tells all three pages to reload, while a plain refresh tells only the
        // current one. Example: an mCurrentTab of 2, or of -1 before any tab was chosen, falls to
        // the last branch and posts KeshiIntroUpdateEvent.
        if (changeWorkroomRefresh) {
            EventBus.getDefault().post(new KeshiArticleUpdateEvent());
            EventBus.getDefault().post(new KeshiMemberUpdateEvent());
            EventBus.getDefault().post(new KeshiIntroUpdateEvent());
        } else {
            if (mCurrentTab == 0) {
                EventBus.getDefault().post(new KeshiArticleUpdateEvent());
            } else if (mCurrentTab == 1) {
                EventBus.getDefault().post(new KeshiMemberUpdateEvent());
            } else {
                EventBus.getDefault().post(new KeshiIntroUpdateEvent());
            }
        }
    }

    /**
     * Built with this fragment, so its pages are child fragments that follow this fragment's
     * lifecycle.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        /**
         * Position 0 builds KeshiArticleListFragment through its factory, position 1 a new
         * KeshiChenyuanH5Fragment, and any other position a new KeshiJianjieH5Fragment; with
         * getItemCount fixed at 3, that other position can only be 2.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return KeshiArticleListFragment.create();
            } else if (position == 1) {
                return new KeshiChenyuanH5Fragment();
            } else {
                return new KeshiJianjieH5Fragment();
            }
        }

        /**
         * Must stay equal to the length of mTabTextViews and mTabImageViews, since clickTab uses
         * one index for both the pager and the tab arrays.
         */
        @Override
        public int getItemCount() {
            return 3;
        }
    }

}
