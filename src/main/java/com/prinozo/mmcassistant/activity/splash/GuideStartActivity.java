/*
 * The same onboarding flow as the fixed guide pager, except the image pages come from the
 * startup_images resource array, so the page count follows that array. onCreate copies the array
 * into mImageArray before sizing the indicator and creating the adapter, both of which read it.
 * One ImageFinaFragment follows the images as the last page. The next button runs the same chain:
 * token check, requestBushu, then getUserInfo, ending in MainActivity or login.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.content.res.TypedArray;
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

public class GuideStartActivity extends AppCompatActivity {
    private IndicatorView mIndicatorView;
    private ViewPager2 mViewPager;
    /**
     * Drawable ids, one per image page. Filled in onCreate and read by the adapter, so it must be
     * set before setAdapter.
     */
    private int[] mImageArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The same edge-to-edge setup as the fixed guide: a transparent status bar over
        // full-screen content with dark icons, plus short-edges cutout mode from API 28.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // getResourceId yields 0 for an entry that is not a resource reference. recycle() releases
        // the TypedArray once the ids are copied, and it must not be read after that.
        TypedArray images = getResources().obtainTypedArray(R.array.startup_images);
        mImageArray = new int[images.length()];
        for (int i = 0; i < images.length(); i++) {
            mImageArray[i] = images.getResourceId(i, 0);
        }
        images.recycle();

        mIndicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        mIndicatorView.setSlideMode(0);
        mIndicatorView.setIndicatorStyle(0);
        // One extra dot for the final page. Example: three images give four dots and four pages,
        // with positions 0–2 as images and 3 as the final page.
        mIndicatorView.setPageSize(mImageArray.length + 1);
        mIndicatorView.setSliderHeight(DensityUtil.dip2px(this, 8));
        mIndicatorView.setSliderWidth(DensityUtil.dip2px(this, 8));
        mIndicatorView.setSliderColor(Color.parseColor("#DBDBDB"), Color.parseColor("#FFA530"));
        mIndicatorView.notifyDataChanged();

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ViewPagerAdapter(this));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.onPageSelected(position);
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(view -> {
            nextStep();
        });
    }

    private void nextStep() {

        // new_access_token, access_token and an Integer user_id must all be present and non-zero;
        // otherwise the user goes to login and the method returns.
        String accessToken = (String) SPUtils.get("new_access_token", "");
        String openId = (String) SPUtils.get("access_token", "");
        Object objectId = SPUtils.get("user_id", 0);
        int userId = 0;
        if (objectId instanceof Integer) {
            userId = (int) objectId;
        }

        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId) || userId == 0) {
            LoginUtil.login(GuideStartActivity.this);
            return;
        }
        ZZLog.log("ImageFinalFragment: requestBushu - start");
        // A requestBushu error is only logged; both branches move on to getUserInfo.
        CeliangDataHelper.requestBushu(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object result) {
                ZZLog.log("ImageFinalFragment: requestBushu - SUCCESS");
                getUserInfo();
            }

            @Override
            public void onError(String hint) {
                ZZLog.log("ImageFinalFragment: requestBushu - ERROR:" + hint);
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
                        // On success MainActivity opens and GetUserInfoTag runs. Any failure
                        // returns to login, whatever autoLogin says.
                        MainActivity.jump(GuideStartActivity.this);
                        LoginUtil.GetUserInfoTag();
                    }

                    @Override
                    public void onFailed(boolean autoLogin) {
                        ZZLog.log("ImageFinalFragment: getUserInfo - fail");
                        LoginUtil.login(GuideStartActivity.this);
                    }
                }, false
        );
    }

    private class ViewPagerAdapter extends FragmentStateAdapter {
        public ViewPagerAdapter(FragmentActivity fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {

            // Positions below the array length map to images in array order, and the position
            // equal to the length gets ImageFinaFragment. With an empty array only the final page
            // exists.
            if (position < mImageArray.length) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putInt("image", mImageArray[position]);
                imageFragment.setArguments(imageBundle);
                return imageFragment;
            }

            return new ImageFinaFragment();
        }

        @Override
        public int getItemCount() {
            return mImageArray.length + 1;
        }
    }
}
