package com.prinozo.mmcassistant.activity.onlineclinic.network;

import java.util.List;

/**
 * The banners of the online clinic page: a picture each and the jump content JumpHandler takes.
 */
public class ClinicBannerListResponse {

    public static class ClinicBannerInfo {
        public String banner;
        /**
         * Left as Object so it is handed on exactly as parsed.
         */
        public Object jumpContent;
    }

    public List<ClinicBannerInfo> banners;
}
