/*
 * One clinic-time row tying a doctor to a workroom, with a separate int for each weekday from mon
 * to sun, a duration_type, a status and created and updated timestamps as Strings.
 */
package com.prinozo.mmcassistant.network.workroom;

public class DoctorClinicTime {
    public int id;
    public int workroom_id;
    public int doc_id;
    public int duration_type;
    public int mon;
    public int tue;
    public int wed;
    public int thu;
    public int fri;
    public int sat;
    public int sun;
    public String created_at;
    public String updated_at;
    public int status;
}
