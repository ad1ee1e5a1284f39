/*
 * Gson model for the list of work rooms with opened appointments, one OpenYuyue per entry.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomYuyueOpenListResponse {
    public List<OpenYuyue> list;
}
