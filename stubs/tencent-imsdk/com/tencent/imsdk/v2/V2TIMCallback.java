package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's result callback (no registry serves the SDK version the app uses).
 */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
