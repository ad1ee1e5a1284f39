/*
 * Holds public string fields, filled from a response body, with a conversation id and doctor
 * identifiers.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class CreateIMChatResponse {
    public String conversation_id;
    public String doc_account;
    public String doc_id;
}
