/*
 * Result of HipSave: rid plus a Detail copy of the stored record, whose size measurements are all
 * strings.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class HipSaveResponse {

    /**
     * rid : 2354221
     * detail : {"id":952680,"measure_type":5,"hospital_id":48590,"department_id":0,"operator_id":0,"patient_id":3291801,"saas_app_id":2,"equipment_no":"","neck_circumference":"0","head_circumference":"0","thigh":"0","small_cc":"0","ankle_wai":"0","bust":"0","whr":"1.00","waistline":"89.8","hips":"89.8","shoulder":"0","abnormal_info":[],"record_id":0,"measure_at":1505461131,"wsr":"0","upper_ac":"0","abnormal":0,"created_at":"2017-09-15 16:52:11","updated_at":"2017-09-15 16:52:11","is_deleted":0}
     */

    public Detail detail;
    /**
     * rid is returned at the top level, separate from the record id inside detail.
     */
    public int rid;

    /**
     * Field names match the sample's keys exactly, which is how a name-based JSON mapper binds
     * them; renaming a field leaves it unfilled.
     */
    public static class Detail {
        /**
         * id : 952680
         * measure_type : 5
         * hospital_id : 48590
         * department_id : 0
         * operator_id : 0
         * patient_id : 3291801
         * saas_app_id : 2
         * equipment_no :
         * neck_circumference : 0
         * head_circumference : 0
         * thigh : 0
         * small_cc : 0
         * ankle_wai : 0
         * bust : 0
         * whr : 1.00
         * waistline : 89.8
         * hips : 89.8
         * shoulder : 0
         * abnormal_info : []
         * record_id : 0
         * measure_at : 1505461131
         * wsr : 0
         * upper_ac : 0
         * abnormal : 0
         * created_at : 2017-09-15 16:52:11
         * updated_at : 2017-09-15 16:52:11
         * is_deleted : 0
         */

        public int id;
        public int measure_type;
        public int hospital_id;
        public int department_id;
        public int operator_id;
        public long patient_id;
        public int saas_app_id;
        public String equipment_no;
        public String neck_circumference;
        public String head_circumference;
        public String thigh;
        public String small_cc;
        public String ankle_wai;
        public String bust;
        /**
         * In the sample, whr 1.00 matches waistline 89.8 divided by hips 89.8 at two decimals;
         * being strings, all three keep their text form, trailing zeros included.
         */
        public String whr;
        public String waistline;
        public String hips;
        public String shoulder;
        public int record_id;
        /**
         * measure_at is a String even though the sample carries a number, so callers must parse it
         * before doing any time arithmetic.
         */
        public String measure_at;
        public String wsr;
        public String upper_ac;
        public int abnormal;
        public String created_at;
        public String updated_at;
        public int is_deleted;
        /**
         * abnormal_info uses AbnormalInfoHip, the same type that ItemWaistHip iterates; the
         * sample's list is empty.
         */
        public List<AbnormalInfoHip> abnormal_info;
    }
}
