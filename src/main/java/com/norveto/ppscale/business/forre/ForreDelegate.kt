/*
 * Drives a Forre scale's BLE session on top of TorreDelegate: targetF1, targetF2 and targetF3 each
 * subscribe to one characteristic, store its UUID in shared fields and pass every notification, as
 * hex text or raw bytes, to the ProtocalForreDeviceHelper singleton for parsing. Once the F2
 * subscription responds, the session either runs the AuthHelper handshake first, when the device
 * needs auth, or goes straight to an MTU request of HistoryFieldParser.HISTORY_MTU. After a
 * successful handshake, onAuthListener issues that same request.
 */
package com.norveto.ppscale.business.forre

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.auth.AuthHelper
import com.norveto.ppscale.auth.AuthState
import com.norveto.ppscale.auth.DeviceConfig2
import com.norveto.ppscale.auth.ScaleData
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.util.ByteUtil

import java.util.UUID

class ForreDelegate : TorreDelegate() {
    companion object {
        /**
         * Single shared instance, created on first access; ForreDeviceManager and
         * ProtocalForreDeviceHelper both reach the delegate through getInstanceForre.
         */
        private val instance1: ForreDelegate by lazy { ForreDelegate() }

        fun getInstanceForre(): TorreDelegate {
            return instance1
        }
    }

    /**
     * Registered with AuthHelper in the F2 subscription response. It sends ScaleData's receive
     * frames over F2 when the token step starts, and on success moves on to the MTU request;
     * otherwise it calls authFailed.
     */
    val onAuthListener = object : AuthHelper.AuthCallback {
        override fun onAuthKeyResult(isSuccess: Boolean) {}
        override fun onAuthResult(isSuccess: Boolean) {
            if (isSuccess) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                mBleClient.requestMtu(currentDevice.deviceMac, HistoryFieldParser.HISTORY_MTU, mtuResponse)
            } else authFailed()
        }
        override fun startAuthToken() {
            sendDataToF2List(ScaleData.getInstance().receiveFrames, null)
        }
    }

    init {
        Logger.e("devx_ ForreDelegate")
        // Binds the Forre parser as soon as the singleton is built, so protocalTorreDeviceHelper
        // is set before any target method delivers data.
        initDeviceHelper()
    }

    override fun initDeviceHelper() {
        Logger.e("devx_ Forre initDeviceHelper")
        protocalTorreDeviceHelper = ProtocalForreDeviceHelper.getInstance()
    }

    override fun targetF1(serviceUUID: UUID?, characterUUID: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Forre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF1 mBleClient is null")
            return
        }
        this.serverUUID = serviceUUID
        characterUUID1 = characterUUID

        mBleClient.notify(currentDevice.deviceMac, serverUUID, characterUUID1, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                val valuehex = ByteUtil.byteToString(value)
                Logger.d("Forre targetF1 onNotify1  mac = " + currentDevice.deviceMac + " value = " + valuehex)
                ProtocalForreDeviceHelper.getInstance().analyticalData(valuehex, currentDevice, characterUUID1)
            }
            override fun onResponse(code: Int) {
                Logger.d("Forre targetF1 onResponse  code = $code")
            }
        })
        // One-off read of the same characteristic: the returned bytes are hex-encoded, decoded
        // back to text by hexStringToString and stored on the device as calculateVersion.
        mBleClient.read(currentDevice.deviceMac, this.serverUUID, characterUUID1, object : BleReadResponse {
            override fun onResponse(code: Int, data: ByteArray?) {
                if (currentDevice != null) {
                    val dataString = ByteUtil.byteToString(data)
                    Logger.d("Forre 计算版本号 = $dataString")
                    val calculateVersionStr = ByteUtil.hexStringToString(dataString)
                    Logger.d("Forre 计算版本号Str = $calculateVersionStr")
                    currentDevice.calculateVersion = calculateVersionStr
                }
            }
        })

    }

    override fun targetF2(serviceUUID: UUID?, characterUUID: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Forre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF2 mBleClient is null")
            return
        }
        this.serverUUID = serviceUUID
        characterUUID2 = characterUUID
        mBleClient.notify(currentDevice.deviceMac, serverUUID, characterUUID2, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                // Stamped on every F2 notification, DFU ACK or not, before the frame is routed.
                HistoryFieldParser.lastNotifyTime = System.currentTimeMillis()
                // Infix and binds tighter than ==, so this masks the first byte with 0x0B and
                // matches only when bits 0x01, 0x02 and 0x08 are all set: 0x0B and 0x1B take the
                // DFU path, 0x0A does not. DFU frames stay raw bytes; all others are hex-encoded.
                if (value[0].toInt() and 0xB == 0xB) {
                    Logger.d("Forre targetF2 onNotify2  mac = " + currentDevice.deviceMac + " DFU数据传输ACK[设备 ->APP]")
                    ProtocalForreDeviceHelper.getInstance().analyticalDFUData(value, currentDevice, characterUUID2)
                } else {
                    val valuehex = ByteUtil.byteToString(value)
                    ProtocalForreDeviceHelper.getInstance().analyticalData(valuehex, currentDevice, characterUUID2)
                }
            }

            // The code value is only logged; it does not decide which branch runs.
            override fun onResponse(code: Int) {
                Logger.d("Forre targetF2 onResponse  code = $code")
                // Auth path: the callback, MAC and enabled flag are all set before ScaleData's
                // send frames are written to F2, so the handshake's callbacks reach
                // onAuthListener.
                if (currentDevice.needAuth) {
                    AuthHelper.getInstance().setAuthCallback(onAuthListener)
                    Logger.d("开始鉴权")
                    DeviceConfig2.getInstance().macAddress = currentDevice.deviceMac
                    AuthState.getInstance().setAuthEnabled(true)
                    sendDataToF2List(ScaleData.getInstance().sendFrames, null)
                } else {
                    Logger.d("Forre requestMtu 开始请求mtu")
                    mBleClient.requestMtu(currentDevice.deviceMac, HistoryFieldParser.HISTORY_MTU, mtuResponse)
                }
            }
        })
    }

    override fun targetF3(serviceUUID: UUID?, characterUUID: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Forre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF3 mBleClient is null")
            return
        }
        this.serverUUID = serviceUUID
        characterUUID3 = characterUUID


        // A fresh body model for each F3 subscription: weight and both impedances zeroed, unit
        // kilograms, holding the current device and user.
        bodyBaseModel = PPBodyBaseModel()
        bodyBaseModel.deviceModel = currentDevice
        bodyBaseModel.userModel = userModel
        bodyBaseModel.impedance = 0
        bodyBaseModel.ppImpedance100EnCode = 0
        bodyBaseModel.weight = 0
        bodyBaseModel.unit = PPUnitType.Unit_KG
        // Uses notifyOrIndicate with the caller's property, unlike F1 and F2. Each payload is
        // hex-encoded and passed with characterUUID3 to analyticalData.
        notifyOrIndicate(currentDevice.deviceMac, this.serverUUID, characterUUID3, property, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                Logger.d("Forre targetF3 onNotify  mac = " + currentDevice.deviceMac + " value = " + ByteUtil.byteToString(value))
                val valuehex = ByteUtil.byteToString(value)
                ProtocalForreDeviceHelper.getInstance().analyticalData(valuehex, currentDevice, characterUUID3)
            }

            override fun onResponse(code: Int) {
                Logger.d("Forre targetF3 onResponse  code = $code")
            }
        })

    }
}
