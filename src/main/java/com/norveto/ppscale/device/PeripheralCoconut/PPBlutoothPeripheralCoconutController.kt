/*
 * Manages one connected scale over Bluetooth LE. It finds the device's GATT characteristics, sends
 * commands and hands incoming data to the shared ProtocolDispatcher. After a successful connect,
 * the profile goes to BleGattProfileHelper.filter with this controller as the filter callback. The
 * target methods record the write, battery and device-info UUIDs and subscribe to notifications.
 * Every send method uses the service and character fields set by targetWrite, so it must run after
 * targetWrite has been called. readDeviceInfo and readLightIntensity likewise depend on
 * targetDeviceInfo and batteryRead having stored their UUIDs first.
 */
package com.norveto.ppscale.device.PeripheralCoconut

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.command.BleCommandBuilder
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.protocol.ProtocolDispatcher
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralCoconutController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {
    /**
     * Write target recorded by targetWrite; it stays null until then, and every getBleSendManager
     * call below passes this pair.
     */
    var service: UUID? = null
    var character: UUID? = null
    var deviceInfoInterface: PPDeviceInfoInterface? = null

    /**
     * Shared callback for the characteristic subscribed in targetNotify; each payload becomes a
     * hex string and is parsed on executorService, off the Bluetooth callback. If executorService
     * is null, nothing is dispatched.
     */
    private val bleNotifyResponse: BleNotifyResponse = object : BleNotifyResponse {

        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }

        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            executorService?.execute {
                val receiverData = ByteUtil.byteToString(value)
                Logger.d(
                    "PPBlutoothPeripheralCoconutController bleNotifyResponse receiverData: " + receiverData
                )
                // Notified data goes through the same dispatchSearchData entry point as
                // advertisement data, but here it is passed whole rather than trimmed to a MAC
                // window.
                ProtocolDispatcher.getInstance()
                    .dispatchSearchData(receiverData, deviceModel)
            }
        }
    }
    /**
     * Set by batteryRead and reused by readLightIntensity; a read made before batteryRead passes
     * null UUIDs.
     */
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null
    var characterDeviceInfoService: UUID? = null
    /**
     * Characteristics of the device-info service, stored by targetDeviceInfo; readDeviceInfo does
     * nothing while this is null.
     */
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null

    /**
     * Advertisement hex strings are checked and trimmed before dispatch. For example, advLength 20
     * needs exactly 40 characters; macAddressStart 3 gives offset (3+1)*2 = 8 and end 8+22 = 30.
     */
    override fun onSearchResponse(receiverData: String?) {
        executorService?.execute {

            Logger.d(tag + " onSearchResponse receiverData: " + receiverData)
            receiverData?.let {
                // A local non-null copy of deviceModel, so the checks below can use it directly;
                // without a model the whole task is skipped.
                val deviceModel = deviceModel ?: return@execute

                ///< 数据长度需要>0 并且实际长度 = 广播协议指定长度
                if (receiverData.isNotEmpty() && receiverData.length == deviceModel.advLength * 2) {
                    val macAddressStart = (deviceModel.macAddressStart + 1) * 2
                    // 单位是字节的长度，而字符串截取时候是按照字符个数来截取，一个字节对应两个字符
                    val end = macAddressStart + 11 * 2
                    // Keeps substring from throwing when the 11-byte window would run past the end
                    // of the data.
                    if (end <= receiverData.length) {
                        // 从MAC起始位置截取11个字节的数据
                        val receiverMacData = receiverData.substring(macAddressStart, end)
                        // 分发给下层继续解析
                        ProtocolDispatcher.getInstance()
                            .dispatchSearchData(receiverMacData, deviceModel)
                    } else {
                        Logger.e((tag + " onSearchResponse len error data:" + receiverData + " startPosition:" + macAddressStart))
                    }
                } else {
                    Logger.e((tag + " onSearchResponse len error data:" + receiverData + " advLength:" + deviceModel.advLength))
                }

            }
        }


    }

    /**
     * Shared by the battery notification, the first read in batteryRead and readLightIntensity, so
     * all three report through deviceInfoInterface the same way.
     */
    private fun onProtolBattery(data: ByteArray?) {
        val strData = ByteUtil.byteToString(data)
        Logger.i(tag + " onProtolBattery strData:" + strData)
        // Only solar-powered devices report light intensity here; the second byte (hex characters
        // 2 to 4) is parsed as a hexadecimal number. Other power types, and data of four
        // characters or fewer, are logged only.
        if (strData != null && strData.length > 4 && deviceModel?.devicePowerType == PPScaleDefine.PPDevicePowerType.PPDevicePowerTypeSolar){
            val lightStr = strData.substring(2, 4)
            // Example: strData "0A32FF" from a solar device gives lightStr "32", which is reported
            // as 50.
            deviceInfoInterface?.onLightIntensityChange(lightStr.toInt(16))
            return
        }
    }

    /**
     * Code 0 is success; on success no state is reported here, because the Writable state only
     * comes later from targetWrite.
     */
    override fun onConnectResponse(
        code: Int,
        bleGattProfile: BleGattProfile?
    ) {
        Logger.e(tag + " connect device onResponse code:" + code + " deviceMac:" + deviceModel?.deviceMac)
        // 设备连接成功 扫描服务
        if (code == 0) {
            // 筛选特定的服务和特征值
            BleGattProfileHelper.filter(bleGattProfile, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel
            )
        }
    }

    /**
     * The UUIDs are stored before Writable is reported, so a listener that sends a command at once
     * finds the write target already set.
     */
    override fun targetWrite(service: UUID?, character: UUID?) {
        Logger.d(tag + " targetWrite serviceUUID: " + service + " uuid: " + character)
        this.service = service
        this.character = character

        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable,
            deviceModel
        )
    }

    /**
     * Subscribes the shared bleNotifyResponse; these parameters shadow the fields of the same
     * names and are not stored.
     */
    override fun targetNotify(
        service: UUID?,
        character: UUID?
    ) {
        Logger.d("targetResponse serviceUUID: $service uuid: $character")
        val mClient: BluetoothClient? = PPBluetoothKit.getBluetoothClient()
        mClient?.notify(deviceModel?.deviceMac, service, character, bleNotifyResponse)
    }

    /**
     * Only stores the service and its characteristics; no read happens until readDeviceInfo is
     * called.
     */
    override fun targetDeviceInfo(uuid: UUID?, characters: List<BleGattCharacter>) {
        this.characterDeviceInfoService = uuid
        this.characterDeviceInfoCharacters = characters
    }

    /**
     * Subscribes to battery notifications and then reads the characteristic once, so the current
     * value arrives without waiting for a change. Both results go through onProtolBattery.
     */
    override fun batteryRead(service: UUID, character: UUID) {
        this.characterBatteryService = service
        this.characterBatteryUUID = character

        val mClient: BluetoothClient? = PPBluetoothKit.getBluetoothClient()
        mClient?.notify(
            deviceModel?.deviceMac, service, character, object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d(tag + " batteryRead notify onResponse  code = " + code)
                }

                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    onProtolBattery(value)
                }
            })
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterBatteryService,
            this.characterBatteryUUID,
            object : BleReadResponse {
                override fun onResponse(
                    code: Int,
                    data: ByteArray?
                ) {
                    onProtolBattery(data)
                }
            })
    }

    /**
     * 获取硬件id与版本号
     *
     * @param deviceInfoInterface
     */
    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) {
        // Issues one read per characteristic. Completion is signalled by the response for the last
        // listed characteristic, not by counting responses.
        if (characterDeviceInfoCharacters != null) {
            val lastCharacter =
                characterDeviceInfoCharacters!![characterDeviceInfoCharacters!!.size - 1]

            Logger.d(tag + " readDeviceInfo lastCharacter: " + lastCharacter!!.uuid)
            for (character in characterDeviceInfoCharacters!!) {
                val uuid = character.uuid
                readDeviceInfoFromCharcter(uuid, deviceInfoInterface, lastCharacter)
            }
        }
    }

    /**
     * 上报数据 需要注册此事件
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        // Registration goes to the ProtocolDispatcher singleton, which both the notify and
        // advertisement paths feed.
        ProtocolDispatcher.getInstance().setDataChangeListener(dataChangeListener)
    }

    /**
     * 同步时间
     *
     * @param sendResultCallBack
     */
    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        // Before targetWrite has run, service and character are both null here.
        getBleSendManager(service, character).syncTime(sendResultCallBack)
    }

    /**
     * 同步数据
     *
     * @param userUnit 单位
     * @param userModel 用户信息
     * @param sendResultCallBack 结果回调
     */
    fun sendSyncUserAndUnitData(
        userUnit: PPUnitType?,
        userModel: PPUserModel?,
        sendResultCallBack: PPBleSendResultCallBack?
    ) {
        // The command payload is built from the unit, the user and the current deviceModel.
        val send = BleCommandBuilder.sendSyncUserAndUnitData(
            userUnit,
            userModel,
            deviceModel
        )
        getBleSendManager(service, character).send(send, sendResultCallBack)
    }

    /**
     * 重置设备
     */
    fun sendResetDevice() {
        getBleSendManager(service, character).send(BleCommandBuilder.sendResetDevice(), null)
    }

    /**
     * 读取光照强度
     */
    fun readLightIntensity() {
        // Reads the battery characteristic again; the result only reaches onLightIntensityChange
        // for solar-powered devices.
        val mClient: BluetoothClient? = PPBluetoothKit.getBluetoothClient()
        mClient?.read(
            deviceModel?.deviceMac,
            characterBatteryService,
            characterBatteryUUID,
            object : BleReadResponse {
                override fun onResponse(
                    code: Int,
                    data: ByteArray?
                ) {
                    onProtolBattery(data)
                }
            })
    }

    /**
     * 判断设备是否支持历史数据功能
     *
     * @param device 设备模型对象，包含设备的功能支持信息
     * @return 设备是否支持历史数据功能
     */
    fun isSupportHistoryData(device: PPDeviceModel?): Boolean =
        when {
            // A bit test: the device passes only if every bit of the history type is set in
            // deviceFuncType, and other bits set alongside it do not matter.
            device == null -> false
            (device.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) != PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type -> false
            else -> true
        }

    // 获取设备的历史数据
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface) {
        // Repeats the history bit test on the connected deviceModel rather than taking an
        // argument; a null model does nothing and logs nothing.
        val historyData: PPDeviceModel? = deviceModel
        if (historyData != null) {
            if ((historyData.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
                // The listener is registered before the request is sent, so the replies have a
                // receiver.
                ProtocolDispatcher.getInstance().setHistoryDataListener(historyDataInterface)
                val list = BleCommandBuilder.sendSyncHistoryData2AdoreScale()
                getBleSendManager(service, character).send(list, null)
            } else {
                Logger.e("The device does not support history data")
            }
        }
    }

    // 删除设备的所有历史数据
    fun deleteHistoryData(bleSendListener: PPBleSendResultCallBack?) {
        // Deletion is delegated to the send manager's own deleteHistoryData, whereas
        // sendDeleteHistoryData below builds the command itself.
        getBleSendManager(service, character).also { it.deleteHistoryData(bleSendListener) }
    }

    /**
     * 删除所有历史数据
     */
    fun sendDeleteHistoryData() {
        getBleSendManager(service, character).send(BleCommandBuilder.sendDeleteHistoryData(), null)
    }

    /**
     * 对应的所有特征值数据回调出来进行解析
     * 根据uuid进行筛选 匹配相应的数据
     *
     * @param characterId 需要读取的特征值uuid
     * @param deviceInfoInterface 读取完成回调
     * @param lastObj 读取完毕的最后一个特征的封装
     */
    private fun readDeviceInfoFromCharcter(
        characterId: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastObj: BleGattCharacter
    ) {
        // service和character都是UUID类
        val characterIdStr = characterId.toString()
        // Each value arrives as bytes, is turned into a hex string and then into text before it is
        // stored on deviceModel.
        val mClient: BluetoothClient? = PPBluetoothKit.getBluetoothClient()
        mClient?.read(
            deviceModel?.deviceMac,
            characterDeviceInfoService,
            characterId,
            object : BleReadResponse {
                override fun onResponse(
                    code: Int,
                    data: ByteArray?
                ) {
                    val hexStr = ByteUtil.byteToString(data)
                    val infoStr = ByteUtil.hexStringToString(hexStr)
                    Logger.d(tag + " readDeviceInfoFromCharcter uuid:" + characterIdStr)
                    // The characteristic is matched by its standard 16-bit GATT number inside the
                    // lowercase UUID text: 2a24 is model number, 2a28 software revision and 2a25
                    // serial number. Other characteristics are read but ignored.
                    if (characterIdStr.contains(
                            "00002a24",
                            false
                        )
                    ) {
                        Logger.d("$tag modelNumber = $infoStr")
                        deviceModel?.modelNumber = infoStr
                    } else if (characterIdStr.contains(
                            "00002a28",
                            false
                        )
                    ) {
                        Logger.d(tag + " softwareRevision = " + infoStr)
                        deviceModel?.softwareVersion = infoStr
                    } else if (characterIdStr.contains("00002a25", false)) {
                        Logger.d(tag + " serialNumber = " + infoStr)
                        deviceModel?.serialNumber = infoStr
                    }
                    val lastCharacterId = lastObj.uuid.toString()
                    // 最后一个特征值读取完毕后回调
                    if (lastCharacterId.contains(characterIdStr, false)) {
                        deviceInfoInterface?.readDeviceInfoComplete(deviceModel)
                    }
                }
            })
    }
}
