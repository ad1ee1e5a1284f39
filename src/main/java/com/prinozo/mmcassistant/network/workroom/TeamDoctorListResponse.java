/*
 * Wraps the list of TeamDoctorInfo members.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class TeamDoctorListResponse {
    public List<TeamDoctorInfo> list;
}
