/*
 * Hosts a one-tab screen: a SlidingTabLayout above a ViewPager whose single page is a
 * KTArticleFragment. Tab taps move the pager, and page changes move the tab indicator. A change to
 * any page index other than 1 posts a "pause_exp" MessageEvent on the default EventBus. mTitles
 * and fragments are parallel arrays indexed by page position.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.housekeeper.KTArticleFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SugarControlActivity extends LayoutActivity {

    /**
     * Static, so other classes can read it; it is set to 0 on each creation and is not updated on
     * page changes here.
     */
    public static int mCurrentIndex;

    Unbinder unbinder;
    @BindView(R.id.vp3)
    ViewPager vp;
    @BindView(R.id.tl_3)
    SlidingTabLayout tl;

    private String[] mTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_control);
        // Kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);

        // Titles and fragments must be filled before initTabs, because the adapter and the tab
        // layout read them.
        mTitles = new String[]{"控糖文章"};
        fragments.add(new KTArticleFragment());
        initTabs();
        mCurrentIndex = 0;
    }

    private void initTabs() {

        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Tabs are built from mTitles, which needs one title per fragment.
        tl.setViewPager(vp, mTitles);
        tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                tl.setCurrentTab(index);
                // With a single page, index is 0 here, so every selection posts the event.
                if (index != 1) {
                    EventBus.getDefault().post(new MessageEvent("pause_exp"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp.setCurrentItem(0);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the base teardown.
        unbinder.unbind();
    }
}
