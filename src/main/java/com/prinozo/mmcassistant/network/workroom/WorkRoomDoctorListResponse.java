/*
 * Wraps the DoctorInfo list of a workroom.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomDoctorListResponse {
    public List<DoctorInfo> list;
}
