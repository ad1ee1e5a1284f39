/*
 * Reply to getScanResult, describing what a scanned code points at. Workroom, doctor and project
 * details arrive as nested objects, and ids, tags and flags sit on the outer object. Every nested
 * class also implements Serializable, which Java serialization of the whole object requires.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

import java.io.Serializable;
import java.util.List;

public class ScanResultResponse implements Serializable {

    public static class WorkroomInfo implements Serializable {
        public String dept_name;
        public int dept_id;
        public String hosp_logo;
        public int hosp_id;
        public String hosp_name;
        public String location_addr;
    }

    public WorkroomInfo workroomInfo;

    public static class DocInfo implements Serializable {
        public String avatar;
        public int dept_id;
        public String dept_name;
        public String name;
        public String job_rank;
        public int hosp_id;
        public String hosp_name;
        public int is_auth;
        /**
         * The actual List held here must be serializable, or serializing the enclosing object
         * fails.
         */
        public List<String> hosp_labels;
    }

    public DocInfo docInfo;

    public static class ProjectInfo implements Serializable {
        public String projectLogo;
        public String projectName;
    }

    public ProjectInfo projectInfo;

    public boolean updateUserInfo;
    public int userEditId;
    public String userEditType;
    public int doc_id;
    public int dept_id;
    public int project_id;
    public String object_model;
    public String business_tag;
    /**
     * scan_id is an int here, whereas CheckCareProjectResponse carries scan_id as a String.
     */
    public int scan_id;
    public String scan_openid;
    public int workroom_id;
    public String scene;
    public int dept_workroom_id;
    public boolean isCareSurveyProject;
}
