/*
 * Builds a square screen whose first-level tab strip, second-level tab strip and non-swipeable
 * page pager are all driven by one channel list fetched from the server for the current work room.
 * onCreateView inflates the views and attaches the pager adapter, and onResume starts requestData
 * while no request is running and the last one failed. The success path stores the response and
 * calls updateUI. updateUI rebuilds the tab items and the per-channel position and key fields that
 * decideStartTabPos, channelAtTab, refreshSubTab and the page adapter all read. Picking a
 * second-level tab posts an EventBus event so an already-built page can switch its content.
 */
package com.prinozo.mmcassistant.activity.guangchang;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.FocusFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.model.event.LiveUrlUpdateEvent;
import com.prinozo.mmcassistant.model.event.PlatformFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.tab.SecondTabRecyclerViewAdapter;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the square channels; until updateUI fills mTabNameList, the pager reports zero pages and
 * the root layout stays hidden behind the loading overlay.
 */
public class GuangChangFragment extends Fragment {
    /**
     * Holds the tab request subscription; it is disposed in onDestroy so a late response no longer
     * reaches updateUI.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private FrameLayout mProgressDialog;
    private RecyclerView mRecyclerViewTab;
    private TabRecyclerViewAdapter mTabAdapter;
    private RecyclerView mRecyclerViewSecondTab;
    private View mRootView;
    private SecondTabRecyclerViewAdapter mSecondTabAdapter;
    private LinearLayoutManager mTabLayoutManager;
    private LinearLayoutManager mSecondTabLayoutManager;

    // 一级 tab 数据
    private List<TabRecyclerViewAdapter.Item> mTabNameList = new ArrayList<>();
    // 二级 tab 数据
    private List<SecondTabRecyclerViewAdapter.Item> mSecondTabNameList = new ArrayList<>();

    // 标识是否正在加载数据
    private boolean mIsInLoadData = false;
    // 标识上次加载数据是否失败
    private boolean mRequestFailed = true;
    // 我在看在一级 tab 的索引
    private int mFocusTabPos = -1;
    // 我在看在一级 tab 对应的key
    private String mFocusKey = "";
    // 我在看在二级 tab 的索引
    private int mFocusSubTabPos = -1;
    // 互联网课堂在一级 tab 的索引
    private int mClassTabPos = -1;
    // 互联网课堂在二级 tab 的索引
    private int mClassSubTabPos = -1;
    // 平台在一级 tab 的索引
    private int mPlatformTabPos = -1;
    // 平台在一级 tab 对应的key
    private String mPlatformKey = "";
    // 平台在二级 tab 的索引
    private int mPlatformSubPos = -1;
    // 店铺在一级 tab 的索引
    private int mShopTabPos = -1;

    /**
     * Index of the live-clinic channel among first-level tabs, -1 when absent; unlike the focus,
     * platform and class channels it keeps no remembered second-level index.
     */
    private int mLiveTabPos = -1;
    // 直播页面
    private H5PageNestedScrollFragment mClassFragment;
    // 标识起始tab
    private String mStartTab = "";
    // 服务器返回的数据
    private WenzhenTabsResponse mGuangChangTabRespone;
    // 根布局
    private ViewGroup mGuangChangRootView;
    // viewpager
    private ViewPager2 mViewPagerMain;

    /**
     * Reads the optional startTab argument, hides the content root and shows the loading overlay
     * until the channel data has been applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle != null){
            // If the key is missing this stores null; decideStartTabPos tests it with
            // TextUtils.isEmpty, which covers both null and empty.
            mStartTab = bundle.getString("startTab");
        }
        mRootView = inflater.inflate(R.layout.fragment_guangchang, container, false);
        mGuangChangRootView = mRootView.findViewById(R.id.root);
        // Kept hidden until updateUI receives a non-empty channel list, so a failed or empty load
        // shows no half-built tab strips.
        mGuangChangRootView.setVisibility(View.GONE);
        mProgressDialog = mRootView.findViewById(R.id.dialog_progress_loading);
        mProgressDialog.setVisibility(View.VISIBLE);
        mRecyclerViewTab = mRootView.findViewById(R.id.recyclerview_tab);
        mRecyclerViewSecondTab = mRootView.findViewById(R.id.recyclerview_second_tab);
        mViewPagerMain = mRootView.findViewById(R.id.viewPager);

        // getItemCount reads mTabNameList, which is still empty here, so the pager has no pages
        // until updateUI has added the tab items.
        ViewPagerMainFragmentStateAdapter viewPagerMainFragmentStateAdapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(viewPagerMainFragmentStateAdapter);
        // Swiping is off; pages change only through the first-level tab callback and the initial
        // setCurrentItem in updateUI.
        mViewPagerMain.setUserInputEnabled(false);
        // Keeps up to five pages on each side of the current one alive, so switching channels does
        // not recreate their list and web pages.
        mViewPagerMain.setOffscreenPageLimit(5);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mRequestFailed starts true, so the first resume loads; later resumes reload only after a
        // failure, and mIsInLoadData stops a second request while one is still pending.
        if (!mIsInLoadData && mRequestFailed) {
            mProgressDialog.setVisibility(View.VISIBLE);
            requestData();
        }
        FloatingConsultWindow.getInstance(App.sApp).setType(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
    }

    /**
     * 网络请求数据
     */
    private void requestData() {
        // Set before subscribing and cleared in both callbacks, so onResume cannot start a
        // parallel request in between.
        mIsInLoadData = true;
        JsonObject jsonObject = new JsonObject();
        // The request body is a JSON object holding only the current user's work room id.
        jsonObject.addProperty("workroomId", CurrentUserInfo.get().workRoomId);
        // handleResult turns the raw response into the payload or an error, applySchedulers sets
        // the threads, and the subscription is kept in mDisposable for disposal.
        mDisposable.add(RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getGuangchangTabs(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mIsInLoadData = false;
                    mRequestFailed = false;
                    mGuangChangTabRespone = response;
                    // Called only after the flags show success, so updateUI takes its data branch.
                    updateUI();
                }, throwable -> {
                    // On failure only the flags change: the overlay stays visible and the next
                    // onResume retries.
                    mIsInLoadData = false;
                    mRequestFailed = true;
                }));
    }

    /**
     * 刷新ui
     */
    private void updateUI() {
        // Hides the overlay in every branch, including the empty-data case below.
        mProgressDialog.setVisibility(View.GONE);
        if (mRequestFailed) {
            ToastUtil.show("刷新失败，请稍后重试");
        } else {
            // A null or empty channel list shows a toast and returns with the content root still
            // hidden and all tab state untouched.
            if (mGuangChangTabRespone == null || mGuangChangTabRespone.indexChannels == null || mGuangChangTabRespone.indexChannels.size() == 0) {
                ToastUtil.show("没有拿到数据，请稍后重试");
                return;
            }
            mGuangChangRootView.setVisibility(View.VISIBLE);
            // Counts only recognised channels, so tab positions differ from indexes in
            // indexChannels; for channels [MY_FOCUS, UNKNOWN, SHOP] focus gets 0 and shop gets 1.
            int mPosition = 0;
            // 构造一级数据
            mTabNameList.clear();
            // All positions, keys and remembered sub-positions are reset so a channel missing from
            // this response cannot keep an index from an earlier one.
            mFocusTabPos = -1;
            mFocusKey = "";
            mFocusSubTabPos = -1;
            mPlatformTabPos = -1;
            mPlatformKey = "";
            mPlatformSubPos = -1;
            mClassTabPos = -1;
            mClassSubTabPos = -1;
            mLiveTabPos = -1;
            mShopTabPos = -1;
            for (int i = 0; i < mGuangChangTabRespone.indexChannels.size(); i++) {
                WenzhenTabsResponse.Tab tab = mGuangChangTabRespone.indexChannels.get(i);
                // Compared with equals on tab.tab, so every channel from the server must carry a
                // non-null type.
                if (tab.tab.equals("MY_FOCUS")) {
                    // 梳理 "我的关注" 数据
                    mFocusTabPos = mPosition;
                    // The focus key defaults to the channel's own page key and is replaced by the
                    // first sub-channel's key when sub-channels exist; the focus page is created
                    // with this key.
                    mFocusKey = tab.privPage;
                    mFocusSubTabPos = -1;
                    if (tab.subChannels != null && tab.subChannels.size() > 0) {
                        // 有二级 tab 时取第一个的key
                        mFocusKey = tab.subChannels.get(0).privPage;
                    }
                } else if (tab.tab.equals("PLATFORM")) {
                    // 梳理 "平台" 数据
                    mPlatformTabPos = mPosition;
                    // Same key rule as the focus channel: first sub-channel key wins over the
                    // channel key.
                    mPlatformKey = tab.privPage;
                    mPlatformSubPos = -1;
                    if (tab.subChannels != null && tab.subChannels.size() > 0) {
                        mPlatformKey = tab.subChannels.get(0).privPage;
                    }
                } else if (tab.tab.equals("LIVE_COURSE")) {
                    // 梳理 "互联网课堂" 数据
                    mClassTabPos = mPosition;
                    // The class channel stores no key; its page loads a fixed address and receives
                    // category changes by event.
                    mClassSubTabPos = -1;
                } else if (tab.tab.equals("SHOP")) {
                    // 梳理 "店铺" 数据
                    mShopTabPos = mPosition;
                    // The shop tab is drawn with a fixed icon instead of plain text.
                    TabRecyclerViewAdapter.Item item = new TabRecyclerViewAdapter.Item();
                    item.pageText = tab.privPage;
                    item.text = tab.name;
                    item.isImage = true;
                    item.imageDrawable = R.drawable.guanchang_shop_icon;
                    mTabNameList.add(item);
                    mPosition++;
                    // continue skips the shared text-item code below, since this branch has
                    // already added its item and advanced the position.
                    continue;
                } else if (tab.tab.equals("LIVE_CLINIC")) {
                    // 梳理 医生直播视频 数据
                    mLiveTabPos = mPosition;
                    // The live-clinic tab is a text tab flagged as live for the adapter's own
                    // styling.
                    TabRecyclerViewAdapter.Item item = new TabRecyclerViewAdapter.Item();
                    item.pageText = tab.privPage;
                    item.text = tab.name;
                    item.isImage = false;
                    item.isLive = true;
                    mTabNameList.add(item);
                    mPosition++;
                    continue;
                } else {
                    // Unknown channel types get no tab and do not advance mPosition, matching the
                    // counting in channelAtTab.
                    continue;
                }

                // Shared plain-text item for the focus, platform and class channels.
                TabRecyclerViewAdapter.Item item = new TabRecyclerViewAdapter.Item();
                item.pageText = tab.privPage;
                item.text = tab.name;
                item.isImage = false;
                mTabNameList.add(item);
                mPosition++;
            }
            // 决定起始 tab
            int position = decideStartTabPos();
            // 初始化一级 tab
            mTabLayoutManager = new LinearLayoutManager(getContext());
            // A fresh horizontal layout manager and adapter are created on every successful load.
            mTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewTab.setLayoutManager(mTabLayoutManager);
            mTabAdapter = new TabRecyclerViewAdapter(getContext());
            mRecyclerViewTab.setAdapter(mTabAdapter);
            // The callback runs with the tapped first-level position; position is the tab shown
            // selected at start.
            mTabAdapter.updateItemData(mTabNameList, position, pos -> {
                // 选中项不完全可见时滚动过去
                int first = mTabLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = mTabLayoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the selected tab is not completely inside the visible range.
                if (pos < first || pos > last) {
                    mTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, pos);
                }
                // Logs a square_tab analytics event whose tab_name names which channel was chosen.
                if (pos == mFocusTabPos){
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tab_name", "follow");    // 频道标识（关注=follow,推荐=recommend,直播=live,诊所=clinic,商城=store）
                    LogTracker.log("square_tab", properties);
                } else if (pos == mPlatformTabPos){
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tab_name", "recommend");    // 频道标识（关注=follow,推荐=recommend,直播=live,诊所=clinic,商城=store）
                    LogTracker.log("square_tab", properties);
                } else if (pos == mClassTabPos){
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tab_name", "live");    // 频道标识（关注=follow,推荐=recommend,直播=live,诊所=clinic,商城=store）
                    LogTracker.log("square_tab", properties);
                } else if (pos == mLiveTabPos){
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tab_name", "clinic");    // 频道标识（关注=follow,推荐=recommend,直播=live,诊所=clinic,商城=store）
                    LogTracker.log("square_tab", properties);
                } else if (pos == mShopTabPos){
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tab_name", "store");    // 频道标识（关注=follow,推荐=recommend,直播=live,诊所=clinic,商城=store）
                    LogTracker.log("square_tab", properties);
                }

                // Switches the page without animation so the pager jumps straight to the channel.
                mViewPagerMain.setCurrentItem(pos, false);

                // Rebuilds the second-level strip for the new channel and restores that channel's
                // remembered sub-tab.
                refreshSubTab(pos);
            }, calculateItemSpace());

            // Shows the start page chosen by decideStartTabPos.
            mViewPagerMain.setCurrentItem(position, false);
            // 初始化二级 tab
            mSecondTabLayoutManager = new LinearLayoutManager(getContext());
            mSecondTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewSecondTab.setLayoutManager(mSecondTabLayoutManager);
            mSecondTabAdapter = new SecondTabRecyclerViewAdapter(getContext());
            mRecyclerViewSecondTab.setAdapter(mSecondTabAdapter);
            // Must come after mSecondTabAdapter is assigned, because refreshSubTab hands the
            // sub-tab items to that adapter.
            refreshSubTab(position);
        }
    }

    /**
     * 决定起始tab
     */
    private int decideStartTabPos(){
        // Priority is the startTab argument, then the server's squareDefaultTab, then position 0;
        // a name whose channel is absent falls through to the next source. For startTab "shop"
        // with no shop channel and default "PLATFORM" at position 1, the result is 1.
        if (!TextUtils.isEmpty(mStartTab)) {
            // Matching ignores case, so the argument may use any letter case.
            if (mStartTab.equalsIgnoreCase("MY_FOCUSE")) {
                if (mFocusTabPos != -1){
                    return mFocusTabPos;
                }
            }
            if (mStartTab.equalsIgnoreCase("PLATFORM")) {
                if (mPlatformTabPos != -1){
                    return mPlatformTabPos;
                }
            }
            if (mStartTab.equalsIgnoreCase("LIVE_COURSE")) {
                if (mClassTabPos != -1){
                    return mClassTabPos;
                }
            }
            if (mStartTab.equalsIgnoreCase("SHOP")){
                if (mShopTabPos != -1){
                    return mShopTabPos;
                }
            }
            if (mStartTab.equalsIgnoreCase("LIVE_CLINIC")) {
                if (mLiveTabPos != -1){
                    return mLiveTabPos;
                }
            }
        }
        // Reached when startTab is empty or names a channel not in this response.
        if (!TextUtils.isEmpty(mGuangChangTabRespone.squareDefaultTab)) {
            if (mGuangChangTabRespone.squareDefaultTab.equalsIgnoreCase("MY_FOCUSE")) {
                if (mFocusTabPos != -1){
                    return mFocusTabPos;
                }
            }
            if (mGuangChangTabRespone.squareDefaultTab.equalsIgnoreCase("PLATFORM")) {
                if (mPlatformTabPos != -1){
                    return mPlatformTabPos;
                }
            }
            if (mGuangChangTabRespone.squareDefaultTab.equalsIgnoreCase("LIVE_COURSE")) {
                if (mClassTabPos != -1){
                    return mClassTabPos;
                }
            }
            if (mGuangChangTabRespone.squareDefaultTab.equalsIgnoreCase("SHOP")){
                if (mShopTabPos != -1){
                    return mShopTabPos;
                }
            }
            if (mGuangChangTabRespone.squareDefaultTab.equalsIgnoreCase("LIVE_CLINIC")) {
                if (mLiveTabPos != -1){
                    return mLiveTabPos;
                }
            }
        }
        // Position 0 is the first recognised channel; updateUI only reaches here with a non-empty
        // channel list.
        return 0;
    }

    /**
     * 计算子项间距
     */
    private int calculateItemSpace() {
        // Spacing between first-level tabs: the free width left after all tab titles, divided by
        // the tab count and clamped to between 12dp and 24dp.
        int maxSpace = ScreenUtil.dip2px(24);
        int minSpace = ScreenUtil.dip2px(12);
        // Available width is the screen width minus 15dp on each side.
        int recyclerViewWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(15 + 15);
        float textWidth = 0;
        Paint textPaint = new Paint();
        // Titles are measured with a 20dp bold paint; shop tabs are measured by their name text
        // even though they show an icon.
        textPaint.setTextSize(ScreenUtil.dip2px(20));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        for (TabRecyclerViewAdapter.Item name : mTabNameList) {
            textWidth += textPaint.measureText(name.text);
        }
        float freeSpace = recyclerViewWidth - textWidth;
        // Example at density 3: a 1000px width, 700px of text and 5 tabs give 60px, inside the
        // 36px to 72px range, so 60 is returned.
        float space = freeSpace / mTabNameList.size();
        if (space > maxSpace) {
            return maxSpace;
        } else if (space < minSpace) {
            return minSpace;
        } else {
            return (int) space;
        }
    }

    /**
     * Maps a first-level position back to its channel by counting only the five recognised types
     * in response order, mirroring the counting in updateUI; returns null when no channel reaches
     * that position.
     */
    private WenzhenTabsResponse.Tab channelAtTab(int position) {
        for (WenzhenTabsResponse.Tab tab : mGuangChangTabRespone.indexChannels) {
            if ((tab.tab.equals("MY_FOCUS") || tab.tab.equals("PLATFORM") || tab.tab.equals("LIVE_COURSE")
                    || tab.tab.equals("SHOP") || tab.tab.equals("LIVE_CLINIC")) && position-- == 0) {
                return tab;
            }
        }
        return null;
    }

    /**
     * 刷新二级 tab
     */
    private void refreshSubTab(int position) {
        // Looks up the channel for this first-level position so its sub-channels can fill the
        // second strip.
        WenzhenTabsResponse.Tab tab = channelAtTab(position);
        if (tab.subChannels == null || tab.subChannels.isEmpty()) {
            // Channels without sub-channels hide the strip; the previous items are left in the
            // list until the next rebuild.
            mRecyclerViewSecondTab.setVisibility(View.GONE);
        } else {
            mRecyclerViewSecondTab.setVisibility(View.VISIBLE);
            // The shared list is cleared and refilled for every rebuild.
            mSecondTabNameList.clear();
            for (int i = 0; i < tab.subChannels.size(); i++) {
                SecondTabRecyclerViewAdapter.Item item = new SecondTabRecyclerViewAdapter.Item();
                WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(i);
                item.pageText = subTab.privPage;
                item.isImage = false;
                item.text = subTab.pageTitle;
                // A sub-tab is drawn as an image only when both checked and unchecked icon URLs
                // are set; otherwise its page title is shown.
                if (!TextUtils.isEmpty(subTab.checkedIcon) && !TextUtils.isEmpty(subTab.uncheckedIcon)) {
                    item.isImage = true;
                    item.checkImageUrl = subTab.checkedIcon;
                    item.uncheckImageUrl = subTab.uncheckedIcon;
                }
                mSecondTabNameList.add(item);
            }

            // 决定选中的二级tab
            int selectPos = 0;
            if (position == mFocusTabPos) {
                if (mFocusSubTabPos != -1){
                    selectPos = mFocusSubTabPos;
                }
            } else if (position == mPlatformTabPos) {
                if (mPlatformSubPos != -1){
                    selectPos = mPlatformSubPos;
                }
            } else if (position == mClassTabPos) {
                if (mClassSubTabPos != -1){
                    selectPos = mClassSubTabPos;
                }
            }

            // The callback receives the tapped sub-position; position and tab are fixed by this
            // refreshSubTab call.
            mSecondTabAdapter.updateItemData(mSecondTabNameList, selectPos, subposition -> {

                int first = mSecondTabLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = mSecondTabLayoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the chosen sub-tab is not completely visible.
                if (subposition < first || subposition > last) {
                    mSecondTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, subposition);
                }

                if (position == mClassTabPos) {
                    mClassSubTabPos = subposition;
                    // The base address already has a query, so the category is appended with & and
                    // only when the sub-channel key is non-empty.
                    String liveUrl = ServerUrl.getH5Url("/live/index?page=consul");
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subposition);
                    if (!TextUtils.isEmpty(subTab.privPage)) {
                        liveUrl = liveUrl + "&categoryId=" + subTab.privPage;
                    }

                    // The event tells the class web page on the guangchang page to load the new
                    // address.
                    LiveUrlUpdateEvent message = new LiveUrlUpdateEvent();
                    message.url = liveUrl;
                    message.page = "guangchang";
                    EventBus.getDefault().post(message);

                } else if (position == mFocusTabPos) {
                    // 我在看
                    mFocusSubTabPos = subposition;
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subposition);
                    FocusFragmentTabUpdateEvent message = new FocusFragmentTabUpdateEvent();
                    // The focus list page switches content by the sub-channel key carried in the
                    // event.
                    message.key = subTab.privPage;
                    EventBus.getDefault().post(message);
                } else if (position == mPlatformTabPos) {
                    // 平台
                    mPlatformSubPos = subposition;
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subposition);
                    PlatformFragmentTabUpdateEvent message = new PlatformFragmentTabUpdateEvent();
                    // Marks the event for the square page; the key picks the platform sub-channel
                    // list.
                    message.page = "square";
                    message.key = subTab.privPage;
                    EventBus.getDefault().post(message);
                }
            });
        }
    }

    /**
     * Creates each pager page by comparing its position with the channel indexes set in updateUI,
     * checked in the order class, shop, focus, platform, live; any position matching none gets a
     * live sub-page.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == mClassTabPos){
                // 广场课堂 webView
                GuangchangClassH5Fragment guangchangClassH5Fragment = new GuangchangClassH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("page", "guangchang");
                // The class page always starts from the base live address; category changes arrive
                // later via LiveUrlUpdateEvent.
                String accountMechine = ServerUrl.getH5Url("/live/index?page=consul");
                bundle.putString("url", accountMechine);
                guangchangClassH5Fragment.setArguments(bundle);
                return guangchangClassH5Fragment;
            } else if (position == mShopTabPos) {
                // 广场店铺 webView
                H5PageNestedScrollFragment h5PageNestedScrollFragment = new H5PageNestedScrollFragment();
                Bundle bundle = new Bundle();
                // The shop page is a nested-scroll web page loading the shop address.
                bundle.putString("url", ServerUrl.getH5Url("/shop/indexNew"));
                h5PageNestedScrollFragment.setArguments(bundle);
                return h5PageNestedScrollFragment;
            } else if (position == mFocusTabPos) {
                // 我在看 列表
                return GuangchangArticleListFragment.create("square", mFocusKey, true);
            } else if (position == mPlatformTabPos) {
                // 平台 列表
                return GuangchangArticleListFragment.create("square", mPlatformKey, false);
            } else if (position == mLiveTabPos) {
                // 直播 列表
                return new GuangChangLiveSubFragment();
            } else {
                return new GuangChangLiveSubFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Page count equals the number of first-level tabs, so pages and tabs share positions.
            return mTabNameList.size();
        }
    }
}
