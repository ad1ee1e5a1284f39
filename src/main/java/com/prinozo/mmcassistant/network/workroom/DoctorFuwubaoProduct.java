/*
 * One product inside a DoctorFuwubaoInfo package: id, count, expiry in days, name, unit and
 * subtitle.
 */
package com.prinozo.mmcassistant.network.workroom;

public class DoctorFuwubaoProduct {
    public int product_id;
    public int product_number;
    public int product_expire_days;
    public String product_name;
    public String product_unit;
    public String product_subtitle;
}
