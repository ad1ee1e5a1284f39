/*
 * Flat list of MMCYuyueInfo slots.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomMMCYuyueListResponse {
    public List<MMCYuyueInfo> list;
}
