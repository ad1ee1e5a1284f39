/*
 * Hosts three tabs over a ViewPager, holding a food, a medicine and a biochemistry fragment in
 * that order, with labels from tabNames at the same indices. initTabLayout first adds the tabs,
 * then sets the pager adapter over fragmentList, then links the tabs to the pager. The back icon
 * finishes the activity.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends LayoutActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The label at index i belongs to the fragment at index i in fragmentList and is returned by
     * getPageTitle.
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
        //tablayout设置
        for (int i = 0; i < tabNames.length; i++) {
            // 循环创建TextView对象

            TextView tv = new TextView(this);
            // 设置内容

            tv.setText(tabNames[i]);
            // 设置居中
            tv.setGravity(Gravity.CENTER);
            new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tv));
        }


        fragmentList.add(new FoodFragment());
        fragmentList.add(new MedicineFragment());
        fragmentList.add(new BiochemistryFragment());

        // A limit of 3 covers the two other pages on either side, so all three pages stay created
        // once they are loaded.
        viewPager.setOffscreenPageLimit(3);
        //viewper设置
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for each position, so fragmentList order sets the
                // page order.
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


        // Links the tabs and the pager, so selecting a tab switches the page and swiping selects
        // the tab, with titles taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_left:
                // Acts as the back action of the title bar by closing this activity.
                finish();
                break;
        }
    }
}
