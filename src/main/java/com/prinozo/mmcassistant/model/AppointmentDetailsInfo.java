package com.prinozo.mmcassistant.model;

/**
 * An appointment: the patient, the hospital, department and doctor, its date and time, and the
 * notice to the patient.
 */
public class AppointmentDetailsInfo {
    /**
     * Nothing in this class writes these fields, so each getter returns null for any value never
     * filled in.
     */
    private String user_name;
    private String hosp_name;
    private String dept_name;
    private String doc_name;
    /**
     * The date and time arrive as one text and are neither split nor parsed here.
     */
    private String reserve_date_time;
    private String notice;

    public String getUser_name() {
        return user_name;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getReserve_date_time() {
        return reserve_date_time;
    }

    public String getNotice() {
        return notice;
    }
}
