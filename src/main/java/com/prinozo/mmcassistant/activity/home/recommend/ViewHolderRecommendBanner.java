/*
 * Row holder that shows the recommend banners in a BannerFlipper with a page indicator and opens a
 * banner's jump target when it is tapped. bindBanner sizes the flipper from the screen width,
 * loads the banner image urls and installs a click listener. That listener logs the click and
 * hands the banner's jump payload to JumpHandler.
 */
package com.prinozo.mmcassistant.activity.home.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendBannerListResponse;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.banner.BannerClickListener;
import com.prinozo.mmcassistant.view.banner.BannerFlipper;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHolderRecommendBanner extends RecyclerView.ViewHolder {
    /**
     * Width-to-height ratio, so the banner height is its width divided by 3.45.
     */
    private static final double sBannerHeightWidthRatio = 3.45;
    private BannerFlipper mBanner;
    private IndicatorView mIndicatorView;
    private FragmentActivity mActivity;

    public static ViewHolderRecommendBanner createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recommend_banner, parent, false);
        return new ViewHolderRecommendBanner(itemView, activity);
    }

    public ViewHolderRecommendBanner(View itemView, FragmentActivity activity) {
        super(itemView);
        mBanner = itemView.findViewById(R.id.banner);
        mIndicatorView = itemView.findViewById(R.id.indicator_view);
        mActivity = activity;
    }

    public void bindBanner(HomeRecommendBannerListResponse response) {
        // The height is (screen width minus 15dp on each side) / 3.45, truncated. On a 1080px
        // screen where dip2px(30) returns 90, this gives 990 / 3.45 ≈ 286.96, so 286px. If either
        // width is not positive, the inflated height is kept.
        int screenWidth = UiUtils.getScreenWidth();
        if (screenWidth > 0) {
            screenWidth -= UiUtils.dip2px(15 * 2.0F);
            if (screenWidth > 0) {
                ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
                layoutParams.height = (int) (screenWidth / sBannerHeightWidthRatio);
                mBanner.setLayoutParams(layoutParams);
            }
        }

        List<String> imagePathList = new ArrayList<>();
        // response.list must be non-null. HomeRecommendAdapter adds the banner row only when the
        // list is non-empty.
        for (HomeRecommendBannerListResponse.Banner banner : response.list) {
            imagePathList.add(PhotoUrlUtil.verifyUrl(banner.pic));
        }
        mBanner.setIndicatorView(mIndicatorView);
        mBanner.setImage(imagePathList);

        mBanner.setIndicatorView(mIndicatorView);
        // The listener captures this response, so a tapped position indexes the list that was just
        // bound.
        mBanner.setOnBannerListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Positions outside the banner list are ignored, so nothing is logged and no jump
                // is made.
                if (position >= 0 && position < response.list.size()) {
                    Map<String, Object> logProperties = new HashMap<>();
                    logProperties.put("page", "home");
                    logProperties.put("position", "recommend");
                    LogTracker.log("cont_click", logProperties);

                    Object jump = response.list.get(position).jump;
                    JumpHandler.jump(mActivity, jump);
                }
            }
        });
    }
}
