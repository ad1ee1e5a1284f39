/*
 * Drives one connected Bluetooth scale: each public command builds bytes with BleCommandBuilder
 * and hands them to the send manager obtained for the stored service and character UUIDs. Those
 * UUIDs, along with the device-information and battery characteristics, are captured by the
 * targetWrite, targetDeviceInfo and batteryRead overrides after onConnectResponse passes the GATT
 * profile to BleGattProfileHelper with this controller as the filter, so targetWrite must run
 * before any command is sent. Replies arrive through notifications and are routed on a background
 * executor. Wi-Fi-type devices go to WifiConfigProtocolFilter and all others to
 * ProtocolDispatcher. Reply listeners live on these shared singletons and are registered just
 * before the matching command is sent.
 */
package com.norveto.ppscale.device.PeripheralApple

import android.text.TextUtils
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.protocol.WifiConfigProtocolFilter
import com.norveto.ppscale.business.protocol.ProtocolDispatcher
import com.dornenex.ppbase.PPScaleHelper
import com.norveto.ppscale.business.ble.gatt.BleGattProfileHelper
import com.norveto.ppscale.business.ble.command.BleCommandBuilder
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

/**
 * Extends the base controller for the executor, deviceModel and send-manager access, and
 * implements the profile filter interface so discovered UUIDs can be handed back to it through the
 * target overrides.
 */
class PPBlutoothPeripheralAppleController : PPBlutoothPeripheralBaseController(), BleGattProfileFliterInterface {

    /**
     * Write-target service UUID, set only by targetWrite and passed, together with character, to
     * every getBleSendManager call in this class.
     */
    var service: UUID? = null
    /**
     * Characteristic the command bytes are written to; it is null until targetWrite runs.
     */
    var character: UUID? = null
    /**
     * Holds the last listener given to readDeviceInfo, readDeviceBattery or getDeviceTime. The
     * battery notification callback set up in batteryRead reports through whatever this holds when
     * a notification arrives, so power readings are not delivered while it is null.
     */
    var deviceInfoInterface: PPDeviceInfoInterface? = null
    /**
     * Device-information service UUID and, below, its characteristic list, both stored by
     * targetDeviceInfo and consumed by readDeviceInfo.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null

    /**
     * Battery service and characteristic saved by batteryRead; readDeviceBattery reads from them,
     * so batteryRead must have run first.
     */
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null

    /**
     * 开启OTA升级蓝牙体脂秤
     * @param sendResultCallBack     发送启动升级是否成功
     * @fun startUserOTA
     */
    public fun startUserOTA(
        sendResultCallBack: PPBleSendResultCallBack? = null,
        otaStateListener: OnOTAStateListener? = null
    ) {
        // The OTA listener goes onto the shared Wi-Fi protocol filter before the start command, so
        // that state replies decoded from notifications can reach it.
        WifiConfigProtocolFilter.getInstance().setOTAStateListener(otaStateListener)
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.startUserOTA(),
            sendResultCallBack
        );
    }

    /**
     * 开启OTA升级蓝牙体脂秤
     * @param sendResultCallBack     发送启动升级是否成功
     * @fun startTestOTA
     */
    public fun startTestOTA(
        sendResultCallBack: PPBleSendResultCallBack? = null,
    ) {
        // Unlike startUserOTA, no OTA state listener is registered here; only the send result is
        // reported.
        getBleSendManager(
            service,
            character,
        ).sendData(
            BleCommandBuilder.startTestOTA(),
            sendResultCallBack
        );
    }


    /**
     * 查询离线历史记录
     * @param  historyDataInterface  历史记录回调
     * @param  sendResultCallBack        发送指令是否成功
     * @fun getHistoryData
     */
    public fun getHistoryData(
        historyDataInterface: PPHistoryDataInterface,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // Nothing is sent and no callback fires when deviceModel is null. The history bit is
        // tested as a mask: the function type must contain every bit of
        // PPDeviceFuncTypeHistory.type, otherwise only an error is logged and sendResultCallBack
        // is never called.
        this.deviceModel?.let {
            if ((it.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
                // History records arrive asynchronously through notifications, so the listener
                // must be on ProtocolDispatcher before the sync command goes out.
                ProtocolDispatcher.getInstance().setHistoryDataListener(historyDataInterface)
                var bs = BleCommandBuilder.syncHistoryData()
                getBleSendManager(
                    service,
                    character
                ).sendData(bs, sendResultCallBack)
            } else {
                Logger.e("The device does not support history data")
            }
        }
    }


    /**
     * 发送重置设备命令
     * @param  setInfoInterface  重置设备回调
     * @param  sendResultCallBack        发送指令是否成功
     * @fun sendResetDevice
     */
    public fun sendResetDevice(
        setInfoInterface: PPDeviceSetInfoInterface,
        sendResultCallBack: PPBleSendResultCallBack?
    ) {
        // The set-info listener is placed on the Wi-Fi protocol filter, which is where the reset
        // reply is handled.
        WifiConfigProtocolFilter.getInstance().setDeviceSetInfoListener(setInfoInterface)
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.resetDevice(),
            sendResultCallBack
        );
    }

    /**
     *  发送断开连接命令
     * @fun disconnect
     */
    public override fun disConnect() {
        // lastConnectTime is cleared before the disconnect command is queued.
        lastConnectTime = 0;
        getBleSendManager(
            service,
            character
        ).sendDisconnect(object : PPBleSendResultCallBack {
            // Teardown runs whatever sendState reports, so the link is closed even if the
            // disconnect command failed to send. The cache refresh and the request clearing come
            // before the actual disconnect for the same MAC.
            override fun onResult(sendState: PPScaleSendState?) {
                Logger.d(tag + " disConnect")
                PPBluetoothKit.getBluetoothClient()?.refreshCache(deviceModel?.deviceMac)
                PPBluetoothKit.getBluetoothClient()?.clearRequest(deviceModel?.deviceMac, 0)
                PPBluetoothKit.getBluetoothClient()?.disconnect(deviceModel?.deviceMac);
            }
        });
    }

    /**
     *  断开wifi
     * @param sendResultCallBack 发送指令是否成功
     * @fun disWifi
     */
    public fun disWifi(sendResultCallBack: PPBleSendResultCallBack? = null) {
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.disconnectWifi(),
            sendResultCallBack
        );
    }

    /**
     *  同步时间
     * wifi秤或者Alternate4_1计算类型的秤使用UTC格式同步
     * @param sendResultCallBack 发送指令是否成功
     * @fun syncTime
     */
    public  fun syncTime(sendResultCallBack: PPBleSendResultCallBack? = null) {
        // Three cases: a Wi-Fi function type uses UTC; otherwise the Alternate4_1 calculation type
        // also uses UTC; every other device uses the send manager's plain syncTime.
        if (PPScaleHelper.isFuncTypeWifi(deviceModel?.deviceFuncType)) {
            sendSyncTimeUTC(sendResultCallBack)
        } else {
            if (deviceModel?.deviceCalcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1) {
                sendSyncTimeUTC(sendResultCallBack)
            } else {
                getBleSendManager(service, character).syncTime(sendResultCallBack);
            }
        }
    }

    /**
     *  同步时间(UTC格式)
     * @param sendResultCallBack 发送指令是否成功
     * @fun sendSyncTimeUTC
     */
    public fun sendSyncTimeUTC(sendResultCallBack: PPBleSendResultCallBack? = null) {
        // Called directly by syncTime and by the model-number read in readDeviceInfoFromCharcter.
        getBleSendManager(
            service,
            character
        ).syncTimeUTC(sendResultCallBack);
    }


    /**
     *  发送用户单位到秤上
     * @param userUnit 单位
     * @param userModel 用户模型
     * @param sendResultCallBack 发送指令是否成功
     * @fun syncUnit
     */
    public fun syncUnit(userUnit: PPUnitType?, userModel: PPUserModel, sendResultCallBack: PPBleSendResultCallBack? = null) {
        // The unit command is built from the unit, the user model and the current deviceModel
        // together; a null userUnit is passed through unchanged to BleCommandBuilder.
        Logger.d(tag + " syncUnit:" + userUnit)
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.syncUnit(userUnit, userModel, deviceModel),
            sendResultCallBack
        );
    }

    /**
     *  配网时，可以通过该接口设置wifi模块连接的秤的服务器地址
     * @param serverIP 服务器地址，域名或者 ip
     * @param configWifiInfoInterface 配网信息回调
     * @param sendResultCallBack 发送指令是否成功
     * @fun sendModifyServerIp
     */
    public fun sendModifyServerIp(
        serverIP: String?,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // The builder returns a list of packets here, sent through sendDataList rather than
        // sendData. The Wi-Fi listener is set first so that the scale's reply can be delivered.
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)
        val list = BleCommandBuilder.modifyServerIp(serverIP)
        getBleSendManager(
            service,
            character
        ).sendDataList(list, sendResultCallBack);
    }

    /**
     *  配网时，可以通过该接口设置wifi模块连接的秤的服务器地址
     * @param domain 服务器地址，域名或者 ip
     * @param configWifiInfoInterface 配网信息回调
     * @param sendResultCallBack 发送指令是否成功
     * @fun sendModifyServerDomain
     */
    public fun sendModifyServerDomain(
        domain: String,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // Follows the same flow as sendModifyServerIp, but the non-null domain goes to
        // modifyServerDomain.
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)
        val list = BleCommandBuilder.modifyServerDomain(domain)
        getBleSendManager(
            service,
            character
        ).sendDataList(
            list,
            sendResultCallBack
        );
    }

    /**
     *  发送删除wifi配置命令
     * @param configWifiInfoInterface wifi 配置信息回调
     * @param sendResultCallBack      发送指令是否成功
     * @fun sendDeleteWifiConfig
     */
    public fun sendDeleteWifiConfig(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // The deletion outcome reaches the Wi-Fi config listener on the shared filter;
        // sendResultCallBack only covers whether the command was sent.
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)
        val bs = BleCommandBuilder.deleteWifiConfig()
        getBleSendManager(
            service,
            character
        ).sendData(bs, sendResultCallBack);
    }

    /**
     *  获取wifi域名指令
     * @param configWifiInfoInterface wifi 配置信息回调
     * @param sendResultCallBack      发送指令是否成功
     * @fun getDeviceDomain
     */
    public fun getDeviceDomain(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)
        // Among the Wi-Fi queries in this class, only the domain query resets the filter, after
        // installing the listener and before the query is sent.
        WifiConfigProtocolFilter.getInstance().reset()
        getBleSendManager(
            service,
            character
        ).sendData(BleCommandBuilder.queryDeviceDomain(), sendResultCallBack);
    }

    /**
     *  获取配网参数
     * @param configWifiInfoInterface wifi 配置信息回调
     * @param sendResultCallBack      发送指令是否成功
     * @fun getWiFiParmameters
     */
    public  fun getWiFiParmameters(
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // Parameters come back through notifications to the Wi-Fi filter and from there to
        // configWifiInfoInterface.
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.queryWifiParameters(),
            sendResultCallBack
        );
    }

    /**
     *  发送wifi的ssid和password，激活wifi，配网
     * @param ssid wifi名字
     * @param  password wifi密码
     * @param  configWifiInfoInterface wifi 配置信息回调
     * @param  sendResultCallBack      发送指令是否成功
     * @fun configWifiData
     */
    public  fun configWifiData(
        ssid: String,
        password: String?,
        configWifiInfoInterface: PPConfigWifiInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {

        // The listener is installed even when ssid turns out empty, so later Wi-Fi filter events
        // still reach it.
        WifiConfigProtocolFilter.getInstance().setWifiConfigListener(configWifiInfoInterface)

        // An empty ssid sends nothing and reports CONFIG_STATE_OTHER_FAIL to the listener without
        // ever invoking sendResultCallBack.
        if (!TextUtils.isEmpty(ssid)) {
            getBleSendManager(
                service,
                character
            ).configWifi(ssid, password, object : PPBleSendResultCallBack {
                // The caller's callback always gets the send state first. Any state other than
                // PP_SEND_SUCCESS is then also reported to the listener as
                // CONFIG_STATE_PASSWORD_ERR.
                override fun onResult(sendState: PPScaleSendState?) {
                    sendResultCallBack?.onResult(sendState)
                    if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                        configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR)
                    }
                }

            })
        } else {
            configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL)
        }
    }

    /**
     *  查询设备时间
     * @param  sendResultCallBack      发送指令是否成功
     * @param  deviceInfoInterface      设备时间回调
     * @fun getDeviceTime
     */
    public  fun getDeviceTime(
        sendResultCallBack: PPBleSendResultCallBack? = null,
        deviceInfoInterface: PPDeviceInfoInterface?
    ) {
        // The listener is kept both on this controller, where the battery callbacks use it, and on
        // ProtocolDispatcher, which delivers the decoded device time.
        this.deviceInfoInterface = deviceInfoInterface
        ProtocolDispatcher.getInstance().setDeviceInfoListener(deviceInfoInterface);

        getBleSendManager(
            service,
            character,
        ).queryDeviceTime(sendResultCallBack);
    }

    /**
     *  设置数据监听器（对外）
     * @param dataChangeListener
     * @fun registDataChangeListener
     */
    public  fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        // Measurement data that ProtocolDispatcher decodes, from notifications or from search
        // data, is reported to this listener.
        ProtocolDispatcher.getInstance().setDataChangeListener(dataChangeListener);
    }


    /**
     *  删除离线历史记录
     * @param sendResultCallBack 发送指令是否成功
     * @fun sendDeleteHistoryData
     */
    public fun sendDeleteHistoryData(sendResultCallBack: PPBleSendResultCallBack? = null) {
        // The delete command is built here with BleCommandBuilder, while deleteHistoryData below
        // lets the send manager produce it.
        getBleSendManager(
            service,
            character
        ).sendData(
            BleCommandBuilder.deleteHistoryData(),
            sendResultCallBack
        );
    }

    /**
     *  带回调的删除离线历史记录
     * @param bleSendListener 发送指令是否成功
     * @fun deleteHistoryData
     */
    public fun deleteHistoryData(bleSendListener: PPBleSendResultCallBack?) {
        // Performs the same deletion, but the command comes from the send manager's own
        // deleteHistoryData.
        getBleSendManager(
            service,
            character
        ).deleteHistoryData(bleSendListener);
    }


    /**
     *  清楚发送队列中的数据
     * @fun resetSendListener
     */
    public fun resetSendListener() {
        // Drops packets still queued in the send manager for this service and characteristic.
        getBleSendManager(
            service,
            character
        ).clearSendQueue()
    }

    /**
     *  读取设备信息
     * @param  deviceInfoInterface 设备信息
     * @param  sendResultCallBack    发送指令是否成功
     * @fun readDeviceInfo
     */
    public fun readDeviceInfo(
        deviceInfoInterface: PPDeviceInfoInterface?,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // One read is issued per device-information characteristic, and the list's last element
        // marks completion: readDeviceInfoComplete fires when that characteristic's read returns,
        // not after a count of responses. When the list is null nothing is read and no callback
        // fires. sendResultCallBack is only used for the time sync that the model-number read may
        // trigger.
        this.deviceInfoInterface = deviceInfoInterface
        this.characterDeviceInfoCharacters?.let {
            val last = it[it.size - 1]
            it.forEach {
                readDeviceInfoFromCharcter(it.uuid, deviceInfoInterface, last, sendResultCallBack)
            }
        }
    }

    /**
     *  读取电量
     * @param deviceInfoInterface 设备信息
     * @fun readDeviceBattery
     */
    public fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) {
        // The listener is stored on the controller as well, so later notifications from the
        // batteryRead subscription report to it too.
        this.deviceInfoInterface = deviceInfoInterface

        // Nothing is read when deviceModel is null.
        deviceModel?.let {

            Logger.d(tag + "readDeviceBattery read 电量 characterBatteryUUID = " + characterBatteryUUID?.toString())

            // The read targets the battery service and characteristic stored by batteryRead.
            PPBluetoothKit.getBluetoothClient()?.read(deviceModel?.deviceMac, characterBatteryService, characterBatteryUUID, object : BleReadResponse {
                override fun onResponse(i: Int, bs: ByteArray?) {
                    val outData = ByteUtil.byteToString(bs)
                    try {

                        // Payloads of two or more bytes take the first byte as unsigned: 0x55
                        // becomes 85 and is accepted, while 0xC8 becomes 200 and is rejected. Only
                        // values from 1 to 100 update deviceModel and call
                        // readDevicePower(battery, 0). In this branch a rejected value is only
                        // logged.
                        if (bs != null && bs.size > 1) {
                            val outData = ByteUtil.byteToString(bs)
                            val battery: Int = bs[0].toInt() and 0xFF

                            val canDo = (battery > 0) and !(battery > 100)

                            if (canDo) {

                                Logger.d(tag + "batteryRead notify 电量 = " + battery)

                                deviceModel?.setDevicePower(battery)

                                deviceInfoInterface?.readDevicePower(battery, 0)

                            } else {
                                Logger.e(tag + "batteryRead read 电量 不支持 hex=" + outData)
                            }

                        } else {
                            // With zero or one byte, the hex text is converted with
                            // ByteUtil.hexToTen and checked against the same 1–100 range; an
                            // out-of-range value reports readDevicePower(-1, -1).
                            var battery = ByteUtil.hexToTen(outData)

                            val canDo = (battery > 0) and !(battery > 100)
                            if (canDo) {
                                Logger.d(tag + "readDeviceBattery 电量=" + battery)

                                deviceModel?.setDevicePower(battery)

                                deviceInfoInterface?.readDevicePower(battery, 0)

                            } else {

                                Logger.e(tag + "readDeviceBattery 电量 不支持 hex=" + outData + " i=" + i)

                                deviceInfoInterface?.readDevicePower(-1, -1)

                            }
                        }




                    } catch (e: Exception) {
                        // A conversion failure is reported the same way as an out-of-range value,
                        // with -1 for both arguments.
                        Logger.e(tag + "readDeviceBattery catch 电量 不支持 hex=" + outData + " i=" + i)

                        deviceInfoInterface?.readDevicePower(-1, -1)
                    }
                }

            })
        }


    }

    /**
     *  读取设备信息异步
     * @param deviceInfoInterface 设备信息
     * @param sendResultCallBack     发送指令是否成功
     * @fun readDeviceInfoFromCharcter
     */
    private fun readDeviceInfoFromCharcter(
        uuid: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastObj: BleGattCharacter,
        sendResultCallBack: PPBleSendResultCallBack? = null
    ) {
        // The characteristic is matched by a substring of its UUID text. The 2A24–2A28 values are
        // the standard Device Information characteristics: model number, serial number, firmware,
        // hardware and software revision.
        val characterId = uuid.toString()
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterDeviceInfoService,
            uuid,
            object : BleReadResponse {
                override fun onResponse(code: Int, data: ByteArray?) {
                    val string = ByteUtil.byteToString(data)
                    // The raw bytes are turned into hex text and then into a string, which is what
                    // gets stored on deviceModel.
                    val outData = ByteUtil.hexStringToString(string)
                    if (characterId.contains("00002a24")) {
                        Logger.d("modelNumber = $outData")
                        deviceModel?.setModelNumber(outData)

                        val device = deviceModel
                        // Only for one exact device name does the model number pick the time
                        // format. "UTC-0" sends UTC time, and anything else goes through syncTime,
                        // which can still choose UTC from the function or calculation type.
                        if (device?.deviceName.equals("Health Scale5")) {
                            if (outData != null && outData == "UTC-0") {
                                sendSyncTimeUTC(sendResultCallBack)
                            } else {
                                syncTime(sendResultCallBack)
                            }
                        }
                    } else if (characterId.contains("00002a28")) {
                        Logger.d("softwareRevision = $outData")
                        deviceModel?.setSoftwareVersion(outData)

                    } else if (characterId.contains("00002a26")) {
                        Logger.d("firmwareVersion = $outData")
                        deviceModel?.setFirmwareVersion(outData)

                    } else if (characterId.contains("00002a27")) {
                        Logger.d("hardwareRevision = $outData")
                        deviceModel?.setHardwareVersion(outData)

                    } else if (characterId.contains("00002a25")) {
                        Logger.d("serialNumber = $outData")
                        deviceModel?.setSerialNumber(outData)

                    }
                    // Completion is checked on every response, including characteristics that
                    // matched no branch. Whichever response belongs to the last UUID triggers
                    // readDeviceInfoComplete with the updated deviceModel.
                    val lastUUID = lastObj.uuid.toString()
                    if (lastUUID.contains(characterId)) {
                        if (deviceInfoInterface != null) {
                            deviceInfoInterface.readDeviceInfoComplete(deviceModel)
                        } else {
                            Logger.e("readDeviceInfoFromCharcter deviceInfoInterface is null")
                        }
                    }

                }
            }
        )
    }

    /**
     *  处理对外返回的设备信息
     * @param  data 扫描结果数据
     * @fun onSearchResponse
     */
    public override fun onSearchResponse(data: String?) {
        // Parsing runs on the base controller's executor; when the executor is null nothing
        // happens.
        executorService?.execute(object:Runnable{
            override fun run() {
                if (data != null) {
                    // Data of 38 or more characters drops its first 16, and data of 34 to 37
                    // characters drops its first 12; shorter or null data is ignored without a
                    // log. A 40-character string and a 36-character string both leave 24
                    // characters, and only that remainder is validated and dispatched.
                    if (data.length >= 38) {
                        val substring = data.substring(16)
                        if (ProtocolDispatcher.getInstance().isSearchDataValid(substring)) {
                            ProtocolDispatcher.getInstance().dispatchSearchData(substring, deviceModel)
                        } else {
                            Logger.e("onSearchResponse sign is error outData:${substring}")
                        }
                    } else if (data.length >= 34) {
                        val substring = data.substring(12)
                        if (ProtocolDispatcher.getInstance().isSearchDataValid(substring)) {
                            ProtocolDispatcher.getInstance().dispatchSearchData(substring, deviceModel)
                        } else {
                            Logger.e("onSearchResponse sign is error outData:${substring}")
                        }
                    }
                }

            }
        })
    }

    /**
     * A single notify callback, subscribed by targetNotify; each incoming value is handled on the
     * executor rather than on the calling thread.
     */
    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(
            service: UUID?,
            character: UUID?,
            value: ByteArray?
        ) {
            executorService?.execute(object:Runnable{
                override fun run() {
                    // Wi-Fi-type devices have the raw bytes decoded by WifiConfigProtocolFilter.
                    // All others have the bytes turned into hex text and dispatched through the
                    // same ProtocolDispatcher entry used for search data.
                    if (PPScaleHelper.isFuncTypeWifi(deviceModel?.deviceFuncType)) {
                        Logger.d("reciveData:" + ByteUtil.byteToString(value))

                        WifiConfigProtocolFilter.getInstance()
                            .filterProtocolData(value, deviceModel)

                    } else {
                        val outData = ByteUtil.byteToString(value)
                        Logger.d("reciveData:" + outData)

                        ProtocolDispatcher.getInstance().dispatchSearchData(outData, deviceModel)
                    }
                }
            })
        }

        // Only the subscription result code is logged; a failed subscription does not change the
        // work state.
        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }
    }

    /**
     *  公版设备添加默认服务特征值
     * @param  service 服务UUID
     * @param  character 特征值UUID
     * @fun targetWrite
     */
    public override fun targetWrite(
        service: UUID?,
        character: UUID?
    ) {
        // Storing the UUIDs here is what enables every send method. The writable state is reported
        // to bleStateInterface only after they are set, so a listener reacting to it can send
        // immediately.
        Logger.d(tag + " targetWrite serviceUUID: " + service + " uuid: " + character)
        this.service = service
        this.character = character
        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable,
            deviceModel
        )
    }

    /**
     *  公版设备添加默认通知特征值
     * @param  service 服务UUID
     * @param  character 特征值UUID
     * @fun targetNotify
     */
    public override fun targetNotify(
        service: UUID?,
        character: UUID?
    ) {
        Logger.d("targetResponse serviceUUID: " + service + " uuid: " + character)

        // Subscribes the shared bleNotifyResponse. Unlike in targetWrite, the UUIDs passed here
        // are not stored.
        PPBluetoothKit.getBluetoothClient()
            ?.notify(deviceModel?.deviceMac, service, character, bleNotifyResponse);
    }

    /**
     *  公版设备添加电量特征值
     * @param  service 服务UUID
     * @param  character 特征值UUID
     * @fun batteryRead
     */
    public override fun batteryRead(
        service: UUID?,
        character: UUID?
    ) {
        // The UUIDs are stored so that readDeviceBattery can later perform one-off reads on the
        // same characteristic.
        characterBatteryService = service
        characterBatteryUUID = character
        PPBluetoothKit.getBluetoothClient()
            ?.notify(deviceModel?.deviceMac, service, character, object :
                BleNotifyResponse {
                override fun onNotify(
                    service: UUID,
                    character: UUID,
                    value: ByteArray
                ) {
                    // Notifications are ignored while deviceModel is null. Unlike the one-off
                    // read, a multi-byte value outside 1–100 here reports readDevicePower(-1, -1)
                    // instead of only being logged.
                    deviceModel?.let {
                        if (value.size > 1) {
                            val outData = ByteUtil.byteToString(value)
                            val battery: Int = value[0].toInt() and 0xFF
                            val canDo = (battery > 0) and !(battery > 100)

                            if (canDo) {
                                Logger.d(tag + "batteryRead notify 电量 = " + battery)

                                deviceModel?.setDevicePower(battery)

                                deviceInfoInterface?.readDevicePower(battery, 0)
                            } else {
                                Logger.e(tag + "batteryRead read 电量 不支持 hex=" + outData)

                                deviceInfoInterface?.readDevicePower(-1, -1)
                            }

                        } else {
                            // One-byte or empty notifications go through ByteUtil.hexToTen; a
                            // parse failure reports -1, -1 and is logged.
                            val outData = ByteUtil.byteToString(value)
                            try {
                                val battery = ByteUtil.hexToTen(outData)

                                val canDo = (battery > 0) and !(battery > 100)

                                if (canDo) {

                                    Logger.d(tag + "batteryRead notify 电量 = " + battery)

                                    deviceModel?.setDevicePower(battery)

                                    deviceInfoInterface?.readDevicePower(battery, 0)

                                } else {
                                    Logger.e(tag + "batteryRead read 电量 不支持 hex=" + outData)

                                    deviceInfoInterface?.readDevicePower(-1, -1)
                                }
                            } catch (ex: Exception) {
                                deviceInfoInterface?.readDevicePower(-1, -1)
                                Logger.e(tag + "batteryRead catch 电量 不支持 hex=" + outData)
                            }
                        }

                    }
                }


                override fun onResponse(code: Int) {
                    Logger.d(tag + " batteryRead notify onResponse  code = " + code)
                }

            })
    }

    /**
     *  连接秤后处理服务和特征值（公版）
     *  @param  uuid 设备信息服务UUID
     *  @param  characters 设备信息特征值列表
     *  @fun targetDeviceInfo
     */
    public override fun targetDeviceInfo(
        uuid: UUID?,
        characters: List<BleGattCharacter>?
    ) {
        // The values are only stored here; the reads happen later in readDeviceInfo.
        this.characterDeviceInfoService = uuid
        this.characterDeviceInfoCharacters = characters
    }

    /**
     *  蓝牙连接结果
     * @param   code：0 代表成功，其他都是失败
     * @param   data 获取到的ble配置文件
     * @fun onConnectResponse
     */
    public override fun onConnectResponse(
        code: Int,
        data: BleGattProfile?
    ) {
        Logger.d(tag + " connect device onResponse code:" + code + " deviceMac" + deviceModel?.deviceMac)
        // Code 0 means success, and the profile then goes to BleGattProfileHelper with this
        // controller, which implements the targetWrite, targetNotify, batteryRead and
        // targetDeviceInfo overrides above. Any other code reports PPBleWorkStateConnectFailed.
        if (code == 0) {

            BleGattProfileHelper.handle(data, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }

}
