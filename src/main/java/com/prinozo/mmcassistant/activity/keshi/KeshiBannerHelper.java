/*
 * Fills a banner area with one, two or three tappable ad images and turns each tap into an in-app
 * jump. init must run first, since it looks up the root and the three alternative layouts that
 * update switches between. update picks the layout that matches the list size, loads each image
 * behind a skeleton placeholder and binds each image's tap to its list entry. A tap converts the
 * entry's jump data to JSON and hands action, data and an optional userId to JumpHandler. It then
 * logs the click with the current user's department.
 */
package com.prinozo.mmcassistant.activity.keshi;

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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeshiBannerHelper {

    /**
     * Root view in which update looks up the image, skeleton and layout ids each time it runs.
     */
    private View mRootView;

    private ViewGroup mVgAdRoot;
    private ViewGroup mVGOneAd;
    private ViewGroup mVGTwoAd;
    private ViewGroup mVGThreeAd;
    private FragmentActivity mActivity;
    private WorkRoomInfo mCurrentWorkRoomInfo;

    public void init(View rootView, FragmentActivity activity) {
        mRootView = rootView;
        mActivity = activity;

        mVgAdRoot = rootView.findViewById(R.id.fl_wenzhen_banner);
        mVGOneAd = mRootView.findViewById(R.id.vg_one_ad);
        mVGTwoAd = mRootView.findViewById(R.id.vg_two_ad);
        mVGThreeAd = mRootView.findViewById(R.id.vg_three_ad);
    }

    public void update(WorkRoomInfo workroomInfo, List<BannerInfo> bannerInfoList) {
        // A null workroom, or a null or empty list, hides the whole banner area; the workroom is
        // not read for anything else here.
        if (workroomInfo == null || bannerInfoList == null || bannerInfoList.size() == 0) {
            mVgAdRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVgAdRoot, View.GONE);
            return;
        }
        mVgAdRoot.setVisibility(View.VISIBLE);
        int count = bannerInfoList.size();
        // Each branch makes one of the three layouts visible and hides the other two, so changing
        // the count between calls leaves no old layout showing.
        if (count == 1) {
            mVGOneAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mVGOneAd, View.VISIBLE);
            mVGTwoAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGTwoAd, View.GONE);
            mVGThreeAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGThreeAd, View.GONE);

            ImageView imageView = mRootView.findViewById(R.id.iv_one_ad);
            SkeletonLayout layout = mRootView.findViewById(R.id.fl_one_ad_shimmer);
            loadImage(imageView, layout, bannerInfoList.get(0).image);
            // setOnClickListener replaces any earlier listener, so repeated updates do not stack
            // taps; the lambda captures the list that was passed in.
            imageView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(0));
            });

        } else if (count == 2) {
            mVGOneAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGOneAd, View.GONE);
            mVGTwoAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mVGTwoAd, View.VISIBLE);
            mVGThreeAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGThreeAd, View.GONE);
            ImageView imageView = mRootView.findViewById(R.id.iv_two_ad_one);
            SkeletonLayout layout1 = mRootView.findViewById(R.id.fl_two_ad_one_shimmer);
            loadImage(imageView, layout1, bannerInfoList.get(0).image);
            imageView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(0));
            });

            ImageView imageView2 = mRootView.findViewById(R.id.iv_two_ad_two);
            SkeletonLayout layout2 = mRootView.findViewById(R.id.fl_two_ad_two_shimmer);
            loadImage(imageView2, layout2, bannerInfoList.get(1).image);
            imageView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(1));
            });
        } else if (count == 3) {
            mVGOneAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGOneAd, View.GONE);
            mVGTwoAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVGTwoAd, View.GONE);
            mVGThreeAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mVGThreeAd, View.VISIBLE);
            ImageView imageView = mRootView.findViewById(R.id.iv_three_ad_one);
            SkeletonLayout layout1 = mRootView.findViewById(R.id.fl_three_ad_one_shimmer);
            loadImage(imageView, layout1, bannerInfoList.get(0).image);
            imageView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(0));
            });

            ImageView imageView2 = mRootView.findViewById(R.id.iv_three_ad_two);
            SkeletonLayout layout2 = mRootView.findViewById(R.id.fl_three_ad_two_shimmer);
            loadImage(imageView2, layout2, bannerInfoList.get(1).image);
            imageView2.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(1));
            });

            ImageView imageView3 = mRootView.findViewById(R.id.iv_three_ad_three);
            SkeletonLayout layout3 = mRootView.findViewById(R.id.fl_three_ad_three_shimmer);
            loadImage(imageView3, layout3, bannerInfoList.get(2).image);
            imageView3.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickAd(bannerInfoList.get(2));
            });

        } else {
            // Lists of more than three entries are not laid out at all; the banner area is hidden,
            // the same as for an empty list.
            mVgAdRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVgAdRoot, View.GONE);
        }

    }

    private void clickAd(BannerInfo bannerInfo) {
        Object jumpActionData = bannerInfo.jumpActionData;
        int desc = bannerInfo.desc;
        // Only jump data held as a Map is handled; with any other type the tap does nothing.
        if (jumpActionData instanceof Map) {
            // The Map is serialized with Gson and parsed back, which gives a JsonObject whose
            // fields can be read by name.
            JsonObject jsonObject = JsonParser.parseString(new Gson().toJson(jumpActionData)).getAsJsonObject();
            Gson gson = new Gson();
            try {
                // A missing "action" or "data" field, or one of the wrong type, throws here, and
                // the catch below then skips both the jump and the log.
                int action = jsonObject.get("action").getAsInt();
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                // When desc is 1, a fixed toast text is added to the data passed to the jump.
                if (desc == 1) {
                    data.addProperty("toast", "【在线购药】由叮当快药为您提供服务");
                }

                JsonElement userIdElement = jsonObject.get("userId");
                // userId is optional and is passed as null when the field is absent.
                String userId = (userIdElement != null) ? userIdElement.getAsString() : null;

                JumpHandler.jump(mActivity, action, userId, data, jsonObject.toString());

                // The click is logged only after the jump call returns without throwing.
                Map<String, String> logParam = new HashMap<>();
                logParam.put("ad_id", "" + bannerInfo.id);
                logParam.put("ad_type", "" + bannerInfo.type);
                logParam.put("jump_type", "" + bannerInfo.jumpType);
                logParam.put("depart_id", "" + CurrentUserInfo.get().deptId);
                logParam.put("depart_name", CurrentUserInfo.get().deptName);
                LogTracker.log("click_depart_service", logParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadImage(ImageView iv, SkeletonLayout skeletonLayout, String url) {
        // The skeleton shows until Glide delivers the image.
        skeletonLayout.showSkeleton();
        Glide.with(mActivity).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its usual way; the skeleton
                // stays up, because showOriginal is only called on success.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                skeletonLayout.showOriginal();
                // Returning false lets Glide still set the drawable into the ImageView once the
                // skeleton is removed.
                return false;
            }
        }).into(iv);
    }

}
