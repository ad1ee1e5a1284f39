/*
 * Drives the home screen's followed-measurement card. `init` wires the click handlers that open
 * the item chooser or the records web page, then looks up the card views. `updateGuanzhu` reads
 * the current user's chosen item from preferences and switches between the empty add prompt and
 * the card, doing nothing when the choice is unchanged. `refreshCeliang` sizes the card frame from
 * the matching chosen item and loads the header page into the embedded web view, and
 * `submitBigCardData` pushes layout and data to that page. `init` must run first, because every
 * other method uses the views it finds.
 */
package com.prinozo.mmcassistant.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangHeaderH5WebView;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangOrderDataHelper;
import com.prinozo.mmcassistant.activity.home.celiang.ChooseCeliangItemActivity;
import com.prinozo.mmcassistant.activity.measure.RecordUrlHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class HomeGuanzhuHelper {

    private FragmentActivity mActivity;
    protected View mRootView;
    private TextView mTvGuanzhu;
    private ImageView mIvGuanzhuSwitch;
    private FrameLayout mFlGuanzhu;
    private TextView mTvNoGuanzhu;
    private CeliangHeaderH5WebView mWebView;
    /**
     * Starts at -2 so that it differs from -1 (nothing chosen) and from every mapped tag, which
     * makes the first `updateGuanzhu` call always render.
     */
    private int mCurrentGuanZhu = -2;
    /**
     * Maps a chosen item tag to the data-type key passed to `RecordUrlHelper`. Tag 13 and -1 have
     * no entry, so lookups for them return null.
     */
    public static Map<Integer, String> sCeliangDataMap = new HashMap<>();
    private ImageView mIvGuanzhuAdd;
    private ImageView mIvGuanzhuArrow;

    static {
        sCeliangDataMap.put(0, "bg");
        sCeliangDataMap.put(1, "cgm");
        sCeliangDataMap.put(2, "bp");
        sCeliangDataMap.put(3, "bmi");
        sCeliangDataMap.put(4, "whr");
        sCeliangDataMap.put(5, "body_tz");
        sCeliangDataMap.put(6, "step");
        sCeliangDataMap.put(7, "oxygen_saturation");
        sCeliangDataMap.put(8, "wheezing_sound");
        sCeliangDataMap.put(9, "am");
        sCeliangDataMap.put(10, "pef");
        sCeliangDataMap.put(11, "body_tw");
        sCeliangDataMap.put(12, "bloodfat");
        sCeliangDataMap.put(14, "smart_ring");
    }

    public void init(FragmentActivity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        mRootView.findViewById(R.id.ll_choose_big_card).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, ChooseCeliangItemActivity.class);
            mActivity.startActivity(intent);
            LogTracker.log("try_add");
        });

        mRootView.findViewById(R.id.tv_add).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, ChooseCeliangItemActivity.class);
            mActivity.startActivity(intent);
            LogTracker.log("try_add");
        });

        mRootView.findViewById(R.id.iv_alldata).setOnClickListener(v -> {
            // The key appends the user id, so each user keeps a separate choice; -1 comes back
            // when nothing is stored.
            int currentGuanzhu = PrefMMKV.get().getInt("celiang_choose_big" + CurrentUserInfo.get().userId, -1);
            String dataType = sCeliangDataMap.get(currentGuanzhu);
            // Falls back to "bg" whenever the stored tag has no mapping, for example -1 or 13.
            if (TextUtils.isEmpty(dataType)) {
                dataType = "bg";
            }

            String url = RecordUrlHelper.get(dataType);
            WebViewActivity.jump(mActivity, url, "测量数据记录",false);
            LogTracker.log("checkallrecord");
        });

        initGuanzhu();
    }


    private void initGuanzhu() {
        mTvGuanzhu = mRootView.findViewById(R.id.tv_guanzhu_add);
        mIvGuanzhuAdd = mRootView.findViewById(R.id.iv_guanzhu_add);
        mIvGuanzhuSwitch = mRootView.findViewById(R.id.iv_guanzhu_switch);
        mTvNoGuanzhu = mRootView.findViewById(R.id.tv_add);
        mFlGuanzhu = mRootView.findViewById(R.id.fl_celiang_guanzhu);
        mWebView = mRootView.findViewById(R.id.webview_guanzhu);
        mIvGuanzhuArrow = mRootView.findViewById(R.id.iv_guanzhu_arrow);
        mWebView = mRootView.findViewById(R.id.webview_guanzhu);
        // Renders the initial state; this relies on `mCurrentGuanZhu` still being -2.
        updateGuanzhu();
    }

    public void updateGuanzhu() {
        int currentGuanzhu = PrefMMKV.get().getInt("celiang_choose_big" + CurrentUserInfo.get().userId, -1);
        // Skips rebuilding the views and reloading the web page when the stored choice has not
        // changed since the last call.
        if (currentGuanzhu == mCurrentGuanZhu) {
            return;
        }
        mCurrentGuanZhu = currentGuanzhu;
        // -1 means no item is chosen, so the add prompt is shown and the card frame is hidden.
        if (currentGuanzhu == -1) {
            mIvGuanzhuSwitch.setVisibility(View.GONE);
            mIvGuanzhuAdd.setVisibility(View.VISIBLE);
            mTvGuanzhu.setText("添加");
            mTvNoGuanzhu.setVisibility(View.VISIBLE);
            mFlGuanzhu.setVisibility(View.GONE);
        } else {
            mIvGuanzhuSwitch.setVisibility(View.VISIBLE);
            mIvGuanzhuAdd.setVisibility(View.GONE);
            mTvGuanzhu.setText("更换");
            mIvGuanzhuArrow.setVisibility(View.GONE);
            mTvNoGuanzhu.setVisibility(View.GONE);
            mFlGuanzhu.setVisibility(View.VISIBLE);
            // Only this branch loads the page, so nothing is loaded while no item is chosen.
            refreshCeliang();
        }
    }

    public void refreshCeliang() {
        CeliangOrderDataHelper.Item[] chooseItems = CeliangOrderDataHelper.mChooseItemList;
        for (CeliangOrderDataHelper.Item item : chooseItems) {
            if (item.mTag == mCurrentGuanZhu) {
                ViewGroup.LayoutParams layoutParams = mFlGuanzhu.getLayoutParams();
                // Scales a design height given on a 325-unit-wide card to the real card width. The
                // multiplication happens before the integer division. For example, a 1080px screen
                // at density 3 gives 1080 - 150 = 930, and `mHeight` 200 gives 930*200/325 =
                // 572px. If no item matches, the height is left as it was.
                layoutParams.height = (UiUtils.getScreenWidth() - UiUtils.dip2px(50)) * (item.mHeight) / 325;
                mFlGuanzhu.setLayoutParams(layoutParams);
                break;
            }
        }

        // An empty host falls back to the header page bundled in the app assets.
        if (TextUtils.isEmpty(GlobalUrl.h5CeliangHost)) {
            mWebView.loadPage("file:///android_asset/header.html", mActivity);
        } else {
            mWebView.loadPage(GlobalUrl.h5CeliangHost + "/header.html", mActivity);
        }
    }


    public void refreshDongtaixuetang() {
        // Only tag 1 is handled here. It gets a fixed design height of 281 instead of the item's
        // own `mHeight`; the loop only checks that tag 1 is in the chosen list.
        if (mCurrentGuanZhu == 1) {
            CeliangOrderDataHelper.Item[] chooseItems = CeliangOrderDataHelper.mChooseItemList;
            for (CeliangOrderDataHelper.Item item : chooseItems) {
                if (item.mTag == mCurrentGuanZhu) {
                    ViewGroup.LayoutParams layoutParams = mFlGuanzhu.getLayoutParams();
                    layoutParams.height = (UiUtils.getScreenWidth() - UiUtils.dip2px(50)) * (281) / 325;
                    mFlGuanzhu.setLayoutParams(layoutParams);
                    break;
                }
            }
        }
    }

    public void submitBigCardData() {
        // Sends the card layout before the data.
        mWebView.submitCardLayout();
        mWebView.submitData();
    }

    public void destroy() {

    }
}
