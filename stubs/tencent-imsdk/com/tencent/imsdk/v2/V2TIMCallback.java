package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's result callback without a value (no registry serves the SDK).
 */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
