/*
 * WorkRoomInfo list plus a defaultWorkroomDept entry and a top-level menu code.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomListResponse {
    public List<WorkRoomInfo> list;
    public WorkRoomInfo defaultWorkroomDept;
    public int menu;
}
