/*
 * Gson model for the list returned by the non-MMC appointment time list endpoint.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomNonMMCYuyueTimeListResponse {
    public List<NonMMCYuyueTimeInfo> list;
}
