/*
 * Drives Borre-protocol scales by extending TorreDelegate, sending hex commands with
 * sendDataToF1/sendDataToF2 and passing incoming notifications to ProtocalBorreDeviceHelper.
 * targetF1, targetF2 and targetF3 each store a service and characteristic UUID and subscribe to
 * it. Setup continues from the F2 subscription response: either an authentication exchange through
 * AuthHelper and onAuthListener, or an MTU request straight away. User-info and weight-history
 * sync run in two steps: a start method stores syncUserModel and sends a short header, then the
 * override builds the payload, splits it by MTU and calls the matching end method on success.
 * PPDeviceProtocolTypeBorre_A chooses a different header and payload at each step.
 */
package com.norveto.ppscale.business.borre

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine.PPDeviceProtocolType
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.auth.AuthHelper
import com.norveto.ppscale.auth.AuthState
import com.norveto.ppscale.auth.DeviceConfig2
import com.norveto.ppscale.auth.ScaleData
import com.dornenex.ppbase.PPScaleHelper
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

/**
 * Inherits the connection state and send helpers used below (currentDevice, mBleClient, userModel,
 * sendDataToF1/F2) from TorreDelegate.
 */
class BorreDelegate : TorreDelegate() {

    init {
        Logger.e("dbg_ BorreDelegate")
        // Runs here so protocalTorreDeviceHelper points at the Borre helper before any command
        // sets its mode-change interface.
        initDeviceHelper()
    }

    companion object {
        /**
         * A single lazily created instance. Its init runs initDeviceHelper once, on first access
         * to getInstanceBorre.
         */
        private val instance1: BorreDelegate by lazy {
            BorreDelegate()
        }

        /**
         * Returns the shared instance typed as TorreDelegate, so a caller must cast it to reach
         * Borre-only members such as getRGBMode or syncUserSevenWeightStart.
         */
        fun getInstanceBorre(): TorreDelegate = instance1
    }

    override fun initDeviceHelper() {
        Logger.e("dbg_ initDeviceHelper")
        // The `as` cast throws ClassCastException if the Borre helper is not a
        // TorreBleStateManager.
        this.protocalTorreDeviceHelper = ProtocalBorreDeviceHelper.getInstance() as TorreBleStateManager
    }

    /**
     * Registered with AuthHelper in the targetF2 subscription response, just before the first auth
     * frames are sent.
     */
    val onAuthListener: com.norveto.ppscale.auth.AuthHelper.AuthCallback =
        object : com.norveto.ppscale.auth.AuthHelper.AuthCallback {
            override fun startAuthToken() {
                val hexData = ScaleData.getInstance().receiveFrames
                // Sends the ScaleData receiveFrames list over F2 with no result callback.
                sendDataToF2List(hexData,null)
            }

            override fun onAuthResult(isSuccess: Boolean) {
                if (isSuccess) {
                    Logger.d("鉴权成功")
                    /** requestMtu  */
                    Logger.d("requestMtu 开始请求mtu")
                    // After successful authentication, setup continues the way the no-auth branch
                    // in targetF2 does: an MTU request of HistoryFieldParser.mtuSize, with the
                    // result going to mtuResponse.
                    mBleClient.requestMtu(
                        currentDevice.getDeviceMac(),
                        HistoryFieldParser.mtuSize,
                        mtuResponse
                    )
                } else {
                    authFailed()
                }
            }

            override fun onAuthKeyResult(isSuccess: Boolean) {

            }
        }

    /**
     * 设置RGB灯光
     */
    override fun setRGB(
        defaultColor: String,
        againColor: String,
        lossColor: String,
        lightEnable: Int,
        lightMode: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        protocalTorreDeviceHelper.setTorreDeviceModeChangeInterface(modeChangeInterface)
        // Only 1 maps to "01"; every other value, including 0 and 2, sends "00".
        val lightEnableStr = if (lightEnable == 1) "01" else "00"
        val lightModeStr = if (lightMode == 1) "01" else "00"
        val defaultColorBytes = hexToRgb(defaultColor)
        val againColorBytes = hexToRgb(againColor)
        val lossColorBytes = hexToRgb(lossColor)
        // These defaults are sent whenever hexToRgb returns null for that color.
        var defaultColorStr: String = "FFFFFF"
        var againColorStr: String = "FFFFFF"
        var lossColorStr: String = "FFFFFF"
        defaultColorBytes?.let {
            // %02X pads each component to two uppercase hex digits. For example "#FF8000" gives
            // [255,128,0], which becomes "FF8000".
            defaultColorStr = String.format("%02X%02X%02X",defaultColorBytes[0],defaultColorBytes[1],defaultColorBytes[2]) 
        }
        againColorBytes?.let {
            againColorStr = String.format("%02X%02X%02X",againColorBytes[0],againColorBytes[1],againColorBytes[2])
        }
        lossColorBytes?.let {
            lossColorStr = String.format("%02X%02X%02X",lossColorBytes[0],lossColorBytes[1],lossColorBytes[2])
        }

        // After the "390B" prefix come 11 bytes: enable, mode, then three RGB triples. For example
        // enable 1, mode 0 and all colors "#FFFFFF" give "390B0100FFFFFFFFFFFFFFFFFF".
        val hexData = "390B" + lightEnableStr + lightModeStr + defaultColorStr + againColorStr + lossColorStr
        sendDataToF1(hexData)
    }

    /**
     * Removes every '#' and drops the first two characters of an 8-character value. For example
     * "#80FF0000" becomes "FF0000", which gives [255,0,0]. Any other length returns null, and
     * non-hex characters at a valid length make toInt(16) throw NumberFormatException.
     */
    fun hexToRgb(hexColor: String): IntArray? {
        // 移除井号并支持处理含 alpha 值的8位 ARGB（可选）
        val cleanHex = hexColor.replace("#", "")
        val argb = if (cleanHex.length == 8) cleanHex.substring(2) else cleanHex

        return if (argb.length == 6) {
            // 提取RGB分量
            val r = argb.substring(0, 2).toInt(16)
            val g = argb.substring(2, 4).toInt(16)
            val b = argb.substring(4, 6).toInt(16)
            intArrayOf(r, g, b) // 返回 [R, G, B]
        } else {
            null // 处理无效输入
        }
    }

    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        Logger.d("Borre getRGBMode")
        protocalTorreDeviceHelper.setTorreDeviceModeChangeInterface(modeChangeInterface)
        // A fixed query command, sent on F1 after the interface is stored on the helper.
        val hexData = "450100"
        sendDataToF1(hexData)
    }


    override  fun syncUserInfoStart(userModel: PPUserModel) {
        Logger.d("Borre syncUserInfo 开始同步用户信息")
        // 计算类型为8时关闭运动员模式
        val currentDevice = currentDevice;
        if (currentDevice != null && PPScaleHelper.isCalcute8(currentDevice.deviceCalcuteType.type)){
            // Changes the caller's PPUserModel in place, so the caller also sees athlete mode
            // switched off for calc type 8.
            userModel.isAthleteMode = false
        }
        // Kept for syncUserInfo, which builds the actual payload from it.
        syncUserModel = userModel;

        // === compares the enum references. Any type other than Borre_A, including a null device,
        // gets the second header.
        val writeHexData = if (currentDevice?.deviceProtocolType ===
            PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A
        ) "0503019300" else "0503018700"

        sendDataToF2(writeHexData)
    }

    override fun syncUserInfo() {
        // Falls back to the delegate's userModel when no start call has stored one.
        val userModel = syncUserModel ?: this.userModel

        val sendMsg =
            if (currentDevice?.deviceProtocolType === PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A) BorreHelper.getSyncUserInfoBorreAHex(
                userModel
            ) else BorreHelper.getSyncUserInfoCF608Hex(userModel)
        // Splits the hex payload into chunks that fit currentDevice.mtu, so the MTU set during
        // setup limits the chunk size.
        val msgArray = ByteUtil.subAccordToMTU(sendMsg, currentDevice.mtu)
        sendDataToF2List(msgArray, object :PPBleSendResultCallBack{
            override fun onResult(state: PPScaleSendState?) {
                // setUserInfoEnd runs only on PP_SEND_SUCCESS. Every other state, or null, ends
                // the sync here with no further call.
                if (state === PPScaleSendState.PP_SEND_SUCCESS){
                    Logger.d("Borre syncUserInfo 用户信息发送结束")
                    setUserInfoEnd()
                }
            }
        })
    }

    override fun syncUserSevenWeightInfoCF608() {

        val userModel = syncUserModel ?: this.userModel

        val sendMsg =
            if (currentDevice?.deviceProtocolType === PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A) BorreHelper.getSyncUser14WeightInfoHex(
                userModel
            ) else BorreHelper.getSyncUserSevenWeightInfoHex(userModel)
        val msgArray = ByteUtil.subAccordToMTU(sendMsg, currentDevice.mtu)
        sendDataToF2List(msgArray, object : PPBleSendResultCallBack {
            override fun onResult(state: PPScaleSendState?) {
                if (state === PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Borre syncUserSevenWeightInfo 用户7天体重信息发送结束")
                    setUserSevenWeighInfoEnd()
                }
            }
        })
    }

    /**
     * May store null, in which case syncUserSevenWeightInfoCF608 uses this.userModel.
     */
    public fun syncUserSevenWeightStart(userModel: PPUserModel?) {
        syncUserModel = userModel
        Logger.d("Borre syncUserSevenWeightStart 开始同步用户14天体重信息")
        val writeHexData =
            if (this.currentDevice?.deviceProtocolType === PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A) "0A0301EB00" else "0A0301C100"
        Logger.d("Borre syncUserSevenWeightStart 开始同步用户14天体重信息")
        sendDataToF2(writeHexData)
    }

    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF1 mBleClient is null")
            return
        }
        // serverUUID is shared with targetF2 and targetF3, so it holds whichever of the three ran
        // last.
        this.serverUUID = service
        this.characterUUID1 = character
        mBleClient.notify(currentDevice.getDeviceMac(), serverUUID, characterUUID1, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                val hexData = ByteUtil.byteToString(value)
                Logger.d("Borre targetF1 onNotify1  mac = " + currentDevice.getDeviceMac() + " value = " + hexData)
                // Each F1 notification is converted to a hex string and tagged with
                // characterUUID1, so the helper can tell the channel apart.
                ProtocalBorreDeviceHelper.getInstance()
                    .analyticalData(hexData, currentDevice, characterUUID1)
            }

            override fun onResponse(code: Int) {
                Logger.d("Borre targetF1 onResponse  code = $code")
            }
        })

        // Reads the characteristic once. The bytes are turned into hex and then decoded to text,
        // which is stored as the calculate version whatever the response code.
        mBleClient.read(currentDevice.getDeviceMac(), serverUUID, characterUUID1, object :
            BleReadResponse {
            override fun onResponse(code: Int, data: ByteArray?) {
                if (currentDevice == null) {
                    return
                }
                val hexData = ByteUtil.byteToString(data)
                Logger.d("Borre 计算版本号 = $hexData")
                val version = ByteUtil.hexStringToString(hexData)
                Logger.d("Borre 计算版本号Str = $version")
                currentDevice.setCalculateVersion(version)
            }
        })
    }

    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF2 mBleClient is null")
            return
        }
        this.serverUUID = service
        this.characterUUID2 = character
        mBleClient.notify(currentDevice.getDeviceMac(), serverUUID, characterUUID2, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                // Recorded for every F2 notification, before any routing.
                HistoryFieldParser.lastNotifyTime = System.currentTimeMillis()
                //鉴权数据
                if ((value[0] == 0xC1.toByte() || value[0] == 0xC3.toByte()) || value[0] == 0xC5.toByte()) {
                    AuthHelper.getInstance().handleAuthData(value)
                } else {
                    // Masks the low bits, so any first byte with bits 0x01, 0x02 and 0x08 all set
                    // counts as a DFU ACK, whatever its sign extension. For example 0xCB gives
                    // 0x0B and goes to DFU, while 0x0A gives 0x0A and goes to analyticalData.
                    if ((value[0].toInt() and 0xB) == 0xB) {
                        Logger.d("Borre targetF2 onNotify2  mac = " + currentDevice.getDeviceMac() + " DFU数据传输ACK[设备 ->APP]")
                        ProtocalBorreDeviceHelper.getInstance()
                            .analyticalDFUData(value, currentDevice, characterUUID2)
                    } else {
                        val hexData = ByteUtil.byteToString(value)
                        ProtocalBorreDeviceHelper.getInstance()
                            .analyticalData(hexData, currentDevice, characterUUID2)
                    }
                }
            }

            override fun onResponse(code: Int) {
                Logger.d("Borre targetF2 onResponse  code = " + code)
                // The callback, MAC address and authing flag are all set before the first
                // ScaleData sendFrames go out, so the reply frames caught above reach
                // onAuthListener.
                if (currentDevice.getNeedAuth()) {
                    AuthHelper.getInstance().setAuthCallback(onAuthListener)
                    Logger.d("开始鉴权")
                    DeviceConfig2.getInstance().macAddress = currentDevice.getDeviceMac()
                    AuthState.getInstance().setAuthing(true)
                    val hexData = ScaleData.getInstance().sendFrames
                    sendDataToF2List(hexData,null)
                } else {
                    /** requestMtu  */
                    Logger.d("Borre requestMtu 开始请求mtu")
                    // With no authentication needed, the MTU is requested as soon as F2
                    // notifications are enabled.
                    mBleClient.requestMtu(
                        currentDevice.getDeviceMac(),
                        HistoryFieldParser.mtuSize,
                        mtuResponse
                    )
                }
            }
        })
    }

    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Borre targetF3 mBleClient is null")
            return
        }
        this.serverUUID = service
        this.characterUUID3 = character

        // A fresh zero-weight, zero-impedance model in kilograms replaces bodyBaseModel before F3
        // data can arrive.
        val model = PPBodyBaseModel()
        model.deviceModel = currentDevice
        model.userModel = userModel
        model.impedance = 0L
        model.ppImpedance100EnCode = 0L
        model.weight = 0
        model.unit = PPUnitType.Unit_KG
        bodyBaseModel = model

        // property is passed through unchanged, and each notification is handed to the helper as
        // hex tagged with characterUUID3.
        notifyOrIndicate(
            currentDevice.getDeviceMac(),
            serverUUID,
            characterUUID3,
            property,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    Logger.d("Borre targetF3 onNotify  mac = " + currentDevice.getDeviceMac() + " value = " + ByteUtil.byteToString(value))
                    val hexData = ByteUtil.byteToString(value)
                    ProtocalBorreDeviceHelper.getInstance()
                        .analyticalData(hexData, currentDevice, characterUUID3)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF3 onResponse  code = $code")
                }
            })
    }
}
