/*
 * One page of FollowDoctorInfo entries with total, page and pageSize.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class FollowedDoctorListResponse {
    public List<FollowDoctorInfo> data;
    public int total;
    public int page;
    public int pageSize;
}
