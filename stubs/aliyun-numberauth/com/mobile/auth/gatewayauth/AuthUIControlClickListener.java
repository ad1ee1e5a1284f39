package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for Aliyun's one-tap number auth (see PhoneNumberAuthHelper): clicks on the auth page. */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String json);
}
