/*
 * Models the result of the online clinic index request, which OnlineHospService.getClinicInfo
 * returns and OnlineHospNetworkHelper keeps as mClinicInfoResponse. The top level groups clinics,
 * membership, doctor and institution details, service fees, a live course, service packages and a
 * promotion, and each nested static class describes one of those sub-objects. Nothing here sets
 * defaults or checks values, so object fields stay null and numeric fields stay zero unless the
 * response fills them.
 */
package com.prinozo.mmcassistant.activity.onlinehosp.network;

import com.prinozo.mmcassistant.network.workroom.DoctorDetailInfo;
import com.prinozo.mmcassistant.network.workroom.DoctorHospInfo;

import java.util.List;

public class ClinicInfoResponse {
    public List<ClinicInfo> clinics;// 诊室
    public MembershipInfo membershipInfo;//会员信息
    public DoctorDetailInfo doc_info;// 医生信息
    public DoctorHospInfo hosp_info;// 机构信息
    public List<TeamMembers> team_members;// 团队成员
    public List<ServiceInfo> services;// 服务费
    public LiveCourse liveCourse;
    public List<SpecialServiceInfo> servicePackages;
    public AiPromote aiWeightHealthManagementPromotion;   // AI体重健康管理活动

    /**
     * One clinic entry; week and the start and end times are kept as raw strings, and nothing here
     * parses or orders them.
     */
    public static class ClinicInfo {
        public int id;
        public int status;
        public String liveUrl;
        public String endTime;
        /**
         * Unlike appointment, this flag is an int rather than a boolean, so a changed type must
         * still match what the response sends.
         */
        public int isUserMembershipValid;
        public boolean appointment;
        public String docPhoto;
        public int type;
        public int maxNum;
        public int members;
        public String week;
        public String startTime;
        public String docName;
        public int docId;
        public int price;
        public String clinicName;
    }

    public static class MembershipInfo {
        public int bannerStatus;
        public String endDate;
        public String membershipBanner;
        public String orderNo;
    }

    /**
     * Declares no fields, so each list element carries no data and only the list length is usable.
     */
    public static class TeamMembers {
    }

    public static class ServiceInfo {
        public int discountPrice;
        public boolean priceStart;
        public int serviceType;
    }

    /**
     * 直播课
     */
    public static class LiveCourse {
        public String channelId;
        public int isReservation;
        //直播课程名称
        public String name;
        //直播课程时间
        public String startTime;
        //观看状态文字提醒
        public String watchStatusText;
        public String watchUrl;
    }

    public static class SpecialServiceInfo {
        public int docOpenId;
        public int id;
        public String name;
        public String userServiceImg;
    }


    public static class AiPromote {
        public String imageUrl;
        public String jumpTitle;
        public String jumpUrl;
    }
}
