/*
 * Drives the Bluetooth session for Dorre scales by reusing the Torre delegate and sending all
 * parsing to ProtocalDorreDeviceHelper. Each of targetF1, targetF2 and targetF3 records its
 * characteristic and subscribes to it. It forwards each notification, as a hex string or as raw
 * bytes for DFU acks, to that helper, tagged with the source characteristic. The F2 subscribe
 * reply starts the AuthHelper handshake, or the MTU request when no auth is needed, and a
 * successful handshake also ends in the MTU request. User info sync and the edit-state flag go out
 * as frames through the inherited send helpers.
 */
package com.norveto.ppscale.business.dorre

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.auth.AuthHelper
import com.norveto.ppscale.auth.AuthState
import com.norveto.ppscale.auth.DeviceConfig2
import com.norveto.ppscale.auth.ScaleData
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState

import java.util.UUID

class DorreDelegate : TorreDelegate() {

    companion object {
        /**
         * Single shared instance, created on the first getInstanceDorre call; DorreDeviceManager
         * uses it as its delegate.
         */
        private val instance1: DorreDelegate by lazy {
            return@lazy DorreDelegate()
        }

        fun getInstanceDorre(): DorreDelegate {
            return instance1
        }
    }

    init {
        Logger.e("liyp_ DorreDelegate")
        // Init blocks and property initialisers run in source order, so onAuthListener below is
        // still unset while initDeviceHelper runs.
        initDeviceHelper()
    }

    /**
     * Registered with AuthHelper in targetF2; AuthHelper's calls on it drive the rest of the
     * handshake.
     */
    val onAuthListener = object : AuthHelper.AuthCallback {
        override fun onAuthResult(isSuccess: Boolean) {
            if (isSuccess) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                // Once auth is done, the session moves on to the same MTU request that the no-auth
                // branch of targetF2 makes, answered through mtuResponse.
                mBleClient!!.requestMtu(currentDevice!!.deviceMac, HistoryFieldParser.mtuSize, mtuResponse)

            } else {
                authFailed()
            }

        }

        override fun onAuthKeyResult(isSuccess: Boolean) {
        }


        override fun startAuthToken() {
            // Answers the token step by sending ScaleData's receiveFrames over the F2 path, with
            // no result callback.
            sendDataToF2List(ScaleData.getInstance().receiveFrames, null)
        }
    }

    override fun initDeviceHelper() {
        Logger.e("liyp_ initDeviceHelper")
        // Replaces the inherited Torre helper, so parsing and any mode-change listener set through
        // protocalTorreDeviceHelper go to the Dorre protocol helper.
        protocalTorreDeviceHelper =
            ProtocalDorreDeviceHelper.getInstance() as TorreBleStateManager
    }

    /*
    *
    安卓发送-46020200：设置状态11为获取
    安卓发送-46020101：设置11设置为开启
    安卓发送-46020100：设置11设置为关闭
     */
    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface) {
        Logger.d("Dorre getUserInfoEditState 获取设备用户信息修改标识")
        // The listener is set on the shared helper before the request goes out and replaces any
        // earlier one, so the helper holds this caller's listener when the reply is parsed.
        protocalTorreDeviceHelper.torreDeviceModeChangeInterface = modeChangeInterface
        sendDataToF1("46020200")
    }

    /*
*
安卓发送-46020200：设置状态11为获取
安卓发送-46020101：设置11设置为开启
安卓发送-46020100：设置11设置为关闭
 */
    fun setUserInfoEditState(
        isEdit: Boolean,
        modeChangeInterface: PPTorreDeviceModeChangeInterface
    ) {
        Logger.d("Dorre setUserInfoEditState 设置设备用户信息修改标识")
        // Same listener hand-off as getUserInfoEditState, done before the command is sent.
        protocalTorreDeviceHelper.torreDeviceModeChangeInterface = modeChangeInterface
        sendDataToF1(if (isEdit) "46020101" else "46020100")
    }


    override fun syncUserInfo() {
        val syncUserInfoHex =
            DorreHelper.getSyncUserInfoHex(if (syncUserModel == null) userModel else syncUserModel)
        // The payload is split into chunks sized by the device's current MTU; only PP_SEND_SUCCESS
        // leads to setUserInfoEnd, and any other state is ignored.
        sendDataToF2List(ByteUtil.subAccordToMTU(syncUserInfoHex, currentDevice!!.mtu),
            object : PPBleSendResultCallBack {
                override fun onResult(state: PPScaleSendState?) {
                    if (state == PPScaleSendState.PP_SEND_SUCCESS) {
                        Logger.d("Dorre syncUserInfo 用户信息发送结束")
                        setUserInfoEnd()
                    }
                }


            })
    }

    override fun syncUserInfoStart(userModel: PPUserModel) {
        // Kept for the later syncUserInfo call, which prefers it over userModel; nothing here
        // clears it after the sync.
        syncUserModel = userModel
        Logger.d("Dorre syncUserInfo 开始同步用户信息")
        sendDataToF2("0503018C00")
    }

    override fun targetF1(service: UUID, character: UUID, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF1 mBleClient is null")
            return
        }
        // serverUUID is shared by all three targets, so it holds whichever service was set last.
        serverUUID = service
        characterUUID1 = character
        mBleClient!!.notify(currentDevice!!.deviceMac, serverUUID, characterUUID1,
            object : BleNotifyResponse {
                override fun onNotify(
                    uuid: UUID,
                    uuid1: UUID,
                    bytes: ByteArray
                ) {
                    val value = ByteUtil.byteToString(bytes)
                    Logger.d(
                        "Dorre targetF1 onNotify1  mac = " + currentDevice!!.deviceMac + " value = " + value
                    )
                    // Notifications are passed on with characterUUID1, so the helper can tell
                    // which characteristic they came from.
                    ProtocalDorreDeviceHelper.getInstance()
                        .analyticalData(value, currentDevice, characterUUID1)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Dorre targetF1 onResponse  code = $code")
                }
            })

        // One-off read of the same characteristic: its hex is turned back into text and stored as
        // calculateVersion, and it is skipped if currentDevice has become null by the time it
        // arrives.
        mBleClient!!.read(currentDevice!!.deviceMac, serverUUID, characterUUID1,
            object : BleReadResponse {
                override fun onResponse(code: Int, bytes: ByteArray?) {
                    if (currentDevice != null) {
                        val value = ByteUtil.byteToString(bytes)
                        Logger.d("Dorre 计算版本号 = $value")
                        val calculateVersion = ByteUtil.hexStringToString(value)
                        Logger.d("Dorre 计算版本号Str = $calculateVersion")
                        currentDevice!!.calculateVersion = calculateVersion
                    }
                }

            })

    }

    override fun targetF2(service: UUID, character: UUID, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF2 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID2 = character
        mBleClient!!.notify(currentDevice!!.deviceMac, serverUUID, characterUUID2,
            object : BleNotifyResponse {
                override fun onNotify(
                    uuid: UUID,
                    uuid1: UUID,
                    bytes: ByteArray
                ) {
                    // Records the arrival time of the latest F2 packet in HistoryFieldParser's
                    // shared field.
                    HistoryFieldParser.lastReceiveTime = System.currentTimeMillis()
                    // Checks that bits 0, 1 and 3 are all set: a first byte of 0x0B or 0x1F
                    // passes, while 0x0A fails and takes the hex path; matching packets reach the
                    // DFU parser as raw bytes.
                    if (bytes[0].toInt() and 0x0B == 0x0B) {
                        Logger.d("Dorre targetF2 onNotify2  mac = " + currentDevice!!.deviceMac + " DFU数据传输ACK[设备 ->APP]")
                        ProtocalDorreDeviceHelper.getInstance().analyticalDFUData(
                            bytes,
                            currentDevice,
                            characterUUID2
                        )
                    } else {
                        val value = ByteUtil.byteToString(bytes)
                        ProtocalDorreDeviceHelper.getInstance()
                            .analyticalData(value, currentDevice, characterUUID2)
                    }
                }

                override fun onResponse(code: Int) {
                    Logger.d("Dorre targetF2 onResponse  code = $code")
                    // The F2 subscribe reply is where the session continues: with needAuth the
                    // handshake starts and the MTU request waits for onAuthListener, otherwise the
                    // MTU is requested at once.
                    if (currentDevice!!.needAuth) {
                        AuthHelper.getInstance().addAuthCallback(onAuthListener)
                        Logger.d("开始鉴权")
                        // Auth state gets this device's mac and the authing flag before
                        // ScaleData's sendFrames open the handshake.
                        DeviceConfig2.getInstance().macAddress = currentDevice!!.deviceMac
                        AuthState.getInstance().setAuthing(true)
                        sendDataToF2List(ScaleData.getInstance().sendFrames, null)

                    } else {
                        Logger.d("Dorre requestMtu 开始请求mtu")
                        mBleClient!!.requestMtu(currentDevice!!.deviceMac, HistoryFieldParser.mtuSize, mtuResponse)
                    }

                }
            })
    }

    override fun targetF3(service: UUID, character: UUID, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF3 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID3 = character
        // A kg-unit base model with zero weight and impedance, tied to the current device and
        // user, is stored in bodyBaseModel before F3 data can arrive.
        val baseModel = PPBodyBaseModel()
        baseModel.deviceModel = currentDevice
        baseModel.userModel = userModel
        baseModel.impedance = 0
        baseModel.ppImpedance100EnCode = 0
        baseModel.weight = 0
        baseModel.unit = PPUnitType.Unit_KG
        bodyBaseModel = baseModel
        // Unlike F1 and F2, F3 passes property through, so the inherited notifyOrIndicate chooses
        // how to subscribe.
        notifyOrIndicate(
            currentDevice!!.deviceMac, serverUUID, characterUUID3, property,
            object : BleNotifyResponse {
                override fun onNotify(
                    uuid: UUID,
                    uuid1: UUID,
                    bytes: ByteArray
                ) {
                    Logger.d(
                        "Dorre targetF3 onNotify  mac = " + currentDevice!!.deviceMac + " value = " + ByteUtil.byteToString(
                            bytes
                        )
                    )
                    val value = ByteUtil.byteToString(bytes)
                    ProtocalDorreDeviceHelper.getInstance()
                        .analyticalData(value, currentDevice, characterUUID3)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Dorre targetF3 onResponse  code = $code")
                }
            })
    }
}
