package com.norveto.ppscale.device.PeripheralBorre

import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.borre.BorreDelegate
import com.norveto.ppscale.business.borre.BorreDeviceManager
import com.norveto.ppscale.business.borre.ProtocalBorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreGattCallback
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralBorreController : PPBlutoothPeripheralBaseController(){

    init {
        // Binds the shared Borre delegate to the kit's Bluetooth client when the controller is
        // created, before any connect or disconnect uses it.
        BorreDelegate.getInstanceBorre().bindBleClient(PPBluetoothKit.getBluetoothClient())
    }


    /**
     * Disconnect from the Bluetooth device.
     *
     * Closes the GATT connection to the device.
     */
    override fun disConnect() { // Disconnect  device
        // Resetting lastConnectTime to zero means the next connect is not treated as following a
        // recent attempt.
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        BorreDelegate.getInstanceBorre().closeGatt()
    }

    /**
     * Get the BorreDeviceManager instance.
     *
     * @return The BorreDeviceManager instance.
     */
    open fun getTorreDeviceManager(): BorreDeviceManager? {
        return BorreDeviceManager.getInstance()
    }


    /**
     * Handle connection response from the Bluetooth device.
     *
     * Handles the connection response from the Bluetooth device and performs actions based on the response code and GATT profile.
     *
     * @param code The connection response code.
     * @param bleGattProfile The GATT profile of the Bluetooth device.
     */
    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        if (code == 0) {
            Logger.d("$tag connect device onResponse code:$code"+" deviceMac"+deviceModel?.deviceMac)
            BorreDelegate.getInstanceBorre().bindDevice(deviceModel)
            // The delegate is bound to this device before the profile is handled, so the callbacks
            // it receives apply to the right device. The cast to TorreGattCallback throws if the
            // delegate is not one.
            BleGattProfileHelper.handleProfile(
                bleGattProfile, BorreDelegate.getInstanceBorre() as TorreGattCallback
            )
        } else {//连接失败
            Logger.e("$tag connect device onResponse code:$code"+" deviceMac:"+deviceModel?.deviceMac)
            // Any nonzero code counts as a failed connection and is reported to the state
            // listener.
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    /**
     * Start the connection process.
     *
     * Initiates the connection process with the Borre device using the provided device information and Bluetooth state interface.
     *
     * @param deviceModel The Borre device model containing information about the device.
     * @param bleStateInterface The Bluetooth state interface to receive Bluetooth state updates.
     */
    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // Both the helper and the delegate get the state listener before the base connect starts,
        // so early state events reach it.
        ProtocalBorreDeviceHelper.getInstance().setBleStateInterface(bleStateInterface)
        BorreDelegate.getInstanceBorre().setBleStateInterface(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }

}
