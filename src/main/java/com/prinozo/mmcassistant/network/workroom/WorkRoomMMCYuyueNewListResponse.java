/*
 * Each MMCOneDaySchedule entry holds a date string, a reservationCount and MMCDocSchedule entries,
 * which in turn hold MMCScheduleInfo slots.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomMMCYuyueNewListResponse {
    public static class MMCOneDaySchedule {
        public int reservationCount;
        public String date;
        public List<MMCDocSchedule> docSchedules;
    }

    public List<MMCOneDaySchedule> list;
}
