package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for Aliyun's one-tap number auth (see PhoneNumberAuthHelper): a click on a custom view. */
public interface CustomInterface {

    void onClick(Context context);
}
