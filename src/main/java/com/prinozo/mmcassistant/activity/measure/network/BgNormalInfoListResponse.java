/*
 * Result of BgNormalInfo: a list pairing each dining_status code with its normal_info text.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class BgNormalInfoListResponse {
    public List<BgNormalInfo> normalInfos;

    public static class BgNormalInfo {
        public int dining_status;
        public String normal_info;
    }
}
