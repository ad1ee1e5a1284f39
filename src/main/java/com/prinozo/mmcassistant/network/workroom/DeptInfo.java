/*
 * Bundles department-level data: a banner list, InviteRelativeRemind entries typed by the Tencent
 * TUIKit module, the JoinDeptInfo business list, a custom project intro and a clinicLive flag.
 */
package com.prinozo.mmcassistant.network.workroom;

import com.tencent.qcloud.tuikit.timcommon.network.InviteRelativeRemind;

import java.util.List;

public class DeptInfo {
    public BannerListResponse onlineCommunityAdSettingsList;
    public List<InviteRelativeRemind> imGroupRelativeReminds;
    public JoinDeptInfoListResponse deptBusinessList;
    public DeptExamProject deptCustomizeProjectIntro;
    public boolean clinicLive;
}
