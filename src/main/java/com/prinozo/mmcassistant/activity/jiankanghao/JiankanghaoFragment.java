/*
 * Builds a health-content screen from a horizontal tab strip and a ViewPager2 holding four pages,
 * with the starting tab optionally taken from the fragment arguments. onCreateView sets up the
 * pager before the tab strip, because the strip setup moves the pager to the start tab. Selection
 * runs both ways: tapping a tab moves the pager through the callback given to
 * TabRecyclerViewAdapter.updateItemData, and a page change calls selectItem on that adapter.
 * Swiping is turned off, so the tab strip is the only source of page changes.
 */
package com.prinozo.mmcassistant.activity.jiankanghao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.H5PageFragment;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class JiankanghaoFragment extends Fragment {

    /**
     * Only the length of this array is read in this class; it sets the pager's page count to 4.
     */
    private String[] mNameList = {"关注", "直播", "", "糖尿病"};
    private TabRecyclerViewAdapter mAdapter;

    private ViewPager2 mViewPagerMain;
    /**
     * Start tab when no arguments are given. Index 1 is the live page in createFragment.
     */
    private int mStartTabPos = 1;
    private RecyclerView mRecyclerView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_jiankanghao, container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerview_tab);
        // With no item animator, changes to the tab items are redrawn without the default change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mViewPagerMain = (ViewPager2) root.findViewById(R.id.viewpager_main);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 when the "tab" key is missing. Values above 3 fall back to 1,
            // so a passed value of 7 opens the live page.
            mStartTabPos = arguments.getInt("tab");
            if (mStartTabPos > 3) {
                mStartTabPos = 1;
            }
        }
        // The pager needs its adapter before initNavigator calls setCurrentItem on it, so this
        // order must stay.
        initViewPager();
        initNavigator();
        return root;
    }

    //初始化导航栏
    private void initNavigator() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new TabRecyclerViewAdapter(getActivity());
        mAdapter.setViewResource(R.layout.view_holder_jiankanghao_tab, R.layout.view_holder_jiankanghao_image_tab);
        mAdapter.setLastViewResource(R.layout.view_holder_jiankanghao_tab_last);
        mRecyclerView.setAdapter(mAdapter);
        List<TabRecyclerViewAdapter.Item> list = new ArrayList<>();
        TabRecyclerViewAdapter.Item item1 = new TabRecyclerViewAdapter.Item();
        item1.text = "关注";
        item1.pageText = "follow";
        item1.isImage = false;
        list.add(item1);
        TabRecyclerViewAdapter.Item item2 = new TabRecyclerViewAdapter.Item();
        item2.text = "直播";
        item2.isImage = false;
        list.add(item2);
        TabRecyclerViewAdapter.Item item3 = new TabRecyclerViewAdapter.Item();
        item3.text = "zhongshi_health";
        item3.pageText = "zhongshi_health";
        item3.isImage = true;
        item3.imageDrawable = R.drawable.wenzhen_tab_image;
        list.add(item3);
        TabRecyclerViewAdapter.Item item4 = new TabRecyclerViewAdapter.Item();
        item4.text = "糖尿病";
        item4.pageText = "diabetes";
        item4.isImage = false;
        list.add(item4);
        // The tab list is handed over with the start position. A tap jumps the pager without a
        // scroll animation and scrolls the strip so that the tapped tab is visible.
        mAdapter.updateItemData(list, mStartTabPos, new TabRecyclerViewAdapter.SelectCallback() {
            @Override
            public void onSelect(int position) {
                mViewPagerMain.setCurrentItem(position, false);
                mRecyclerView.scrollToPosition(position);
            }
        });
        // Puts the pager on the same page as the tab that is highlighted at start.
        mViewPagerMain.setCurrentItem(mStartTabPos);
        mViewPagerMain.setUserInputEnabled(false);
        // Keeps the strip in step when the page changes, for example after the setCurrentItem
        // calls above.
        mViewPagerMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mAdapter.selectItem(position);
            }
        });
    }


    //初始化ViewPager
    private void initViewPager() {
        FragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(adapter);
        // A limit of 5 is larger than the 4 pages, so each page stays alive once it has been
        // created.
        mViewPagerMain.setOffscreenPageLimit(5);
    }


    /**
     * Maps a pager position to a new page fragment. Positions 0, 2 and 3 get a "key" argument that
     * matches the pageText of the tab at that index.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Any position from 3 up falls through to the last branch. getItemCount keeps
            // positions in 0..3.
            if (position == 0) {
                GuanzhuFragment guanzhuFragment = new GuanzhuFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", "follow");
                guanzhuFragment.setArguments(bundle);
                return guanzhuFragment;
            } else if (position == 1) {
                H5PageFragment h5PageFragment = new H5PageFragment();
                Bundle b = new Bundle();
                // The live page loads a web URL built by ServerUrl.getH5Url from a path.
                b.putString("url", ServerUrl.getH5Url("/live/index"));
                h5PageFragment.setArguments(b);
                return h5PageFragment;
            } else if (position == 2) {
                ZhongshijiankanFragment zhongshijiankanFragment = new ZhongshijiankanFragment();
                Bundle b = new Bundle();
                b.putString("key", "zhongshi_health");
                zhongshijiankanFragment.setArguments(b);
                return zhongshijiankanFragment;
            } else {
                TanniaobingFragment tanniaobingFragment = new TanniaobingFragment();
                Bundle b = new Bundle();
                b.putString("key", "diabetes");
                tanniaobingFragment.setArguments(b);
                return tanniaobingFragment;
            }
        }

        @Override
        public int getItemCount() {
            return mNameList.length;
        }
    }

}
