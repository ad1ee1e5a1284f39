package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's connection listener (com.tencent.imsdk.v2; no registry serves
 * the version the app uses): every event does nothing unless overridden.
 */
public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }
}
