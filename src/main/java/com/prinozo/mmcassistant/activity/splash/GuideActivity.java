/*
 * Runs a five-page onboarding pager with a dot indicator and, when the next button is clicked,
 * decides where the user goes. Pages 0–3 show fixed guide drawables through ImageFragment, and
 * page 4 is ImageFinaFragment. nextStep checks the stored tokens and user id and sends the user to
 * login if any is missing. Otherwise it runs CeliangDataHelper.requestBushu and then getUserInfo,
 * which opens MainActivity on success and falls back to login on failure.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ZZLog;
import com.zhpan.indicator.IndicatorView;

/**
 * 指南页
 */

public class GuideActivity extends AppCompatActivity {

    private IndicatorView mIndicatorView;
    private ViewPager2 mViewPager;

    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Lays content out behind the status bar with dark status-bar icons. setStatusBarColor
        // only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS
        // cleared, hence the next two lines.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // From API 28, short-edges cutout mode lets the full-screen layout extend into a display
        // cutout; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        mIndicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        mIndicatorView.setSlideMode(0);
        mIndicatorView.setIndicatorStyle(0);
        // Five dots, set by hand to match the five pages getItemCount() returns; changing one
        // without the other puts the indicator out of step.
        mIndicatorView.setPageSize(5);
        mIndicatorView.setSliderHeight(DensityUtil.dip2px(this,8));
        mIndicatorView.setSliderWidth(DensityUtil.dip2px(this,8));
        mIndicatorView.setSliderColor(Color.parseColor("#DBDBDB"), Color.parseColor("#FFA530"));
        mIndicatorView.notifyDataChanged();

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ViewPagerAdapter(this));
        // The indicator is not bound to the pager here, so each selected position is forwarded by
        // hand.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.onPageSelected(position);
            }
        });

        // The button runs nextStep from whichever page is showing.
        findViewById(R.id.btn_next).setOnClickListener(view -> {
            nextStep();
        });
    }

    private void nextStep() {

        // The keys differ from the variable names: accessToken is read from new_access_token, and
        // openId from access_token.
        String accessToken = (String) SPUtils.get("new_access_token", "");
        String openId = (String) SPUtils.get("access_token", "");
        // user_id counts only if it is stored as an Integer. Any other type, or the default 0,
        // leaves userId at 0, which the check below treats as logged out.
        Object objectId = SPUtils.get("user_id", 0);
        int userId = 0;
        if(objectId instanceof Integer) {
            userId = (int)objectId;
        }

        // Example: both tokens present but user_id 0 still goes to login, and nothing after this
        // return runs.
        if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId) || userId == 0) {
            LoginUtil.login(GuideActivity.this);
            return;
        }
        ZZLog.log("ImageFinalFragment: requestBushu - start");
        // Both the result and the error branch continue to getUserInfo, so a failed requestBushu
        // never blocks entry.
        CeliangDataHelper.requestBushu(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object result) {
                ZZLog.log("ImageFinalFragment: requestBushu - SUCCESS");
                getUserInfo();
            }
            @Override
            public void onError(String hint) {
                ZZLog.log("ImageFinalFragment: requestBushu - ERROR:"+hint);
                getUserInfo();
            }
        });
    }

    private void getUserInfo() {
        ZZLog.log("ImageFinalFragment: getUserInfo - start");
        LoginUtil.getUserInfo(new LoginUtil.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ZZLog.log("ImageFinalFragment: getUserInfo - success");
                        // Opens MainActivity first, then calls LoginUtil.GetUserInfoTag(); this
                        // activity does not call finish() here.
                        MainActivity.jump(GuideActivity.this);
                        LoginUtil.GetUserInfoTag();
                    }

                    @Override
                    public void onFailed(boolean autoLogin) {
                        ZZLog.log("ImageFinalFragment: getUserInfo - fail");
                        LoginUtil.login(GuideActivity.this);
                    }
                }, false
        );
    }

    /**
     * FragmentStateAdapter may destroy and recreate page fragments as the user swipes, so each
     * image page gets its drawable through arguments.
     */
    private class ViewPagerAdapter extends FragmentStateAdapter {
        public ViewPagerAdapter(FragmentActivity fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {

            if(position == 0) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putInt("image", R.drawable.guide1);
                imageFragment.setArguments(imageBundle);
                return imageFragment;
            }

            if(position == 1) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putInt("image", R.drawable.guide2);
                imageFragment.setArguments(imageBundle);
                return imageFragment;
            }

            if(position == 2) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putInt("image", R.drawable.guide3);
                imageFragment.setArguments(imageBundle);
                return imageFragment;
            }

            if(position == 3) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putInt("image", R.drawable.guide4);
                imageFragment.setArguments(imageBundle);
                return imageFragment;
            }

            // Position 4, or any position above 3, gets the final page ImageFinaFragment, which
            // takes no arguments.
            return new ImageFinaFragment();
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }
}
