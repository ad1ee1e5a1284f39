/*
 * Department live screen with two tabs: a list of clinics and an H5 page of live playback. Swiping
 * the ViewPager2 is turned off. The only way to change pages is a tab click, which sets
 * mShowOnlineClinicList and then calls updateTabBar. updateTabBar reads that flag to restyle both
 * tab labels and indicators and to move the pager to page 0 or 1 without animation. The nested
 * adapter builds the clinic-list fragment for position 0. For every other position it builds an H5
 * fragment whose URL is made from the current user's department id.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;

public class KeshiZhiboActivity extends BaseActivity {
    private ViewPager2 mViewPagerMain;
    /**
     * True selects the clinic tab (page 0) and false the live tab (page 1). Only the tab click
     * handlers change it, and updateTabBar reads it.
     */
    private boolean mShowOnlineClinicList = true;

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keshi_zhibo);

        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            // The click is passed to the analytics agent before the screen closes.
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        TextView titleTxt = findViewById(R.id.textview_title);
        titleTxt.setText("科室直播");

        findViewById(R.id.fl_clinic).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The handler only sets the flag, and updateTabBar applies the styling and the page
            // change together. Clicking the tab that is already selected just applies the same
            // state again.
            mShowOnlineClinicList = true;
            updateTabBar();
        });
        findViewById(R.id.fl_live).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mShowOnlineClinicList = false;
            updateTabBar();
        });

        // ViewPager2
        mViewPagerMain = findViewById(R.id.viewPager);
        ViewPagerMainFragmentStateAdapter pagerAdapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(pagerAdapter);
        // With swiping disabled, the visible page can change only through updateTabBar, so the
        // flag and the page cannot drift apart.
        mViewPagerMain.setUserInputEnabled(false);
        mViewPagerMain.setOffscreenPageLimit(1);
        mViewPagerMain.setCurrentItem(0);

        // Applies the starting state: the flag starts true, so the clinic tab is styled as
        // selected and page 0 stays shown.
        updateTabBar();

    }

    /**
     * Looks the views up again on each call. Both labels use 18dp, so the selected tab differs
     * only by the medium typeface and the darker colour.
     */
    private void updateTabBar() {
        TextView tvClinic = findViewById(R.id.tv_clinic);
        ImageView ivIndicatorClinic = findViewById(R.id.iv_indicator_clinic);
        TextView tvLive = findViewById(R.id.tv_live);
        ImageView ivIndicatorLive = findViewById(R.id.iv_indicator_live);

        Typeface typefaceMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface typefaceNormal = Typeface.create("sans-serif", Typeface.NORMAL);
        if (mShowOnlineClinicList) {
            // 左边选中状态
            ivIndicatorClinic.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden indicator's space, so the tab labels do not shift when
            // the selection changes.
            ivIndicatorLive.setVisibility(View.INVISIBLE);
            tvClinic.setTypeface(typefaceMedium);
            tvClinic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvClinic.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvLive.setTypeface(typefaceNormal);
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvLive.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
            // ViewPager2切换到左边页面
            mViewPagerMain.setCurrentItem(0, false);
        } else {
            // 右边选中状态
            ivIndicatorClinic.setVisibility(View.INVISIBLE);
            ivIndicatorLive.setVisibility(View.VISIBLE);
            tvLive.setTypeface(typefaceMedium);
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvLive.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvClinic.setTypeface(typefaceNormal);
            tvClinic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvClinic.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
            // ViewPager2切换到右边页面
            mViewPagerMain.setCurrentItem(1, false);
        }
    }

    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerMainFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Only position 0 gives the clinic list. Any other position gives the H5 page.
            if (position == 0) {
                return new ZhiboClinicListFragment();
            } else {
                H5PageNestedScrollFragment h5PageNestedScrollFragment = new H5PageNestedScrollFragment();
                Bundle bundle = new Bundle();
                // The department id is read when the fragment is created. For a deptId of 12, the
                // path "/dept/live/playback?deptId=12" goes to ServerUrl.getH5Url, and the result
                // is stored under the key "url".
                bundle.putString("url", ServerUrl.getH5Url("/dept/live/playback?deptId=" + CurrentUserInfo.get().deptId));
                h5PageNestedScrollFragment.setArguments(bundle);
                return h5PageNestedScrollFragment;
            }
        }

        @Override
        public int getItemCount() {
            // Two pages match the two tabs, and updateTabBar only ever selects 0 or 1.
            return 2;
        }

    }
}
