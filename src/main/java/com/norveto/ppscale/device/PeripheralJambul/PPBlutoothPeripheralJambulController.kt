/*
 * Turns hex-encoded advertisement data from a broadcast scale into dispatched readings, and starts
 * or stops this side's own broadcasts. onSearchResponse hands its work to the base class's
 * executor, so parsing happens off the caller's thread. It checks the length against the device
 * model, cuts an 11-byte window after the MAC address, and passes the window to the
 * ProtocolDispatcher singleton if its check accepts it. The data listener is also set on that
 * singleton, so it is shared by everything that uses the dispatcher, not owned by this controller.
 */
package com.norveto.ppscale.device.PeripheralJambul

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.protocol.ProtocolDispatcher
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

/**
 * jambul 蓝牙设备管理类
 * 
 * 该类继承自PPBlutoothPeripheralBaseController，用于管理JAMBUL类型蓝牙设备
 * 主要负责广播数据处理和广播发送等功能
 * 
 */
class PPBlutoothPeripheralJambulController : PPBlutoothPeripheralBaseController() {

    /**
     * 处理搜索响应数据
     * 
     * @param data 接收到的搜索响应数据字符串
     * 
     * 该方法在线程池中执行，主要功能：
     * 1. 验证数据长度是否满足设备要求
     * 2. 提取MAC地址后的实际数据部分
     * 3. 验证数据签名是否有效
     * 4. 分发有效数据到对应处理器
     */
    override fun onSearchResponse(data: String?) {
        // With a null executorService the safe call skips the task, so the data is silently
        // dropped.
        executorService?.execute(Runnable {
            if (data == null) return@Runnable
            // Without a device model there is no advLength or MAC offset to work from, so the data
            // is ignored.
            val model = deviceModel ?: return@Runnable
            
            // 验证数据长度是否满足最小要求
            if (data.length >= model.advLength * 2) {
                // 计算MAC地址后的数据起始位置（未取到设备时默认MAC起始位为7）
                val startPosition = ((deviceModel?.macAddressStart ?: 7) + 1) * 2
                // The window is 22 hex characters, which is 11 bytes. With a macAddressStart of 7,
                // the start is (7+1)*2 = 16 and the end is 38.
                val endPosition = startPosition + 22
                
                // 验证截取范围是否有效
                if (endPosition > data.length) {
                    // The length check above can pass while the MAC offset still pushes the window
                    // past the end, so this check is needed or substring would throw.
                    Logger.e(
                        tag + " onSearchResponse len error data:" + data + " startPosition:"
                                + startPosition
                    )
                    return@Runnable
                }
                
                // 提取实际数据部分（跳过MAC地址）
                val adjustedData = data.substring(startPosition, endPosition)
                
                // 验证数据签名并分发
                if (ProtocolDispatcher.getInstance().isSearchDataValid(adjustedData)) {
                    // The deviceModel property is read again here and passed along with the
                    // payload, so the dispatcher parses against the current model.
                    ProtocolDispatcher.getInstance()
                        .dispatchSearchData(adjustedData, deviceModel)
                } else {
                    // Only the full raw string is logged, not the extracted window.
                    Logger.e("onSearchResponse sign is error data:" + data)
                }
            } else {
                // Anything shorter than advLength bytes (advLength * 2 hex characters) is rejected
                // before any slicing.
                Logger.e(
                    tag + " onSearchResponse len error data:" + data + " advLength:"
                            + model.advLength
                )
            }
        })
    }

    /**
     * 注册数据变化监听器
     * 
     * @param dataChangeListener 数据变化监听器实现
     * 
     * 该方法用于注册一个监听器，以便在设备数据发生变化时接收通知
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        // This replaces whatever listener the dispatcher singleton already held, including one set
        // by another controller.
        ProtocolDispatcher.getInstance().setDataChangeListener(dataChangeListener)
    }

    /**
     * 开始广播蓝牙数据
     * 
     * @param userUnit 用户单位类型
     * @param mode 广播模式
     * @param address 设备地址
     * 
     * 该方法通过BleSendManager发送设备广播数据
     */
    fun startBroadCast(userUnit: PPUnitType, mode: Int, address: String) {
        // Both broadcast calls get the send manager with null arguments, so they rely on
        // getBleSendManager working without them.
        getBleSendManager(null, null)
            .startBroadCast(userUnit, address, mode)
    }

    /**
     * 停止广播
     * 
     * 该方法会停止当前的蓝牙广播操作
     */
    fun stopAdvertising() {
        getBleSendManager(null, null)
            .stopAdvertising()
    }
}
