/*
 * A reservation screen whose back button finishes the activity and whose "my order" button opens
 * the ServerUrl H5 page at "/my/order" in WebViewActivity. The content is a ViewPager2 with a
 * single BenYuanFragment page, and swiping is turned off.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class YuyuedengjiActivity extends BaseActivity {
    private ViewPager2 mViewPagerMain;

    /**
     * Starts the screen from any Context.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, YuyuedengjiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuedengji);

        findViewById(R.id.fl_back).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });

        findViewById(R.id.tv_my_order).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // Passes the H5 URL, the page title and false to WebViewActivity.jump.
            WebViewActivity.jump(this, ServerUrl.getH5Url("/my/order"), "我的预约", false);
        });

        initViewPager();
    }

    private void initViewPager() {
        mViewPagerMain = (ViewPager2) findViewById(R.id.viewpager);

        ViewPagerMainFragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(adapter);
        // Swiping is disabled, so pages can change only from code; with one page this just blocks
        // drag gestures.
        mViewPagerMain.setUserInputEnabled(false);

        // Keeps up to two pages on each side alive, though the adapter supplies only one.
        mViewPagerMain.setOffscreenPageLimit(2);
    }

    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {
        public ViewPagerMainFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // Returns a new BenYuanFragment for any index.
            return new BenYuanFragment();
        }

        @Override
        public int getItemCount() {
            // A single page is the whole pager.
            return 1;
        }
    }
}
