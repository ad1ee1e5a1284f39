package com.prinozo.mmcassistant.activity.onlineclinic.network;

import com.prinozo.mmcassistant.network.workroom.DoctorInfo;

import java.util.List;

/**
 * The doctors the user follows, and those of them who hold an online clinic.
 */
public class ClinicFollowedDoctorResponse {

    public static class OnlineClinicDoc {
        public int docId;
        public String docName;
        public String hospName;
    }

    /**
     * All followed doctors; onlineClinicDocs is only those holding a clinic.
     */
    public List<DoctorInfo> list;
    public List<OnlineClinicDoc> onlineClinicDocs;
}
