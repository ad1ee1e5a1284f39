/*
 * Hosts two tabs, asking a doctor and the user's own questions, in a ViewPager kept in step with a
 * SlidingTabLayout. Tab clicks move the pager, and page changes move the tab strip.
 * consult_group_id and parent_id are shared reply state: goQuestion sets them and switches to tab
 * 0, and selecting tab 1 resets them to 0. Selecting tab 0 calls showDialog on the question
 * fragment. The fragment fields are replaced in instantiateItem, so callers reach the instances
 * actually shown.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.os.Bundle;
import android.view.ViewGroup;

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
import com.prinozo.mmcassistant.ui.doctormailbox.fragment.DoctorQuestionsFragment;
import com.prinozo.mmcassistant.ui.doctormailbox.fragment.MyQuestionsFragment;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;

public class DoctorMaliboxActivity extends LayoutActivity {

    public DoctorQuestionsFragment doctorQuestionsFragment;
    public MyQuestionsFragment myQuestionsFragment;
    @BindView(R.id.vp3)
    public ViewPager vp;
    @BindView(R.id.tl_3)
    SlidingTabLayout tl;
    @BindView(R.id.tbv)
    TitlebarView tbv;

    Unbinder unbinder;

    /**
     * Both start at 0 and are changed only by goQuestion; selecting page 1 resets them.
     */
    public int consult_group_id = 0;
    public int parent_id = 0;
    /**
     * List order is tab order, and mTitles is indexed by the same position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] mTitles = {"向医生提问", "我的提问"};
    /**
     * getStringExtra returns null when the "msg" extra is absent, replacing this empty default.
     */
    public String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_malibox);
        // Must run before initTabs, which uses the bound vp and tl.
        unbinder = ButterKnife.bind(this);
        msg = getIntent().getStringExtra("msg");
        doctorQuestionsFragment = new DoctorQuestionsFragment();
        myQuestionsFragment = new MyQuestionsFragment();
        fragments.add(doctorQuestionsFragment);
        fragments.add(myQuestionsFragment);
        initTabs();
    }

    private void initTabs() {
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tl.setViewPager(vp, mTitles);
        tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab clicks drive the pager; the pager listener below drives the tab strip back.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tl.setCurrentTab(position);
                if (position == 1) {
                    consult_group_id = 0;
                    parent_id = 0;
                } else if (position == 0) {
                    // Called every time page 0 becomes selected, not only the first time.
                    doctorQuestionsFragment.showDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager reports a selection only when the item changes, so starting on 0 does not call
        // showDialog, while starting on 1 fires onPageSelected.
        vp.setCurrentItem(getIntent().getBooleanExtra("toMyQuestion", false) ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the superclass teardown.
        unbinder.unbind();
    }

    public void goMyQuestion() {//跳转到我的提问
        // The tab switch moves the pager, so the page listener also clears the reply ids before
        // the list refreshes.
        tl.setCurrentTab(1);
        myQuestionsFragment.refresh();
    }

    //回复某个提问
    public void goQuestion(int consult_group_id, int parent_id) {
        // Selecting page 0 never resets the ids, so the values assigned here are kept until page 1
        // is chosen.
        tl.setCurrentTab(0);
        this.consult_group_id = consult_group_id;
        this.parent_id = parent_id;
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
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager hands back its restored fragment; keep the fields on it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof DoctorQuestionsFragment) {
                doctorQuestionsFragment = (DoctorQuestionsFragment) fragment;
            } else if (fragment instanceof MyQuestionsFragment) {
                myQuestionsFragment = (MyQuestionsFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate; instantiateItem receives a restored
            // fragment instead when the manager already holds one.
            return fragments.get(position);
        }
    }
}
