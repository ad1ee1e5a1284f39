package com.umeng.message.api;

/** Stand-in for Umeng push (see com.umeng.message.PushAgent): the registration result. */
public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
