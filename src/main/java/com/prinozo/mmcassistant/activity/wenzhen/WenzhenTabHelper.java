package com.prinozo.mmcassistant.activity.wenzhen;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.activity.guangchang.GuangchangClassH5Fragment;
import com.prinozo.mmcassistant.model.event.FocusFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.model.event.LiveUrlUpdateEvent;
import com.prinozo.mmcassistant.model.event.PlatformFragmentTabUpdateEvent;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.view.tab.SecondTabRecyclerViewAdapter;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WenzhenTabHelper {

    /**
     * Host fragment that supplies the Context for layout managers, adapters and text measuring,
     * and owns the pager's child fragments.
     */
    private Fragment mFragment;
    private View mRootView;
    private RecyclerView mRecyclerViewTab;
    private RecyclerView mRecyclerViewSecondTab;
    private ViewPager2 mViewPagerMain;
    private TabRecyclerViewAdapter mTabAdapter;
    private LinearLayoutManager mTabLayoutManager;
    private SecondTabRecyclerViewAdapter mSecondTabAdapter;
    private LinearLayoutManager mSecondTabLayoutManager;
    /**
     * Both lists are reused: they are cleared and refilled on each update or sub-tab rebuild, so
     * the adapters receive the same list instances.
     */
    private List<TabRecyclerViewAdapter.TextItem> mTabNameList = new ArrayList<>();
    private List<SecondTabRecyclerViewAdapter.Item> mSecondTabNameList = new ArrayList<>();

    private WenzhenTabsResponse mWenzhenTabsResponse;
    /**
     * Top-level positions of the special channels, with -1 meaning that channel type is absent
     * from the last response. The sub-tab positions use -1 for "nothing chosen yet", which
     * refreshSubTab treats as index 0.
     */
    private int mFocusTabPos = -1;
    /**
     * Key handed to the focus page when the pager creates it. It is the channel's privPage, or its
     * first sub channel's privPage when sub channels exist.
     */
    private String mFocusKey = "";
    private int mFocusSubTabPos = -1;
    private int mLiveTabPos = -1;
    private int mLiveSubTabPos = -1;
    private int mPlatformTabPos = -1;
    private String mPlatformKey = "";
    private int mPlatformSubPos = -1;

    private int mTodoTabPos = -1;

    /**
     * Set only when the pager creates the live page, so it stays null until that page has been
     * created.
     */
    private H5PageNestedScrollFragment mLiveFragment;

    public WenzhenTabHelper(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Must run before update, which dereferences these views without null checks.
     */
    public void init(View rootView) {
        mRootView = rootView;
        mRecyclerViewTab = mRootView.findViewById(R.id.recyclerview_tab);
        mRecyclerViewSecondTab = mRootView.findViewById(R.id.recyclerview_second_tab);
        mViewPagerMain = mRootView.findViewById(R.id.viewPager);
    }

    public void update(WenzhenTabsResponse response) {
        mWenzhenTabsResponse = response;

        // A null response or an empty channel list hides the tab bar and pager and leaves the
        // earlier adapters and state untouched. Returning here also keeps calculateItemSpace from
        // dividing by zero tabs.
        if (mWenzhenTabsResponse == null || mWenzhenTabsResponse.indexChannels.size() == 0) {
            mRecyclerViewTab.setVisibility(View.GONE);
            mViewPagerMain.setVisibility(View.GONE);
            return;
        }

        mRecyclerViewTab.setVisibility(View.VISIBLE);
        mViewPagerMain.setVisibility(View.VISIBLE);

        mTabNameList.clear();
        // Every position is reset before the scan, so a channel type missing from the new response
        // cannot keep a stale index from the previous one.
        mFocusTabPos = -1;
        mFocusKey = "";
        mFocusSubTabPos = -1;
        mPlatformTabPos = -1;
        mPlatformKey = "";
        mPlatformSubPos = -1;
        mLiveTabPos = -1;
        mLiveSubTabPos = -1;
        mTodoTabPos = -1;
        for (int i = 0; i < mWenzhenTabsResponse.indexChannels.size(); i++) {
            WenzhenTabsResponse.Tab tab = mWenzhenTabsResponse.indexChannels.get(i);
            TabRecyclerViewAdapter.TextItem item = new TabRecyclerViewAdapter.TextItem();
            item.pageText = tab.privPage;
            item.text = tab.name;
            mTabNameList.add(item);

            if (tab.tab.equals("MY_FOCUS")) {
                mFocusTabPos = i;
                mFocusKey = tab.privPage;
                mFocusSubTabPos = -1;
                if (tab.subChannels != null && tab.subChannels.size() > 0) {
                    mFocusKey = tab.subChannels.get(0).privPage;
                }
            } else if (tab.tab.equals("PLATFORM")) {
                mPlatformTabPos = i;
                mPlatformKey = tab.privPage;
                mPlatformSubPos = -1;

                if (tab.subChannels != null && tab.subChannels.size() > 0) {
                    mPlatformKey = tab.subChannels.get(0).privPage;
                }
            } else if (tab.tab.equals("LIVE")) {
                mLiveTabPos = i;
                mLiveSubTabPos = -1;
            } else if (tab.tab.equals("HEALTH_TODO_TASK")) {
                mTodoTabPos = i;
            }
        }

        mTabLayoutManager = new LinearLayoutManager(mFragment.getContext());
        mTabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewTab.setLayoutManager(mTabLayoutManager);
        mTabAdapter = new TabRecyclerViewAdapter(mFragment.getContext());
        mRecyclerViewTab.setAdapter(mTabAdapter);
        // Tab 0 starts selected. On a click, the bar scrolls only when the tapped tab is not fully
        // visible. The pager then jumps without animation, and the second row is rebuilt for that
        // channel.
        mTabAdapter.updateTextItemData(mTabNameList, 0, pos -> {
            int first = mTabLayoutManager.findFirstCompletelyVisibleItemPosition();
            int last = mTabLayoutManager.findLastCompletelyVisibleItemPosition();
            if (pos < first || pos > last) {
                mTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, pos);
            }

            mViewPagerMain.setCurrentItem(pos, false);
            refreshSubTab(pos);
        }, calculateItemSpace());

        // A new adapter is built on each update so that createFragment reads the positions and
        // keys computed above.
        ViewPagerMainFragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(mFragment);
        mViewPagerMain.setAdapter(adapter);
        // Swiping is disabled, so pages change only through tab clicks. Up to three neighbouring
        // pages are kept alive on each side.
        mViewPagerMain.setUserInputEnabled(false);
        mViewPagerMain.setOffscreenPageLimit(3);
        mViewPagerMain.setCurrentItem(0);

        mSecondTabLayoutManager = new LinearLayoutManager(mFragment.getContext());
        mSecondTabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewSecondTab.setLayoutManager(mSecondTabLayoutManager);
        mSecondTabAdapter = new SecondTabRecyclerViewAdapter(mFragment.getContext());
        mRecyclerViewSecondTab.setAdapter(mSecondTabAdapter);

        refreshSubTab(0);
    }

    // Spreads the remaining screen width evenly between the tabs, kept between 12dp and 24dp
    private int calculateItemSpace() {
        // Example: with 5 tabs, 990px of usable width and 700px of bold 20dp text, the raw gap is
        // (990 - 700) / 5 = 58px. That value is returned as is when it lies between the min and
        // max pixel values, and is otherwise clamped to the nearer bound.
        int maxSpace = ScreenUtil.dip2px(24);
        int minSpace = ScreenUtil.dip2px(12);
        int width = ScreenUtil.getScreenWidth(mFragment.getContext()) - ScreenUtil.dip2px(30);
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtil.dip2px(20));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        float textWidth = 0;
        for (TabRecyclerViewAdapter.TextItem item : mTabNameList) {
            textWidth += paint.measureText(item.text);
        }
        // The list is non-empty here because update returns early on an empty channel list. If the
        // text is wider than the screen, the result is negative and ends up clamped to minSpace.
        float perSpace = (width - textWidth) / mTabNameList.size();
        if (perSpace > maxSpace) {
            return maxSpace;
        } else if (perSpace < minSpace) {
            return minSpace;
        } else {
            return (int) perSpace;
        }
    }

    /**
     * Does nothing until the pager has created the live page.
     */
    public void refreshLive() {
        if (mLiveFragment != null)
            mLiveFragment.loadPage();
    }

    private void refreshSubTab(int pos) {
        // pos must be a valid index into the current response's channels. Both callers pass 0 or a
        // clicked tab position.
        WenzhenTabsResponse.Tab tab = mWenzhenTabsResponse.indexChannels.get(pos);
        // A channel without sub channels hides the second row, and the previous second-row items
        // are left in place.
        if (tab.subChannels == null || tab.subChannels.isEmpty()) {
            mRecyclerViewSecondTab.setVisibility(View.GONE);
        } else {
            mRecyclerViewSecondTab.setVisibility(View.VISIBLE);
            mSecondTabNameList.clear();

            for (int i = 0; i < tab.subChannels.size(); i++) {
                SecondTabRecyclerViewAdapter.Item item = new SecondTabRecyclerViewAdapter.Item();
                WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(i);
                item.pageText = subTab.privPage;
                item.isImage = false;
                item.text = subTab.pageTitle;
                // The item shows icons only when both the checked and unchecked icon URLs are
                // present. Otherwise it shows the page title as text.
                if (!TextUtils.isEmpty(subTab.checkedIcon) && !TextUtils.isEmpty(subTab.uncheckedIcon)) {
                    item.isImage = true;
                    item.checkImageUrl = subTab.checkedIcon;
                    item.uncheckImageUrl = subTab.uncheckedIcon;
                }

                mSecondTabNameList.add(item);
            }

            int curSub;
            // Restores the last chosen sub tab for the three special channels, so switching away
            // and back keeps the selection. Any other channel always starts at its first sub tab.
            if (pos == mFocusTabPos) {
                curSub = mFocusSubTabPos == -1 ? 0 : mFocusSubTabPos;
            } else if (pos == mPlatformTabPos) {
                curSub = mPlatformSubPos == -1 ? 0 : mPlatformSubPos;
            } else if (pos == mLiveTabPos) {
                curSub = mLiveSubTabPos == -1 ? 0 : mLiveSubTabPos;
            } else {
                curSub = 0;
            }
            // The callback captures this pos and tab, so a click is resolved against the channel
            // that was current when the row was built.
            mSecondTabAdapter.updateItemData(mSecondTabNameList, curSub, subPos -> {
                int first = mSecondTabLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = mSecondTabLayoutManager.findLastCompletelyVisibleItemPosition();
                if (subPos < first || subPos > last) {
                    mSecondTabLayoutManager.smoothScrollToPosition(mRecyclerViewSecondTab, null, subPos);
                }

                // Only the live, focus and platform channels react to a sub-tab click. Each stores
                // the chosen index before posting its event.
                if (pos == mLiveTabPos) {
                    mLiveSubTabPos = subPos;
                    // Example: a sub channel whose privPage is "7" yields the base live URL
                    // followed by "&categoryId=7". An empty privPage leaves the base URL
                    // unchanged.
                    String url = ServerUrl.getH5Url("/live/index?page=consul");
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subPos);
                    if (!TextUtils.isEmpty(subTab.privPage)) {
                        url += "&categoryId=" + subTab.privPage;
                    }

                    LiveUrlUpdateEvent event = new LiveUrlUpdateEvent();
                    event.url = url;
                    event.page = "consul";
                    EventBus.getDefault().post(event);
                } else if (pos == mFocusTabPos) {
                    mFocusSubTabPos = subPos;
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subPos);

                    FocusFragmentTabUpdateEvent event = new FocusFragmentTabUpdateEvent();
                    event.key = subTab.privPage;
                    EventBus.getDefault().post(event);
                } else if (pos == mPlatformTabPos) {
                    mPlatformSubPos = subPos;
                    WenzhenTabsResponse.SubTab subTab = tab.subChannels.get(subPos);

                    PlatformFragmentTabUpdateEvent event = new PlatformFragmentTabUpdateEvent();
                    event.page = "consul";
                    event.key = subTab.privPage;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Maps pager positions to page types using the positions recorded by update. The page count
     * always matches the number of top tabs.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment mCurrentFragment;
            // Each time the live page is created, mLiveFragment is replaced, so refreshLive
            // reaches the newest instance. The page starts on the base live URL, and later
            // category changes arrive through LiveUrlUpdateEvent.
            if (position == mLiveTabPos) {
                mLiveFragment = new GuangchangClassH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", ServerUrl.getH5Url("/live/index?page=consul"));
                bundle.putString("page", "consul");
                mLiveFragment.setArguments(bundle);
                mCurrentFragment = mLiveFragment;
            } else if (position == mFocusTabPos) {
                // The focus and platform pages share one list type. They differ in the key and the
                // boolean flag passed in.
                mCurrentFragment = WenzhenArticleListFragment.create("consul", mFocusKey, true);
            } else if (position == mPlatformTabPos) {
                mCurrentFragment = WenzhenArticleListFragment.create("consul", mPlatformKey, false);
            } else {
                mCurrentFragment = new WenzhenTodoListFragment();
            }

            return mCurrentFragment;
        }

        @Override
        public int getItemCount() {
            return mTabNameList.size();
        }
    }
}
