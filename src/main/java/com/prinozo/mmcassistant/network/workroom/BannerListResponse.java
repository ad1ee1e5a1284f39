/*
 * Wraps a BannerInfo list; DeptInfo holds one as onlineCommunityAdSettingsList.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class BannerListResponse {
    public List<BannerInfo> list;
}
