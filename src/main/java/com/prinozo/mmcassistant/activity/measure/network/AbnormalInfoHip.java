/*
 * Richer abnormal-entry shape used by HipSaveResponse, TiZhiResponse and TiwenResponse;
 * ItemWaistHip reads its code and deflection.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class AbnormalInfoHip {
    public int abnormal_status;

    public int deflection_group;
    public String code;
    public String status_display;
    public int deflection;
    public boolean is_text_type;
    public String patient_status_remind;
    public String status_display_group;
    public String abnormal_code;
}
