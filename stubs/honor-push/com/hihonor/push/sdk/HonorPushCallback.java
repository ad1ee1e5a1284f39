package com.hihonor.push.sdk;

/**
 * Stand-in for Honor push's callback (a vendor SDK that no registry serves).
 */
public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
