/*
 * Gson model for the list returned by the work room non-MMC appointment date list endpoint.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomNonMMCYuyueListResponse {
    public List<NonMMCYuyueInfo> list;
}
