/*
 * Holds public fields for a doctor profile: avatar, name, a VIP flag and an integer auth_v.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GetDoctorInfoResponse {
    public String doc_avatar;
    public boolean is_vip;
    public String name;
    public int auth_v;
}
