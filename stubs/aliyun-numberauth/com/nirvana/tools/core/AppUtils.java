package com.nirvana.tools.core;

import android.content.Context;

/** Stand-in for the helper of Aliyun's one-tap number auth (see com.mobile.auth.gatewayauth.PhoneNumberAuthHelper). */
public class AppUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
