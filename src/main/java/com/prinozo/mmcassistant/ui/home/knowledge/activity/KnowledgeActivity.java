/*
 * Hosts a three-page knowledge screen: a tab strip over a ViewPager whose pages are the food,
 * medicine and biochemistry fragments. onCreate inflates the layout, binds the views, then builds
 * the tabs, pages and adapter. It then links the tab strip to the pager, so swiping and tapping
 * tabs stay in step. The back control closes the screen.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.ui.home.knowledge.fragment.BiochemistryFragment;
import com.prinozo.mmcassistant.ui.home.knowledge.fragment.FoodFragment;
import com.prinozo.mmcassistant.ui.home.knowledge.fragment.MedicineFragment;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends LayoutActivity {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tab labels by index; getPageTitle reads this array, so entry i must describe the fragment
     * added i-th in initTabLayout.
     */
    private String[] tabNames = new String[]{"食物库", "找药品", "生化指标"};
    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        ButterKnife.bind(this);
        initTabLayout();
    }

    private void initTabLayout() {
        for (int i = 0; i < tabNames.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(tabNames[i]);
            textView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
            tabLayout.addTab(tabLayout.newTab().setCustomView(textView));
        }
        // The order here fixes page indices 0, 1 and 2, which must match the tab labels above.
        fragmentList.add(new FoodFragment());
        fragmentList.add(new MedicineFragment());
        fragmentList.add(new BiochemistryFragment());
        // A limit of 3 covers both neighbours of any of the three pages, so no page is destroyed
        // and rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });
        // Runs last, after the adapter is set, so the tab strip can read the page count and titles
        // from it.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The back control only finishes this activity; VdsAgent is told of the click first.
     */
    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_left:

                finish();

                break;
        }

    }
}
