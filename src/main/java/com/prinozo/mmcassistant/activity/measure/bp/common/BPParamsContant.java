/*
 * Fixed string values for the Bluetooth blood-pressure protocol: two message type tags, a device
 * port code and a device serial id.
 */
package com.prinozo.mmcassistant.activity.measure.bp.common;

public final class BPParamsContant {

    //蓝牙协议相关
    public static final String DEVICE_INFO = "m";//设备信息
    public static final String BP_DATA = "v";//血压数据

    //蓝牙协议相关,设备口
    public static final String MLAndroidAPP_HEM_7081IT = "0202";

    //蓝牙协议相关,设备串号
    public static final String HEM_7081IT_DEVICE_SERIAL_ID = "FFFFFFFFFFFFFFFF";
}
