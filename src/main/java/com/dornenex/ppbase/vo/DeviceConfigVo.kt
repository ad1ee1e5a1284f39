package com.dornenex.ppbase.vo

/**
 * One scale model of the device config list (PPBluetoothKit.initSdk): the Bluetooth name it
 * advertises under and the kind of scale it is. Type fields hold the type numbers of the enums in
 * PPScaleDefine.
 */
data class DeviceConfigVo(
    var id: Int = 0,
    var deviceName: String? = null,
    var peripheralType: Int = 0,
    var calcuteType: Int = 0,
    var accuracyType: Int = 0,
    var funcType: Int = 0,
    var powerType: Int = 0,
    var protocolType: Int = 0,
    var advLength: Int = 0,
    var macAddressStart: Int = 0,
    var needAuth: Boolean = false,
)
