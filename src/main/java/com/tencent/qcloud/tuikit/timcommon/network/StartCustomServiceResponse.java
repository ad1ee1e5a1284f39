/*
 * Payload of IMService.startCustomService, holding only an integer docId.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class StartCustomServiceResponse {
    public int docId;
}
