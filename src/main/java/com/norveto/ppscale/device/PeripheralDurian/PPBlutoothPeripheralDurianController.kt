/*
 * Drives a scale over plain GATT with no delegate. A successful connect passes the profile and
 * this controller to BleGattProfileHelper, which reports the chosen UUIDs through targetWrite,
 * targetNotify and targetDeviceInfo. targetWrite stores the write service and characteristic and
 * reports the writable state, and history, unit and time commands are all sent through
 * getBleSendManager with those stored UUIDs, so they depend on targetWrite having run.
 * targetNotify subscribes to notifications, and each packet becomes a string that
 * ProtocolDispatcher parses together with userModel and deviceModel, reporting to the listeners
 * set by registDataChangeListener and getHistoryData.
 */
package com.norveto.ppscale.device.PeripheralDurian

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine.PPDeviceFuncType
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.command.BleCommandBuilder
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.protocol.ProtocolDispatcher
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralDurianController : PPBlutoothPeripheralBaseController(), BleGattProfileFliterInterface {

    /**
     * Device-information service and characteristics as recorded by targetDeviceInfo; they are
     * only stored here.
     */
    var characterDeviceInfoCharacters : List<BleGattCharacter>? = null
    var characterDeviceInfoService : UUID? = null
    /**
     * Passed with every notified packet to the dispatcher; this class never assigns it, so it
     * stays null unless a caller sets it.
     */
    var userModel : PPUserModel? = null

    /**
     * Write target captured by targetWrite; null until then, and read by every command-sending
     * method below.
     */
    var service : UUID? = null
    var character : UUID? = null

    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: " + code)
        }
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            // Conversion and dispatch run on executorService rather than on the notify callback;
            // when executorService is null the packet is not processed.
            executorService?.execute {
                val response = ByteUtil.byteToString(value)
                ProtocolDispatcher.getInstance().dispatchUserData(response, userModel, deviceModel)
            }
        }
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        Logger.e(tag + " connect device onResponse code:" + code + " deviceMac" + deviceModel?.deviceMac)
        if(code == 0){
            BleGattProfileHelper.filterProfile(profile, this as BleGattProfileFliterInterface)
        }else{
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    override fun targetWrite(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetWrite serviceUUID: $serviceUUID uuid: $uuid")
        service = serviceUUID
        character = uuid
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, deviceModel)
    }

    override fun targetDeviceInfo(
        serviceUUID: UUID?,
        bleDeviceInfoCharacters: MutableList<BleGattCharacter>?
    ) {
        characterDeviceInfoService = serviceUUID
        characterDeviceInfoCharacters = bleDeviceInfoCharacters
    }

    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $uuid")
        var bluetoothClient = PPBluetoothKit.getBluetoothClient()
        // If the kit has no Bluetooth client, the safe call skips subscribing, and no packets will
        // arrive.
        bluetoothClient?.notify(deviceModel?.deviceMac, serviceUUID, uuid, bleNotifyResponse)
    }

    override fun batteryRead(serviceUUID: UUID?, uuid: UUID?) {
    }

    fun registDataChangeListener(listener: PPDataChangeListener){
        ProtocolDispatcher.getInstance().setDataChangeListener(listener)
    }

    //register history data response listener and request the history data
    fun getHistoryData(listener: PPHistoryDataInterface){
        // With no device model nothing happens: the listener is not registered and no command is
        // sent.
        var deviceModel = getDeviceModel()
        deviceModel?.let {
            // Bitmask test: if the history flag were 4 and deviceFuncType 6 (binary 110), 6 and 4
            // gives 4, so history is supported; with 3, 3 and 4 gives 0.
            if(it.deviceFuncType and PPDeviceFuncType.PPDeviceFuncTypeHistory.type == PPDeviceFuncType.PPDeviceFuncTypeHistory.type){
                // The listener is registered before the sync command is sent, so the dispatcher
                // already has it when the reply is parsed.
                ProtocolDispatcher.getInstance().setHistoryDataListener(listener)
                var commandHistory:ByteArray = BleCommandBuilder.buildSyncHistoryData()
                getBleSendManager(service, character).sendData(commandHistory, null)
            }else{
                Logger.e("The device does not support history data")
            }
        }
    }

    //delete history data
    fun deleteHistoryData(resultCallBack: PPBleSendResultCallBack?){
        // Uses the write UUIDs stored by targetWrite, with no check of the device's history
        // support.
        getBleSendManager(service, character).deleteHistoryData(resultCallBack)
    }

    fun isSupportHistoryData(model: PPDeviceModel?): Boolean{
        model?.let {
            // Same bitmask check as getHistoryData, with no side effects; a null model returns
            // false.
            if(it.deviceFuncType and PPDeviceFuncType.PPDeviceFuncTypeHistory.type == PPDeviceFuncType.PPDeviceFuncTypeHistory.type){
                return true
            }
        }
        return false
    }

    fun syncUnit(unit: PPUnitType, uModel: PPUserModel, resultCallBack: PPBleSendResultCallBack?){
        Logger.d("$tag syncUnit:$unit")
        // The command is built from the given user model and unit, not from the userModel field.
        var command = BleCommandBuilder.buildUnitCommand(uModel, unit)
        getBleSendManager(service, character).sendData(command, resultCallBack)
    }

    fun syncTime(resultCallBack: PPBleSendResultCallBack?){
        // The time command is built inside the send manager, which targets the stored write UUIDs.
        getBleSendManager(service, character).syncTime(resultCallBack)
    }

}
