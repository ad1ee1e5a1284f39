/*
 * One doctor's slot list plus a reservationCount, nested both in DeptSchedule and in
 * WorkRoomMMCYuyueNewListResponse.MMCOneDaySchedule.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class MMCDocSchedule {
    public int doc_id;
    public String doc_name;
    public List<MMCScheduleInfo> schedules;

    public int reservationCount;
}
