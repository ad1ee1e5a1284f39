/*
 * Fills a banner area inside a given root view with up to three image ads, picking a one-, two- or
 * three-slot layout from the list size. init must run first, because it looks up the container
 * views that update later shows or hides. update also shows a "more" title bar when the first
 * banner is type 1 with a nonzero docId. Each image loads through Glide behind a skeleton
 * placeholder. Tapping an ad parses its jump payload with Gson, passes it to JumpHandler and logs
 * a click event.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WenzhenBannerHelper {

    private View mRootView;
    private FragmentActivity mActivity;
    private ViewGroup mVgAdRoot;

    /**
     * Must be called before update, since every view field stays null until then and update would
     * throw on its first setVisibility.
     */
    public void init(View view, FragmentActivity activity) {
        mRootView = view;
        mActivity = activity;
        mVgAdRoot = mRootView.findViewById(R.id.fl_wenzhen_banner);
        mTitleBar = mRootView.findViewById(R.id.ll_keshi_title);
        mVGOneAd = mRootView.findViewById(R.id.vg_one_ad);
        mVGTwoAd = mRootView.findViewById(R.id.vg_two_ad);
        mVGThreeAd = mRootView.findViewById(R.id.vg_three_ad);
    }

    private WorkRoomInfo mCurrentWorkRoomInfo;
    
    private ViewGroup mVGOneAd;
    private ViewGroup mVGTwoAd;
    private ViewGroup mVGThreeAd;
    private ViewGroup mTitleBar;

    /**
     * Binds the banner list to the layout; info is only null-checked and never read further. A
     * null or empty list, or one with more than three entries, hides the whole banner root. Each
     * call sets the image loads and click listeners again, replacing those from the previous call
     * for the same slots.
     */
    public void update(WorkRoomInfo info, List<BannerInfo> bannerInfos) {
        if (info == null || bannerInfos == null || bannerInfos.size() == 0) {
            mVgAdRoot.setVisibility(View.GONE);
            return;
        }

        // Only the first banner decides the title bar. For example, type 1 with docId 42 shows it,
        // and "more" opens doctor 42. Any other type, or docId 0, hides it.
        if (bannerInfos.get(0).type == 1 && bannerInfos.get(0).docId != 0) {
            mTitleBar.setVisibility(View.VISIBLE);
            // The lambda captures this call's bannerInfos, so each later update that reaches this
            // branch installs a new listener with its own docId.
            mRootView.findViewById(R.id.tv_more).setOnClickListener(v -> {
                DoctorMainActivity.jump(mRootView.getContext(), bannerInfos.get(0).docId);
                Map<String, Object> params = new HashMap<>();
                params.put("doc_id", bannerInfos.get(0).docId);
                params.put("depart_id", CurrentUserInfo.get().deptId);
                params.put("depart_name", CurrentUserInfo.get().deptName);
                LogTracker.log("more_service", params);
            });
        } else {
            mTitleBar.setVisibility(View.GONE);
        }

        // Exactly one of the three slot groups is made visible for sizes one to three, so a slot
        // group left from an earlier, different size is hidden.
        int size = bannerInfos.size();
        mVgAdRoot.setVisibility(View.VISIBLE);
        if (size == 1) {
            mVGOneAd.setVisibility(View.VISIBLE);
            mVGTwoAd.setVisibility(View.GONE);
            mVGThreeAd.setVisibility(View.GONE);
            ImageView ad = mRootView.findViewById(R.id.iv_one_ad);
            
            loadImage(ad, mRootView.findViewById(R.id.fl_one_ad_shimmer), bannerInfos.get(0).image);
            ad.setOnClickListener(v -> {
                clickAd(bannerInfos.get(0));
            });
        }else if (size == 2) {
            mVGOneAd.setVisibility(View.GONE);
            mVGTwoAd.setVisibility(View.VISIBLE);
            mVGThreeAd.setVisibility(View.GONE);
            ImageView ad1 = mRootView.findViewById(R.id.iv_two_ad_one);
            loadImage(ad1, mRootView.findViewById(R.id.fl_two_ad_one_shimmer), bannerInfos.get(0).image);
            ad1.setOnClickListener(v -> {
                clickAd(bannerInfos.get(0));
            });
            
            ImageView ad2 = mRootView.findViewById(R.id.iv_two_ad_two);
            loadImage(ad2, mRootView.findViewById(R.id.fl_two_ad_two_shimmer), bannerInfos.get(1).image);
            ad2.setOnClickListener(v -> {
                clickAd(bannerInfos.get(1));
            });
            
        }else if (size == 3) {
            mVGOneAd.setVisibility(View.GONE);
            mVGTwoAd.setVisibility(View.GONE);
            mVGThreeAd.setVisibility(View.VISIBLE);
            ImageView ad1 = mRootView.findViewById(R.id.iv_three_ad_one);
            loadImage(ad1, mRootView.findViewById(R.id.fl_three_ad_one_shimmer), bannerInfos.get(0).image);
            ad1.setOnClickListener(v -> {
                clickAd(bannerInfos.get(0));
            });
            ImageView ad2 = mRootView.findViewById(R.id.iv_three_ad_two);
            loadImage(ad2, mRootView.findViewById(R.id.fl_three_ad_two_shimmer), bannerInfos.get(1).image);
            ad2.setOnClickListener(v -> {
                clickAd(bannerInfos.get(1));
            });
            ImageView ad3 = mRootView.findViewById(R.id.iv_three_ad_three);
            loadImage(ad3, mRootView.findViewById(R.id.fl_three_ad_three_shimmer), bannerInfos.get(2).image);
            ad3.setOnClickListener(v -> {
                clickAd(bannerInfos.get(2));
            });
        } else {
            // Sizes above three have no layout, so the banner is hidden instead of showing only
            // part of the list.
            mVgAdRoot.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only a Map payload is handled. Gson serialises the map and reparses it so its fields can be
     * read as a JsonObject. Any other jumpActionData type makes the tap do nothing.
     */
    private void clickAd(BannerInfo bannerInfo) {
        Object jumpActionData = bannerInfo.jumpActionData;
        int desc = bannerInfo.desc;
        if (jumpActionData instanceof Map) {
            JsonObject jsonObject = JsonParser.parseString(new Gson().toJson(jumpActionData)).getAsJsonObject();
            Gson gson = new Gson();
            try {
                // A missing "action" or "data" key, or a data value that is not an object, throws
                // here, and the catch then skips both the jump and the click log.
                int action = jsonObject.get("action").getAsInt();
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                // desc 1 adds a toast text to the data handed to JumpHandler; the full payload
                // string passed as the last argument comes from jsonObject, which holds this same data
                // object, so it also carries the toast.
                if (desc == 1) {
                    data.addProperty("toast", "【在线购药】由叮当快药为您提供服务");
                }
                // userId is optional; when the key is absent, null is passed to JumpHandler.
                JsonElement userIdObj = jsonObject.get("userId");
                String userId = userIdObj != null ? userIdObj.getAsString() : null;
                // Logging runs after the jump, so an exception thrown inside JumpHandler.jump also
                // skips the click log.
                JumpHandler.jump(mActivity, action, userId, data, jsonObject.toString());
                Map<String, Object> params = new HashMap<>();
                params.put("ad_id", bannerInfo.id);
                params.put("ad_type", bannerInfo.type);
                params.put("jump_type", bannerInfo.jumpType);
                params.put("depart_id", CurrentUserInfo.get().deptId);
                params.put("depart_name", CurrentUserInfo.get().deptName);
                LogTracker.log("click_depart_service", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the skeleton before the request starts and switches back to the real view only once a
     * drawable arrives.
     */
    private void loadImage(ImageView target, SkeletonLayout shimmerFrameLayout, String url) {
        shimmerFrameLayout.showSkeleton();
        Glide.with(mActivity)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. The skeleton keeps
                        // showing, because showOriginal is only called on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        shimmerFrameLayout.showOriginal();
                        // Returning false lets Glide still place the drawable into the target
                        // ImageView.
                        return false;
                    }
                })
                .into(target);
    }

}
