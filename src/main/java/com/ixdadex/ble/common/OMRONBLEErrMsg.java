package com.ixdadex.ble.common;

/**
 * Errors of the device layer, each with a message the app may show.
 */
public enum OMRONBLEErrMsg {
    /**
     * errCode is the number callers see, and errMsg is passed on unchanged with no localization.
     */
    OMRON_BLE_ERROR_BT_IS_CLOSED(1, "蓝牙未打开"),
    OMRON_BLE_ERROR_DEVICE_CAN_NOT_CONNECT(2, "设备连接失败"),
    OMRON_BLE_ERROR_DEVICE_READ_CHARACTERISTIC(3, "设备数据读取失败");

    private final int errCode;
    private final String errMsg;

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
