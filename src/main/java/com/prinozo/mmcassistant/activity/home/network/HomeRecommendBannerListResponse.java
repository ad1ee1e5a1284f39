/*
 * Response of getBannerList, where each banner is an image address and an untyped jump payload.
 */
package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

public class HomeRecommendBannerListResponse {
    public List<Banner> list;

    public static class Banner {
        public String pic;
        /**
         * Passed unchanged to JumpHandler.jump when the banner is tapped.
         */
        public Object jump;
    }
}
