/*
 * Connects to a Torre scale, with most of the GATT work passed to the TorreDelegate singleton.
 * Creating the controller binds the shared Bluetooth client to that delegate. startConnect stores
 * the state listener in TorreBleStateManager and TorreDelegate before the base class connects. On
 * a successful connection, the delegate is bound to the device and receives the parsed GATT
 * profile as its callback. disConnect closes the GATT through the delegate instead of through the
 * base class.
 */
package com.norveto.ppscale.device.PeripheralTorre

import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreGattCallback
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

/**
 * Torre 蓝牙设备
 *
 */
open class PPBlutoothPeripheralTorreController : PPBlutoothPeripheralBaseController() {


    /**
     * This is open so subclasses can supply a different manager, and by default it returns the
     * singleton on every read.
     */
    open val torreDeviceManager: TorreDeviceManager
        get() = TorreDeviceManager.getInstance()

    init {
        // This runs each time a controller is built, binding the client to the same shared
        // delegate again.
        TorreDelegate.getInstance().bindBleClient(PPBluetoothKit.getBluetoothClient())
    }

    /**
     * The listeners are set before super.startConnect, so they are in place before any connection
     * callback can arrive.
     */
    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        TorreBleStateManager.getInstance()
            .setBleStateInterface(bleStateInterface)
        TorreDelegate.getInstance()
            .setBleStateInterface(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }

    /**
     * 处理连接回调
     */
    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        // A code of 0 means the connection succeeded, and any other value is reported as a failed
        // connection.
        if (code == 0) {
            Logger.d("$tag connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
            // The device must be bound first so that the profile parsing below runs against this
            // device.
            TorreDelegate.getInstance().bindDevice(deviceModel)

            // The cast assumes TorreDelegate implements TorreGattCallback and would throw
            // otherwise.
            BleGattProfileHelper.parseGattProfile(
                profile,
                TorreDelegate.getInstance() as TorreGattCallback
            )
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:" + deviceModel?.deviceMac)
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }


    /**
     * 断开连接并关闭Gatt
     */
    override fun disConnect() {
        // Resetting lastConnectTime clears the timestamp that the base class keeps from the last
        // connect.
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        TorreDelegate.getInstance().closeGatt()
    }
}
