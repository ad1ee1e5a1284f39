/*
 * Wraps the list of DoctorFuwubaoInfo packages.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class DoctorFuwubaoListResponse {
    public List<DoctorFuwubaoInfo> list;
}
