/*
 * Holds process-wide mutable flags for the current device type and broadcast mode.
 */
package com.norveto.ppscale.util

object DeviceType {
    /** 设备类型 **/
    @JvmStatic
    var deviceType: Int = 0

    /**
     * 是否是广播秤
     */
    var isBroadcastDevice: Boolean = false

}
