/*
 * Reply to checkCareProject: an is_show flag plus a nested ProjectInfo holding ids, an is_grant
 * flag, scan_id as a String, and scene.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

public class CheckCareProjectResponse {

    public static class ProjectInfo{
        public int hospital_id;
        public int department_id;
        public int room_id;
        public int project_id;
        public int doc_id;
        public int is_grant;
        public String scan_id;
        public String scene;
    }

    public boolean is_show;
    public ProjectInfo project_info;
}
