/*
 * Returned by both the count and consume requests; IMDataHelper spends a count only when
 * is_surplus_limit is true and surplus_num is above zero.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GetZhuiwenCountResponse {
    public boolean is_surplus_limit;
    public int surplus_num;
}
