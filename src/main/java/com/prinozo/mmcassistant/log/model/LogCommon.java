/*
 * Holds the user block of a log record. fill copies values from the CurrentUserInfo singleton into
 * the given object and overwrites every field. Each unset marker becomes null: 0 for ids, an empty
 * string for text, and any sex other than 0 or 1.
 */
package com.prinozo.mmcassistant.log.model;

import android.text.TextUtils;

import com.prinozo.mmcassistant.model.CurrentUserInfo;

public class LogCommon {
    public Integer uid;
    public String bar_code;
    public String gender;//male or female
    public String birth;
    public Integer workroom_id;
    public Integer depart_id;
    public String depart_name;
    public Integer hosp_id;
    public String hosp_name;

    /**
     * Reads CurrentUserInfo.get().userInfo with no null check, so that object must exist before
     * this is called.
     */
    public static void fill(LogCommon common) {
        if (CurrentUserInfo.get().userId != 0) {
            common.uid = CurrentUserInfo.get().userId;
        } else {
            common.uid = null;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().userInfo.barcode)) {
            common.bar_code = null;
        } else {
            common.bar_code = CurrentUserInfo.get().userInfo.barcode;
        }

        // Only 0 and 1 are mapped: sex 0 gives "male", 1 gives "female", and any other value, such
        // as 2 or -1, gives null.
        if (CurrentUserInfo.get().userInfo.sex== 0 ||CurrentUserInfo.get().userInfo.sex== 1) {
            common.gender =CurrentUserInfo.get().userInfo.sex== 0?"male":"female";
        } else {
            common.gender = null;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().userInfo.bday)) {
            common.birth = null;
        } else {
            common.birth = CurrentUserInfo.get().userInfo.bday;
        }

        if (CurrentUserInfo.get().workRoomId == 0) {
            common.workroom_id =null;
        } else {
            common.workroom_id = CurrentUserInfo.get().workRoomId;
        }

        if (CurrentUserInfo.get().deptId == 0) {
            common.depart_id =null;
        } else {
            common.depart_id = CurrentUserInfo.get().deptId;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().deptName)) {
            common.depart_name = null;
        } else {
            common.depart_name = CurrentUserInfo.get().deptName;
        }

        if (CurrentUserInfo.get().hospId == 0) {
            common.hosp_id =null;
        } else {
            common.hosp_id = CurrentUserInfo.get().hospId;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().hospName)) {
            common.hosp_name = null;
        } else {
            common.hosp_name = CurrentUserInfo.get().hospName;
        }
    }
}
