/*
 * Failure reasons passed to JalraVoBLECallbackBase.onFailure, each pairing a numeric code with a
 * message text meant for display. Codes run from 1 to 7 in declaration order.
 */
package com.jalravo.ble.common;

/**
 * Errors the library reports, each with a code and a message the app may show.
 */
public enum JalraVoBLEErrMsg {
    JALRAVO_BLE_ERROR_NOT_SUPPORT_BLE(1, "设备不支持蓝牙BLE"),
    JALRAVO_BLE_ERROR_BT_IS_CLOSED(2, "蓝牙未打开"),
    JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT(3, "未搜索到设备"),
    JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT(4, "设备连接失败"),
    JALRAVO_BLE_ERROR_DEVICE_DISCOVER_SERVICE(5, "设备服务获取失败"),
    JALRAVO_BLE_ERROR_DEVICE_READ_CHARACTERISTIC(6, "设备数据读取失败"),
    JALRAVO_BLE_ERROR_RESPONSE_NO_BP_RECORDS_FOUND(7, "设备中没有血压数据");

    /**
     * The code identifies the failure without relying on the message text.
     */
    private final int errCode;
    private final String errMsg;

    JalraVoBLEErrMsg(int errCode, String errMsg) {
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
