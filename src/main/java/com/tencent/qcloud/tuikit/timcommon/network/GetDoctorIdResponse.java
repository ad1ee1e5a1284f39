/*
 * Response of the doctor id lookup; IMDataHelper parses relation_value as the integer doctor id.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GetDoctorIdResponse {
    public String relation_key;
    public String relation_value;
}
