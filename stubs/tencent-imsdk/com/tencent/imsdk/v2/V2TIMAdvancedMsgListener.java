package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's message listener: hears the messages that others send to the
 * logged-in account.
 */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
