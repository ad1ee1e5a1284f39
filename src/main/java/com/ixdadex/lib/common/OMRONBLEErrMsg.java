/*
 * The SDK's error codes 1 to 5, each with a Chinese message. IXDADEXLib picks NotInitialized,
 * BluetoothOff or AppNotRegistered and posts it to a callback's onFailure. Code and message are
 * public final fields that also have getters.
 */
package com.ixdadex.lib.common;

/**
 * Errors the SDK reports (errCode 1 asks the user to turn Bluetooth on).
 */
public enum OMRONBLEErrMsg {
    IXDADEX_SDK_BluetoothOff(1, "蓝牙未打开"),
    IXDADEX_SDK_BindFail(2, "设备绑定失败"),
    IXDADEX_SDK_ScanTimeout(3, "未搜索到设备"),
    IXDADEX_SDK_AppNotRegistered(4, "应用未注册，无法使用设备功能"),
    IXDADEX_SDK_NotInitialized(5, "SDK未初始化");

    public final int errCode;
    public final String errMsg;

    OMRONBLEErrMsg(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
