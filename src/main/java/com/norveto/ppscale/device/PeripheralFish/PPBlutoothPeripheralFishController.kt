/*
 * Drives one fish-type kitchen scale over Bluetooth. A successful connect passes the GATT profile
 * to BleGattProfileHelper, and its targetNotify, targetWrite and targetDeviceInfo callbacks do
 * three things: subscribe to notifications, store the write service and characteristic, and store
 * the device-information service with its characteristics. Scan advertisements are cut at a
 * position taken from deviceModel and, like notification bytes, are parsed as hex strings by the
 * shared BleDataProcessor on the executor. readDeviceInfo needs targetDeviceInfo to have run; it
 * reads each stored characteristic, fills model number, software version and serial number into
 * deviceModel, and then signals completion.
 */
package com.norveto.ppscale.device.PeripheralFish

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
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
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralFishController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {

    /**
     * Filled by targetDeviceInfo together with characterDeviceInfoCharacters; readDeviceInfo does
     * nothing while that list is null.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
    var characterBatteryUUID: UUID? = null
    var characterBatteryService: UUID? = null
    var deviceInfoInterface: PPDeviceInfoInterface? = null
    /**
     * Write characteristic and service, set by targetWrite and used by every command method; both
     * are null until then.
     */
    var character: UUID? = null
    var service: UUID? = null

    override fun batteryRead(service: UUID?, character: UUID?) {

    }

    /**
     * The unit-change payload is built by BleDataProcessor.slowChangeUnit, and the send result
     * goes to sendResultCallBack.
     */
    fun changeKitchenScaleUnit(unitType: PPUnitType?, sendResultCallBack: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sendData(
            BleDataProcessor.slowChangeUnit(
                unitType
            ), sendResultCallBack
        )
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        Logger.e("connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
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
            this.executorService?.execute {
                deviceModel?.let { deviceModel ->
                    if (data.isEmpty() || data.length < deviceModel.advLength * 2) {
                        Logger.e("$tag onSearchResponse len error data:$data advLength:${deviceModel.advLength}")
                        return@execute
                    }
                    // Example: macAddressStart 5 gives startPosition 2 * 6 = 12, so the payload is
                    // characters 12 to 33 and data must be at least 34 characters long.
                    val startPosition = 2 * (deviceModel.macAddressStart + 1)

                    if ((startPosition + 22) > data.length) {
                        Logger.e("$tag onSearchResponse len error data:$data startPosition:$startPosition")
                        return@execute
                    }
                    // Exactly 22 hex characters, that is 11 bytes, are passed on as the payload.
                    val brocastData =
                        data.substring(startPosition, startPosition + 22)
                    BleDataProcessor.getInstance().processData(brocastData, this@PPBlutoothPeripheralFishController.deviceModel)

                }

            }

        }
    }

    /**
     * The parameter serviceUUID actually holds a characteristic UUID; it is read under
     * characterDeviceInfoService, the service saved by targetDeviceInfo.
     */
    private fun readDeviceInfoFromCharcter(
        serviceUUID: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastdCharacter: BleGattCharacter
    ) {
        val uuid = serviceUUID.toString()
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterDeviceInfoService,
            serviceUUID,
            object : BleReadResponse {
                override fun onResponse(code: Int, data: ByteArray?) {
                    // The bytes become a hex string and are then decoded back to text, so each
                    // field receives the characteristic's string value.
                    val value = ByteUtil.hexStringToString(ByteUtil.byteToString(data))
                    Logger.d("$tag readDeviceInfoFromCharcter uuid:$uuid")
                    // Matching is by substring of the lowercase UUID string; a characteristic
                    // matching none of the three is read but not stored.
                    if (uuid.contains("00002a24")) {  //MODEL_NUMBER_STRING
                        Logger.d("$tag modelNumber = $value")
                        deviceModel?.modelNumber = value
                    } else if (uuid.contains("00002a28")) { //SOFTWARE_REVISION_STRING
                        Logger.d("$tag softwareRevision = $value")
                        deviceModel?.softwareVersion = value
                    } else if (uuid.contains("00002a25")) { //SERIAL_NUMBER_STRING
                        Logger.d("$tag serialNumber = $value")
                        deviceModel?.serialNumber = value
                    }
                    val last = lastdCharacter.uuid.toString()
                    // Completion is triggered by the response for the last characteristic in the
                    // list, whatever its code; it does not wait for a count of all responses.
                    if (last.contains(uuid)) {
                        deviceInfoInterface?.readDeviceInfoComplete(deviceModel)

                    }
                }
            })
    }

    override fun targetDeviceInfo(uuid: UUID?, characters: MutableList<BleGattCharacter>?) {
        characterDeviceInfoService = uuid
        characterDeviceInfoCharacters = characters
    }


    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) {
        // Returns silently when targetDeviceInfo has not yet supplied a list.
        val characterDeviceInfoCharacters = this.characterDeviceInfoCharacters ?: return

        // An empty list would make this index -1 and throw.
        val lastdCharacter: BleGattCharacter =
            characterDeviceInfoCharacters[characterDeviceInfoCharacters.size - 1]
        Logger.d(tag + " readDeviceInfo lastCharacter: " + lastdCharacter.uuid)
        // All reads are issued at once, and their responses arrive asynchronously through the
        // callback in readDeviceInfoFromCharcter.
        characterDeviceInfoCharacters.forEach {
            val serviceUUID = it.uuid
            readDeviceInfoFromCharcter(serviceUUID, deviceInfoInterface, lastdCharacter)
        }
    }

    override fun targetNotify(service: UUID?, character: UUID?) {
        Logger.d("targetResponse serviceUUID: $service uuid: $character")
        // Subscribes on the device MAC with bleNotifyResponse, so every notification from this
        // characteristic reaches BleDataProcessor.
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
        // Writable is announced only after the write target is stored, so commands sent in
        // response already use it.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, deviceModel)
    }


    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener) {
        // The listener is registered on the instance returned by getInstance, the same processor
        // that receives this controller's advertisements and notifications.
        BleDataProcessor.getInstance().registDataChangeListener(dataChangeListener)
    }


    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sendTime(sendResultCallBack)

    }

    fun switchBuzzer(isOpen: Boolean, sendResultCallBack: PPBleSendResultCallBack?) {
        val cmd = BleCommandBuilder.switchBuzzer(isOpen)
        // The outcome of the buzzer command goes to sendResultCallBack.
        getBleSendManager(service, character).sendData(cmd, sendResultCallBack)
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
                // Notification bytes are turned into the same hex string form that
                // onSearchResponse passes in.
                BleDataProcessor.getInstance()
                    .processData(ByteUtil.byteToString(value), deviceModel)
            }
        }

        override fun onResponse(code: Int) {
            // The subscription result code is only logged.
            Logger.d("bleNotifyResponse code: $code")
        }
    }
}
