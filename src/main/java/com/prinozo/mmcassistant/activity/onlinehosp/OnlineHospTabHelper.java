/*
 * Builds a two-level tab screen from a WenzhenTabsResponse: a horizontal top-tab RecyclerView
 * drives a ViewPager2 that cannot be swiped, and a second RecyclerView shows the sub channels of
 * the selected top tab. init must run before update, because update uses the three views that init
 * finds. update rebuilds the tab items, records which positions hold the "PLATFORM" and "LIVE"
 * tabs, and installs fresh adapters. Picking a sub tab stores its index and posts an EventBus
 * event carrying a live URL or a platform key, and the pager adapter reads the stored positions,
 * URL and key to choose each page's fragment. Sub-tab choices persist between update calls, so a
 * refresh restores them where they still fit.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.wenzhen.WenzhenArticleListFragment;
import com.prinozo.mmcassistant.activity.guangchang.GuangchangClassH5Fragment;
import com.prinozo.mmcassistant.model.event.LiveUrlUpdateEvent;
import com.prinozo.mmcassistant.model.event.PlatformFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.view.tab.SecondTabRecyclerViewAdapter;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnlineHospTabHelper {
    private Fragment mFragment;
    private View mRootView;

    private RecyclerView mRecyclerViewTab;
    private TabRecyclerViewAdapter mTabAdapter;
    private LinearLayoutManager mTabLayoutManager;

    private ViewPager2 mViewPagerMain;

    private RecyclerView mRecyclerViewSecondTab;
    private SecondTabRecyclerViewAdapter mSecondTabAdapter;
    private LinearLayoutManager mSecondTabLayoutManager;

    /**
     * Top-tab items rebuilt by update; the list size is also the pager's page count.
     */
    private List<TabRecyclerViewAdapter.Item> mTabNameList = new ArrayList<>();
    private List<SecondTabRecyclerViewAdapter.Item> mSecondTabNameList = new ArrayList<>();

    private WenzhenTabsResponse mWenzhenTabsResponse;
    /**
     * Top-tab positions of the doctor-say, live and platform pages, -1 when absent; whenever there
     * is data, update sets mDoctorSayTabPos to 0.
     */
    private int mDoctorSayTabPos = -1;
    private int mLiveTabPos = -1;
    /**
     * Selected live sub-tab index; update does not reset it, so an earlier choice carries into the
     * next response.
     */
    private int mLiveSubTabPos = -1;
    private int mPlatformTabPos = -1;
    /**
     * Key handed to the platform page: the platform tab's privPage, or the privPage of its
     * selected sub channel when it has sub channels.
     */
    private String mPlatformKey = "";
    private int mPlatformSubPos = -1;

    private int mDocId;
    /**
     * Selected top tab; set on each selection and reset to 0 by update when it no longer fits the
     * new tab list.
     */
    private int mStartTabPos = 0;
    /**
     * Start URL of the live page; it gets "&categoryId=" plus the remembered sub channel's
     * privPage when that index is valid.
     */
    private String mLiveStartUrl = "";

    /**
     * Most recent live fragment made by the pager adapter, kept so refreshLive can reload it.
     */
    private GuangchangClassH5Fragment mLiveFragment;

    /**
     * Lets switchTab act at most once per update.
     */
    private boolean mCheckDoctorSayEmpty = false;

    /**
     * The host fragment supplies the context for layout managers and adapters, and it owns the
     * pager's fragments.
     */
    public OnlineHospTabHelper(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Must be called with the inflated layout before update.
     */
    public void init(View rootView) {
        mRootView = rootView;
        mRecyclerViewTab = mRootView.findViewById(R.id.recyclerview_tab);
        mRecyclerViewSecondTab = mRootView.findViewById(R.id.recyclerview_second_tab);
        mViewPagerMain = mRootView.findViewById(R.id.viewPager);
    }

    public void update(WenzhenTabsResponse response, int docId) {
        mWenzhenTabsResponse = response;
        mDocId = docId;

        mCheckDoctorSayEmpty = false;

        // No response or no channels hides the top tabs and the pager and returns early, leaving
        // the second tab row and the old adapters as they were.
        if ((mWenzhenTabsResponse == null) || (mWenzhenTabsResponse.indexChannels.size() == 0)) {
            mRecyclerViewTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRecyclerViewTab, View.GONE);
            mViewPagerMain.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewPagerMain, View.GONE);
            return;
        } else {
            mRecyclerViewTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerViewTab, View.VISIBLE);
            mViewPagerMain.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewPagerMain, View.VISIBLE);
        }

        // Top-tab positions are cleared before the scan so that values from an earlier response
        // are not reused; the sub-tab indexes are kept.
        mTabNameList.clear();
        mDoctorSayTabPos = 0;
        mPlatformTabPos = -1;
        mPlatformKey = "";
        mLiveTabPos = -1;
        for (int i = 0; i < mWenzhenTabsResponse.indexChannels.size(); i++) {
            WenzhenTabsResponse.Tab pagerTab = mWenzhenTabsResponse.indexChannels.get(i);
            TabRecyclerViewAdapter.Item item = new TabRecyclerViewAdapter.Item();
            item.pageText = pagerTab.privPage;
            item.isImage = false;
            item.text = pagerTab.name;
            mTabNameList.add(item);

            // pagerTab.tab must be non-null here, since equals is called on it.
            if (pagerTab.tab.equals("PLATFORM")) {
                mPlatformTabPos = i;
                mPlatformKey = pagerTab.privPage;

                if (pagerTab.subChannels != null && pagerTab.subChannels.size() > 0) {
                    // Example: a remembered index 2 with three sub channels keeps the third one's
                    // key; with only two sub channels the key falls back to index 0 and the index
                    // is reset.
                    if (mPlatformSubPos != -1 && mPlatformSubPos < pagerTab.subChannels.size()) {
                        mPlatformKey = pagerTab.subChannels.get(mPlatformSubPos).privPage;
                    } else {
                        mPlatformKey = pagerTab.subChannels.get(0).privPage;
                        mPlatformSubPos = 0;
                    }
                }
            } else if (pagerTab.tab.equals("LIVE")) {
                mLiveTabPos = i;
                mLiveStartUrl = ServerUrl.getH5Url("/live/index?page=clinic_home");
                // Example: remembered index 1 whose privPage is "x" gives a URL ending
                // "&categoryId=x"; an invalid index is reset to 0 and the URL gets no categoryId.
                if (mLiveSubTabPos != -1 && pagerTab.subChannels != null && mLiveSubTabPos < pagerTab.subChannels.size()) {
                    mLiveStartUrl = mLiveStartUrl + "&categoryId=" + pagerTab.subChannels.get(mLiveSubTabPos).privPage;
                } else {
                    mLiveSubTabPos = 0;
                }
            }
        }

        // Example: tab 4 was selected and the new response has three tabs, so the screen opens on
        // tab 0.
        if (mStartTabPos >= mTabNameList.size()) {
            mStartTabPos = 0;
        }

        // A new layout manager and adapter are made on each update. On selection, the callback
        // scrolls the tab into view if it is not fully visible, switches the page without
        // animation, and rebuilds the sub tabs.
        mTabLayoutManager = new LinearLayoutManager(mFragment.getContext());
        mTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTab.setLayoutManager(mTabLayoutManager);
        mTabAdapter = new TabRecyclerViewAdapter(mFragment.getContext());
        mRecyclerViewTab.setAdapter(mTabAdapter);

        mTabAdapter.updateItemData(mTabNameList, mStartTabPos, new TabRecyclerViewAdapter.SelectCallback() {
            @Override
            public void onSelect(int position) {
                int firstVisibleItemPosition = mTabLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = mTabLayoutManager.findLastCompletelyVisibleItemPosition();
                if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                    mTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, position);
                }

                // Stored so that the next update reopens the same tab.
                mStartTabPos = position;
                mViewPagerMain.setCurrentItem(position, false);

                refreshSubTab(position);
            }
        });

        // A new pager adapter makes createFragment read the positions, URL and key just computed.
        // Swipes are disabled so only the tab row changes pages. Up to three pages on each side
        // stay alive.
        ViewPagerMainFragmentStateAdapter pagerMainAdapter = new ViewPagerMainFragmentStateAdapter(mFragment);
        mViewPagerMain.setAdapter(pagerMainAdapter);
        mViewPagerMain.setUserInputEnabled(false);
        mViewPagerMain.setOffscreenPageLimit(3);

        mViewPagerMain.setCurrentItem(mStartTabPos);

        mSecondTabLayoutManager = new LinearLayoutManager(mFragment.getContext());
        mSecondTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewSecondTab.setLayoutManager(mSecondTabLayoutManager);
        mSecondTabAdapter = new SecondTabRecyclerViewAdapter(mFragment.getContext());
        mRecyclerViewSecondTab.setAdapter(mSecondTabAdapter);

        // Has to follow the creation of mSecondTabAdapter, which refreshSubTab fills.
        refreshSubTab(mStartTabPos);
    }

    /**
     * Selects top tab 1 through the tab adapter, at most once after each update because update
     * clears the flag; needs mTabAdapter from an earlier update.
     */
    public void switchTab() {
        // 每次更新后只检测并切换一次
        if (mCheckDoctorSayEmpty) {
            return;
        }

        mCheckDoctorSayEmpty = true;

        mTabAdapter.selectItem(1);
    }

    /**
     * Does nothing until the pager has created the live page.
     */
    public void refreshLive() {
        if (mLiveFragment != null) {
            mLiveFragment.loadPage();
        }
    }

    /**
     * Rebuilds the second tab row for top tab position, or hides it when that tab has no sub
     * channels; position must index indexChannels.
     */
    private void refreshSubTab(int position) {
        WenzhenTabsResponse.Tab pageTab = mWenzhenTabsResponse.indexChannels.get(position);
        if (pageTab.subChannels == null || pageTab.subChannels.isEmpty()) {
            mRecyclerViewSecondTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRecyclerViewSecondTab, View.GONE);
        } else {
            mRecyclerViewSecondTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerViewSecondTab, View.VISIBLE);
            mSecondTabNameList.clear();
            for (int i = 0; i < pageTab.subChannels.size(); i++) {
                SecondTabRecyclerViewAdapter.Item item = new SecondTabRecyclerViewAdapter.Item();
                WenzhenTabsResponse.SubTab subTab = pageTab.subChannels.get(i);
                item.pageText = subTab.privPage;
                item.isImage = false;
                item.text = subTab.pageTitle;
                // An item shows images only when both the checked and the unchecked icon URLs are
                // non-empty; otherwise it shows pageTitle.
                if (!TextUtils.isEmpty(subTab.checkedIcon) && !TextUtils.isEmpty(subTab.uncheckedIcon)) {
                    item.isImage = true;
                    item.checkImageUrl = subTab.checkedIcon;
                    item.uncheckImageUrl = subTab.uncheckedIcon;
                }
                mSecondTabNameList.add(item);
            }

            // The platform and live tabs open on their remembered sub tab and others on the first.
            // Example: mPlatformSubPos 2 selects the third platform sub tab.
            int targetPos = 0;
            if (position == mPlatformTabPos) {
                if (mPlatformSubPos != -1) {
                    targetPos = mPlatformSubPos;
                }
            } else if (position == mLiveTabPos) {
                if (mLiveSubTabPos != -1) {
                    targetPos = mLiveSubTabPos;
                }
            }

            mSecondTabAdapter.updateItemData(mSecondTabNameList, targetPos, new SecondTabRecyclerViewAdapter.SelectCallback() {
                @Override
                public void onSelect(int subPosition) {
                    // The same scroll-into-view check as the top tab row, applied to the sub-tab
                    // row.
                    int firstVisibleItemPosition = mSecondTabLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = mSecondTabLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (subPosition < firstVisibleItemPosition || subPosition > lastVisibleItemPosition) {
                        mSecondTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, subPosition);
                    }

                    // The index is remembered, and the URL is rebuilt from the base page, so an
                    // empty privPage gives no categoryId. The event with page "clinic_home"
                    // carries the new URL.
                    if (position == mLiveTabPos) {
                        mLiveSubTabPos = subPosition;
                        String url = ServerUrl.getH5Url("/live/index?page=clinic_home");
                        WenzhenTabsResponse.SubTab subTab = pageTab.subChannels.get(subPosition);
                        if (!TextUtils.isEmpty(subTab.privPage)) {
                            url = url + "&categoryId=" + subTab.privPage;
                        }
                        //广播
                        LiveUrlUpdateEvent liveUrlUpdateEvent = new LiveUrlUpdateEvent();
                        liveUrlUpdateEvent.url = url;
                        liveUrlUpdateEvent.page = "clinic_home";
                        EventBus.getDefault().post(liveUrlUpdateEvent);
                    } else if (position == mPlatformTabPos) {
                        // The index is remembered so the next update picks the same key.
                        // mPlatformKey itself is not changed here, so a platform page created
                        // later still uses the key from the last update.
                        mPlatformSubPos = subPosition;
                        WenzhenTabsResponse.SubTab subTab = pageTab.subChannels.get(subPosition);

                        PlatformFragmentTabUpdateEvent platformFragmentTabUpdateEvent = new PlatformFragmentTabUpdateEvent();
                        platformFragmentTabUpdateEvent.key = subTab.privPage;
                        platformFragmentTabUpdateEvent.page = "clinic_home";
                        EventBus.getDefault().post(platformFragmentTabUpdateEvent);
                    }
                }
            });
        }
    }

    /**
     * Creates one page per top tab, choosing each fragment type by the positions recorded in
     * update.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The live check comes first, so a live tab at position 0 gets the live page rather
            // than the doctor-say list.
            if (position == mLiveTabPos) {
                // Each creation replaces the reference that refreshLive uses.
                mLiveFragment = new GuangchangClassH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", mLiveStartUrl);
                bundle.putString("page", "clinic_home");
                mLiveFragment.setArguments(bundle);
                return mLiveFragment;
            } else {
                if (position == mDoctorSayTabPos) {
                    return OnlineHospDoctorSayArticleListFragment.create(mDocId);
                } else {
                    // Every other position, the platform tab included, gets an article list built
                    // with mPlatformKey.
                    return WenzhenArticleListFragment.create("clinic_home", mPlatformKey, false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mTabNameList.size();
        }
    }
}
