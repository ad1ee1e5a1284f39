/*
 * Hospital block of DoctorDetailResponse: id, name, phone, address, an is_mmc flag and label
 * strings.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class DoctorHospInfo {
    public int id;
    public String name;
    public String tel;
    public String address;
    public boolean is_mmc;
    public List<String> labels;
}
