/*
 * Builds the online clinic home screen, with a scan button, a message badge, a pull-to-refresh
 * banner and a followed-doctor strip above a two-page ViewPager2 that holds a clinic list and an
 * H5 playback page. A load starts in onCreateView, behind a progress overlay, and again on each
 * resume unless a load is still running. When OnlineClinicNetworkHelper calls back, the fragment
 * copies the helper's two responses into its fields, rebuilds the views in updateUI and posts an
 * OnlineClinicRefreshEvent. The category choice and the tab choice are kept in fields. Category
 * changes reach other subscribers through EventBus, and tab changes switch the pager only through
 * updateTabBar.
 */
package com.prinozo.mmcassistant.activity.onlineclinic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.growingio.android.sdk.collection.GrowingIO;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.im.MessageBadgeHelper;
import com.prinozo.mmcassistant.activity.im.MessageBoxActivity;
import com.prinozo.mmcassistant.activity.guangchang.GuangchangClinicListFragment;
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.activity.onlineclinic.network.ClinicBannerListResponse;
import com.prinozo.mmcassistant.activity.onlineclinic.network.ClinicFollowedDoctorResponse;
import com.prinozo.mmcassistant.activity.onlineclinic.network.OnlineClinicNetworkHelper;
import com.prinozo.mmcassistant.adapter.DoctorRecyclerViewAdapter;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;
import com.prinozo.mmcassistant.view.banner.BannerClickListener;
import com.prinozo.mmcassistant.view.banner.BannerFlipper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineClinicFragment extends Fragment {

    private View mRootView;
    private ViewGroup mViewGroupClinicRoot;

    private View mBadgeView;

    private FrameLayout mProgressDialog;

    private RefreshLayout mRefreshLayout;
    private RefreshCustomHeader mRefreshHeader;
    private BannerFlipper mBanner;
    private View mBannerGroup;
    private View mLayoutSpace;

    private ViewGroup mVGDoctorInfo;
    private TextView mTvDoctorInfo;
    private ScanHelper mScanHelper;
    private RecyclerView mRecyclerViewWorkroomDoctorList;
    private DoctorRecyclerViewAdapter mDoctorListAdapter;

    private ViewGroup mFollowedDoctorRoot;

    /**
     * Both responses are set to null when a load starts and are filled only in the load callback,
     * so null means either "loading" or "no data yet".
     */
    private ClinicBannerListResponse mBannerListResponse;
    private ClinicFollowedDoctorResponse mFollowedDoctorResponse;

    private MessageBadgeHelper mMessageBadgeHelper;

    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Width-to-height ratio of the banner, so the height is the usable width divided by 3.45.
     */
    private static final double sBannerHeightWidthRatio = 3.45;

    private ViewPager2 mViewPagerMain;

    /**
     * True selects pager page 0 (the clinic list) and false selects page 1 (the H5 page). Only the
     * two tab click listeners change it.
     */
    private boolean mShowOnlineClinicList = true;
    private OnlineClinicNetworkHelper mNetworkHelper = new OnlineClinicNetworkHelper();
    /**
     * Set while a requestData call is waiting for its callback. onResume reads it so it does not
     * start a second load on top of the first one.
     */
    private boolean mIsInLoadData = false;

    /**
     * Index into sCategories. It starts at 0, the first entry, and is written only by the category
     * dialog callback.
     */
    int mSelectCategory;
    TextView mTvClinicCategory;
    static final String[] sCategories = {"全部科室", "内分泌代谢", "心脑血管", "呼吸咳喘", "三高健康"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_online_clinic, container, false);

        mViewGroupClinicRoot = mRootView.findViewById(R.id.viewgroup_clinic_root);

        mBadgeView = mRootView.findViewById(R.id.view_message);
        mBadgeView.setVisibility(View.GONE);

        mBanner = mRootView.findViewById(R.id.banner);
        mBannerGroup = mRootView.findViewById(R.id.viewgroup_banner);

        mViewGroupClinicRoot.setVisibility(View.INVISIBLE);
        mLayoutSpace = mRootView.findViewById(R.id.layout_space);

        mVGDoctorInfo = mRootView.findViewById(R.id.ll_clinic_info);
        mTvDoctorInfo = mRootView.findViewById(R.id.tv_doctor_info);
        // 最大宽度设置为屏幕宽度减去80dp
        int width = UiUtils.dip2px(80);
        // On a 3x-density screen 1080 px wide, 80dp is 240 px, so the text is capped at 840 px.
        mTvDoctorInfo.setMaxWidth(UiUtils.getScreenWidth() - width);

        mMessageBadgeHelper = new MessageBadgeHelper();
        // The helper gets the badge view, which was hidden just above. Later requestMessage calls
        // decide whether it is shown.
        mMessageBadgeHelper.init(mBadgeView);

        mScanHelper = new ScanHelper();
        mScanHelper.init(this);

        mRecyclerViewWorkroomDoctorList = mRootView.findViewById(R.id.recyclerview_doctorlist);
        initDoctorList();

        mFollowedDoctorRoot = mRootView.findViewById(R.id.viewgroup_doctor_container);

        mRootView.findViewById(R.id.viewgroup_scan).setOnClickListener(v -> mScanHelper.clickScan());

        mRootView.findViewById(R.id.viewgroup_message).setOnClickListener(v -> {
            // The tracking call runs before navigation. A JSONException is swallowed, so the
            // message box still opens if the event cannot be built.
            try {
                JSONObject object = new JSONObject();
                object.put("channel", "news");
                GrowingIO.getInstance().track("function", object);
            } catch (JSONException e) {
            }
            MessageBoxActivity.jump(getActivity());
        });

        mProgressDialog = mRootView.findViewById(R.id.dialog_progress_loading);
        // The overlay stays up until the first load callback reaches updateUI, and the clinic root
        // stays INVISIBLE until then.
        mProgressDialog.setVisibility(View.VISIBLE);

        // 刷新控件
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);     //是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(false);   //是否启用上拉加载功能
        // 使用自定义刷新头部
        mRefreshHeader = new RefreshCustomHeader(getContext());
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        // Pull-to-refresh passes true, the same as the first load, so subscribers of the refresh
        // event are asked to reload their table data. A load from onResume passes false.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestData(true));

        // 选择科室
        mTvClinicCategory = mRootView.findViewById(R.id.tv_all_clinic);
        mRootView.findViewById(R.id.ll_all_clinic).setOnClickListener(view -> {
            ClinicCategoryDialog dialog = new ClinicCategoryDialog(new ClinicCategoryDialog.ClickListener() {
                @Override
                public void onClick(int category) {
                    // Picking the category that is already selected does nothing. Otherwise the
                    // label is updated and the new index is broadcast, because the pager pages
                    // read the category only when they are created.
                    if (category != mSelectCategory) {
                        mSelectCategory = category;
                        mTvClinicCategory.setText(sCategories[mSelectCategory]);
                        ClinicCategoryChangeEvent event = new ClinicCategoryChangeEvent();
                        event.selectCategory = mSelectCategory;
                        EventBus.getDefault().post(event);
                    }
                }
            }, mSelectCategory + 1);
            dialog.showDialog(getParentFragmentManager());
        });

        // The first load starts before the pager is set up. Its callback touches only the header
        // views, which are all bound above.
        requestData(true);

        mRootView.findViewById(R.id.fl_clinic).setOnClickListener(view -> {
            // Both tab listeners only flip the flag and redraw. Page switching happens in
            // updateTabBar.
            mShowOnlineClinicList = true;
            updateTabBar();
        });

        mRootView.findViewById(R.id.fl_live).setOnClickListener(view -> {
            mShowOnlineClinicList = false;
            updateTabBar();
        });

        mViewPagerMain = mRootView.findViewById(R.id.viewPager);
        // ViewPager2设置adapter
        ViewPagerMainFragmentStateAdapter viewPagerFragmentStateAdapter =
                new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(viewPagerFragmentStateAdapter);
        ///////////////////// ViewPager2通过设置这个参数来禁止页面滑动 ///////////////////////
        mViewPagerMain.setUserInputEnabled(false);
        // With two pages and a limit of 1, the page that is not showing is kept as the neighbour
        // of the current one.
        mViewPagerMain.setOffscreenPageLimit(1);
        mViewPagerMain.setCurrentItem(0);
        // Must run after mViewPagerMain has its adapter, because updateTabBar calls setCurrentItem
        // on it. It redraws the tab styles for the default clinic tab.
        updateTabBar();

        return mRootView;
    }

    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                GuangchangClinicListFragment fragment = new GuangchangClinicListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("initCategory", mSelectCategory);
                fragment.setArguments(bundle);
                return fragment;
            }
            else {
                OnlineClinicH5Fragment fragment = new OnlineClinicH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", ServerUrl.getH5Url("/oc/playback?category=" + mSelectCategory));
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages, matching the two tabs in updateTabBar.
            return 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the reload while a load is still running. For example, the resume right after
        // onCreateView finds the first request still pending.
        if (!mIsInLoadData) {
            requestData(false);
        }
        // The badge is refreshed on every resume, even when no data reload starts.
        mMessageBadgeHelper.requestMessage();

        FloatingConsultWindow.getInstance(App.sApp).setType(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
        ZZLog.log("WenZhenFragment. destroy");
    }

    private void requestData(boolean refreshTableData) {
        // Clears both responses before the request, so banner clicks during the reload are ignored
        // by the null check in the click listener.
        mIsInLoadData = true;

        mBannerListResponse = null;
        mFollowedDoctorResponse = null;

        mNetworkHelper.loadData(() -> {
            // The flag is cleared before the UI update, so a later resume can start a new load.
            mIsInLoadData = false;
            // 使用helper的变量
            mBannerListResponse = mNetworkHelper.mClinicBannerListResponse;
            mFollowedDoctorResponse = mNetworkHelper.mClinicFollowedDoctorResponse;
            // Ends the pull-to-refresh animation. It is also called after loads that were not
            // started by a pull.
            mRefreshLayout.finishRefresh();
            updateUI();

            OnlineClinicRefreshEvent event = new OnlineClinicRefreshEvent();
            event.refreshTableData = refreshTableData;
            EventBus.getDefault().post(event);
        });
    }

    private void updateUI() {
        mProgressDialog.setVisibility(View.GONE);
        mViewGroupClinicRoot.setVisibility(View.VISIBLE);

        // Both updates must run before the spacer check below, because the check reads the
        // visibilities they set.
        updateFollowedDoctor();
        bindBannerImages();

        // The spacer between the two sections appears only when both the followed-doctor strip and
        // the banner are visible. If either one is GONE, the spacer is GONE too.
        if (mFollowedDoctorRoot.getVisibility() != View.GONE && mBannerGroup.getVisibility() != View.GONE)
            mLayoutSpace.setVisibility(View.VISIBLE);
        else mLayoutSpace.setVisibility(View.GONE);

        // The badge is requested again after each completed load.
        mMessageBadgeHelper.requestMessage();
    }

    private void initDoctorList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout, so the followed doctors scroll sideways in one row. Each load
        // replaces the data through updateData.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewWorkroomDoctorList.setLayoutManager(linearLayoutManager);
        mDoctorListAdapter = new DoctorRecyclerViewAdapter(getActivity());
        mRecyclerViewWorkroomDoctorList.setAdapter(mDoctorListAdapter);
    }

    private void bindBannerImages() {
        // A null response, a null list or an empty list hides the whole banner group.
        if (mBannerListResponse != null && mBannerListResponse.banners != null && mBannerListResponse.banners.size() > 0) {
            mBannerGroup.setVisibility(View.VISIBLE);

            int screenWidth = UiUtils.getScreenWidth();
            // The height is set only when the width is positive before and after the 30dp margin
            // is removed. If not, the layout's own height stays. For example, at 3x density 1080 −
            // 90 = 990, and 990 / 3.45 ≈ 286.96, which the cast truncates to 286 px.
            if (screenWidth > 0) {
                int dp = UiUtils.dip2px(30);
                screenWidth -= dp;
                if (screenWidth > 0) {
                    ViewGroup.LayoutParams lp = mBanner.getLayoutParams();
                    lp.height = (int) ((double) screenWidth / sBannerHeightWidthRatio);
                    mBanner.setLayoutParams(lp);
                }
            }

            List<String> bannerUrls = new ArrayList<>();
            for (ClinicBannerListResponse.ClinicBannerInfo bannerInfo : mBannerListResponse.banners) {
                // URLs are collected in banner order, so a click position can be used as an index
                // into mBannerListResponse.banners.
                bannerUrls.add(PhotoUrlUtil.verifyUrl(bannerInfo.banner));
            }

            // banner 指示器
            mBanner.setIndicatorView(mRootView.findViewById(R.id.indicator_view));
            mBanner.setImage(bannerUrls);

            mBanner.setIndicatorView(mRootView.findViewById(R.id.indicator_view));
            mBanner.setOnBannerListener(new BannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // data may be cleared while a reload is in progress
                    if (mBannerListResponse == null || mBannerListResponse.banners == null) {
                        return;
                    }
                    // Positions outside the current list are ignored, which matters when a reload
                    // returned fewer banners than were shown.
                    if (position >= 0 && position < mBannerListResponse.banners.size()) {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("page", "onlineclinic");
                        properties.put("position", "focus");
                        LogTracker.log("cont_click", properties);

                        // The jump content is read from the list at click time, not captured at
                        // bind time, so it follows the latest loaded data.
                        Object jumpContent = mBannerListResponse.banners.get(position).jumpContent;
                        JumpHandler.jump(getActivity(), jumpContent);
                    }
                }
            });
        } else {
            mBannerGroup.setVisibility(View.GONE);
        }
    }

    private void updateFollowedDoctor() {
        // The strip is shown only for a non-empty followed list. The online-clinic notice inside
        // it also needs a non-empty onlineClinicDocs list.
        if (mFollowedDoctorResponse != null && mFollowedDoctorResponse.list != null && mFollowedDoctorResponse.list.size() > 0) {
            mFollowedDoctorRoot.setVisibility(View.VISIBLE);

            mDoctorListAdapter.updateData(mFollowedDoctorResponse.list);

            // 顶部展示在线问诊信息
            if (mFollowedDoctorResponse.onlineClinicDocs != null && mFollowedDoctorResponse.onlineClinicDocs.size() != 0) {
                mVGDoctorInfo.setVisibility(View.VISIBLE);

                // With one doctor, the text names the hospital and the doctor, and a click opens
                // that doctor's service page. With, say, three doctors, it names only the first
                // and says 3, and a click opens the general doctors page.
                if (mFollowedDoctorResponse.onlineClinicDocs.size() == 1) {
                    String name = mFollowedDoctorResponse.onlineClinicDocs.get(0).docName;
                    String hosName = mFollowedDoctorResponse.onlineClinicDocs.get(0).hospName;
                    mTvDoctorInfo.setText("点击查看" + hosName + name + "的在线诊室");
                    // The docId is captured when the view is bound, so the click opens the page
                    // for the doctor shown at that time, even if a later load changes the data.
                    final Object docId = mFollowedDoctorResponse.onlineClinicDocs.get(0).docId;
                    mVGDoctorInfo.setOnClickListener(v ->
                            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/oc/service?docId=" + docId + "&source=mainpage_tab_clinic_live"), "在线诊室", false)
                    );
                } else {
                    String name = mFollowedDoctorResponse.onlineClinicDocs.get(0).docName;
                    mTvDoctorInfo.setText(name + "等" + mFollowedDoctorResponse.onlineClinicDocs.size() + "位医生设置了在线诊室，快去看看吧");
                    mVGDoctorInfo.setOnClickListener(v ->
                            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/oc/doctors"), "关注医生的在线诊室", false)
                    );
                }
            } else {
                mVGDoctorInfo.setVisibility(View.GONE);
            }
        } else {
            mFollowedDoctorRoot.setVisibility(View.GONE);
        }
    }

    private void updateTabBar() {
        TextView tvClinic = mRootView.findViewById(R.id.tv_clinic);
        ImageView ivIndicatorClinic = mRootView.findViewById(R.id.iv_indicator_clinic);
        TextView tvLive = mRootView.findViewById(R.id.tv_live);
        ImageView ivIndicatorLive = mRootView.findViewById(R.id.iv_indicator_live);
        // The selected tab gets the medium typeface, 20dp text and the darker color. The other tab
        // gets the regular typeface, 16dp text and the lighter color. Only the indicator under the
        // selected tab is VISIBLE, and the other is INVISIBLE so it keeps its space.
        Typeface blod = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface normal = Typeface.create("sans-serif", Typeface.NORMAL);
        if (mShowOnlineClinicList) {
            // 底部线
            ivIndicatorClinic.setVisibility(View.VISIBLE);
            ivIndicatorLive.setVisibility(View.INVISIBLE);
            // 文字样式
            tvClinic.setTypeface(blod);
            tvClinic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvClinic.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tvLive.setTypeface(normal);
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvLive.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));

            // Switches without animation so the page change matches the tab at once.
            mViewPagerMain.setCurrentItem(0, false);
        } else {
            ivIndicatorClinic.setVisibility(View.INVISIBLE);
            ivIndicatorLive.setVisibility(View.VISIBLE);

            tvLive.setTypeface(blod);
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvLive.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            tvClinic.setTypeface(normal);
            tvClinic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvClinic.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));

            // Page 1 is the H5 fragment, created with the category that was selected when it was
            // first built.
            mViewPagerMain.setCurrentItem(1, false);
        }
    }
}
