/*
 * Response of getMsgOperation; IMDataHelper reads is_operate of 1 as true and any other value as
 * false.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GetMsgOperationResponse {
    public int is_operate;
}
