/*
 * Drives one egg-type kitchen scale over Bluetooth. After a successful connection, the GATT
 * profile goes to BleGattProfileHelper with this controller as the filter, and the targetNotify
 * and targetWrite callbacks then subscribe to notifications and record the write service and
 * characteristic. Scan advertisements and notification bytes both reach the shared
 * BleDataProcessor instance as hex strings, and the work runs on executorService so parsing stays
 * off the calling thread. Every command method sends through getBleSendManager with the stored
 * service and characteristic, so targetWrite must run first.
 */
package com.norveto.ppscale.device.PeripheralEgg

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.data.foodscale.BleDataProcessor
import com.norveto.ppscale.business.ble.command.BleCommandBuilder
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralEggController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {
    /**
     * Set together with service by targetWrite and read by every command method; both stay null
     * until then.
     */
    var character: UUID? = null
    var service: UUID? = null
    override fun batteryRead(service: UUID?, character: UUID?) {

    }

    /**
     * The payload comes from BleDataProcessor.slowChangeUnit, and the outcome of the send is
     * passed to sendResultCallBack.
     */
    fun changeKitchenScaleUnit(unitType: PPUnitType?, sendResultCallBack: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sendData(BleDataProcessor.slowChangeUnit(unitType), sendResultCallBack)
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        Logger.e("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
        // 0: connected successfully
        if (code == 0) {
            //get uuid
            BleGattProfileHelper.filterBleGattProfile(
                bleGattProfile, this
            )
        } else {
            // Any non-zero code is reported as a failed connection, and no profile filtering takes
            // place.
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    override fun onSearchResponse(data: String?) {
        data?.let {
            // If executorService is null, the advertisement is dropped without being processed.
            this.executorService?.execute {
                // Example: a 36-character string misses this branch and yields its last 22
                // characters, from index 14. A 38-character string yields the 22 characters from
                // index 16. Strings shorter than 34 are ignored.
                if (it.length >= 38) {
                    // long advertisement: the payload starts after the first 16 characters
                    val brocastData = it.substring(16)
                    BleDataProcessor.getInstance().processData(brocastData, deviceModel)
                } else if (it.length >= 34) {
                    // short advertisement: the payload is the last 22 characters
                    val brocastData = it.substring(it.length - 22)
                    BleDataProcessor.getInstance().processData(brocastData, deviceModel)
                }
            }
        }
    }

    override fun targetDeviceInfo(uuid: UUID?, characters: MutableList<BleGattCharacter>?) {

    }


    override fun targetNotify(service: UUID?, character: UUID?) {
        Logger.d("targetResponse serviceUUID: $service uuid: $character")
        // Subscribes on the device MAC with bleNotifyResponse, so every notification from this
        // characteristic is fed to BleDataProcessor.
        PPBluetoothKit.getBluetoothClient()?.notify(
            deviceModel?.deviceMac,
            service,
            character,
            bleNotifyResponse
        )
    }

    override fun targetWrite(service: UUID?, character: UUID?) {
        Logger.d("targetWrite serviceUUID: $service uuid: $character")
        this.service = service
        this.character = character
        // Writable is announced only after the write target is stored, so commands issued in
        // response already use the new service and characteristic.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, deviceModel)
    }


    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener) {
        // The listener is registered on the instance returned by getInstance, which is the same
        // processor that every advertisement and notification here is passed to.
        BleDataProcessor.getInstance().registDataChangeListener(dataChangeListener)
    }


    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sendTime(sendResultCallBack)

    }

    fun switchBuzzer(isOpen: Boolean) {
        val cmd = BleCommandBuilder.switchBuzzer(isOpen)
        // The callback is null, so the outcome of this send is not reported.
        getBleSendManager(service, character).sendData(cmd, null)
    }

    fun toZeroKitchenScale(sendResultCallBack: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sendData(
            BleCommandBuilder.toZeroKitchenScale(),
            sendResultCallBack
        )
    }

    private val bleNotifyResponse: BleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            executorService?.execute {
                // Raw bytes are converted with ByteUtil.byteToString first, giving the same string
                // form that onSearchResponse passes in.
                BleDataProcessor.getInstance()
                    .processData(ByteUtil.byteToString(value), deviceModel)
            }
        }

        override fun onResponse(code: Int) {
            // The subscription result code is only logged; nothing else reacts to it.
            Logger.d("bleNotifyResponse code: $code")
        }
    }
}
