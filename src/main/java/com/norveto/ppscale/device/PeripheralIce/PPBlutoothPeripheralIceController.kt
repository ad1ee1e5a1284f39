package com.norveto.ppscale.device.PeripheralIce

import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.gatt.GattCharacteristicCallback
import com.norveto.ppscale.business.gatt.ScaleBleClient
import com.norveto.ppscale.business.gatt.ScaleDataParser
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

/**
 * Ice 蓝牙设备: the eight-electrode scales of the FFF0 service, read through ScaleBleClient (link,
 * commands) and ScaleDataParser (data).
 */
class PPBlutoothPeripheralIceController : PPBlutoothPeripheralBaseController() {

    init {
        // The client is bound at construction, so PPBluetoothKit.initSdk must have run before.
        ScaleBleClient.getInstance().setBluetoothClient(PPBluetoothKit.getBluetoothClient())
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        ScaleBleClient.getInstance().setDevice(deviceModel)
        ScaleBleClient.getInstance().setStateListener(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        if (code == 0) {
            Logger.d("$tag connect device onResponse code:$code deviceMac ${deviceModel?.deviceMac}")
            BleGattProfileHelper.parseGattProfile(profile, ScaleBleClient.getInstance() as GattCharacteristicCallback)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        ScaleDataParser.getInstance().setDataChangeListener(dataChangeListener)
    }

    /** Sets the scale's clock to the phone's. */
    fun syncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        ScaleBleClient.getInstance().syncTime(System.currentTimeMillis(), sendResultCallBack)
    }

    override fun disConnect() {
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        deviceModel?.let { PPBluetoothKit.getBluetoothClient()?.disconnect(it.deviceMac) }
    }
}
