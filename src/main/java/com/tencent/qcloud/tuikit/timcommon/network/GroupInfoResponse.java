/*
 * Holds public fields of a group info response; expire arrives as a string, and deptId and status
 * as integers.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GroupInfoResponse {
    public int status;
    public String name;
    public String expire;
    public String faceUrl;
    public String bizType;
    public boolean hasAnnouncement;
    public String tips;
    public int deptId;
    public boolean autoGenerateAiWeightManagementPlan;
}
