package com.prinozo.mmcassistant.activity.onlineclinic.network;

import java.util.List;

/**
 * One page of online clinics; total counts all pages. Times are "yyyy-MM-dd HH:mm:ss", prices in
 * cents; a maxNum of Integer.MAX_VALUE means no limit.
 */
public class ClinicListResponse {

    public static class ClinicInfo {
        public int id;
        public String clinicName;
        /** 0 free clinic, 1 paid, 2 members only. */
        public int type;
        /** 1 while live. */
        public int status;
        /**
         * In cents: 1990 shows as 19.90.
         */
        public int price;
        /**
         * Integer.MAX_VALUE stands for no limit. Adding to it overflows, so compare it without
         * adding.
         */
        public int maxNum;
        public int members;
        public String startTime;
        public String endTime;
        public String week;
        public boolean isAppointment;
        /**
         * An int flag, while isAppointment is a boolean.
         */
        public int isUserMembershipValid;
        public String watchUrl;
        public int docId;
        public String docName;
        public String docAvatar;
        public String docJobRank;
        public String docDeptName;
        public String docHospName;
        public int isHospTopThree;
    }

    public List<ClinicInfo> data;
    public int page;
    public int total;
}
