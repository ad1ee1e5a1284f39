/*
 * Connects a scale by handing its GATT work to the shared DorreDelegate singleton. Construction
 * binds the kit's Bluetooth client to the delegate. startConnect gives the state listener to both
 * Dorre singletons before the base class connects. A successful connect response binds the
 * delegate to the device and passes it the filtered profile, and disConnect closes the delegate's
 * GATT and clears the device.
 */
package com.norveto.ppscale.device.PeripheralDorre

import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.dorre.DorreDelegate
import com.norveto.ppscale.business.dorre.DorreDeviceManager
import com.norveto.ppscale.business.dorre.ProtocalDorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreGattCallback
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralDorreController : PPBlutoothPeripheralBaseController(){

    init {
        DorreDelegate.getInstanceDorre().bindBleClient(PPBluetoothKit.getBluetoothClient())
    }

    override fun startConnect(model: PPDeviceModel, stateInterface: PPBleStateInterface?) {
        // Both singletons get the listener before the base connect starts, so any state they
        // report during the connection reaches the same caller.
        ProtocalDorreDeviceHelper.getInstance().bleStateInterface = stateInterface
        DorreDelegate.getInstanceDorre().setBleStateInterface(stateInterface)
        super.startConnect(model, stateInterface)
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        if(code == 0){
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
            DorreDelegate.getInstanceDorre().bindDevice(deviceModel)
            // The delegate is cast to TorreGattCallback so the Torre profile filter can report to
            // it; the cast throws ClassCastException if it does not implement that interface.
            BleGattProfileHelper.filterTorreProfile(profile, DorreDelegate.getInstanceDorre() as TorreGattCallback)
        }else{
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    override fun disConnect() {
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        DorreDelegate.getInstanceDorre().closeGatt()
        deviceModel = null
    }

    /**
     * Open so subclasses can supply another manager; here it returns the shared DorreDeviceManager
     * instance.
     */
    open fun getTorreDeviceManager(): DorreDeviceManager{
        return DorreDeviceManager.getInstance()
    }

}
