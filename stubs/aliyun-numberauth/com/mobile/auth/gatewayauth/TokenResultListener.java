package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun's one-tap number auth (see PhoneNumberAuthHelper): the token result, as TokenRet JSON. */
public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
