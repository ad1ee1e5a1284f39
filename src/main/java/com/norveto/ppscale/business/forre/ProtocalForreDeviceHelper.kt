/*
 * Forre protocol parser singleton layered on TorreBleStateManager; ForreDelegate feeds it frames.
 * Synced user history is split into a member-id prefix plus fixed-size records for historyItem. F1
 * frames whose first byte is 45 or 39 become RGB callbacks on modeChangeInterface, and every other
 * opcode goes to the parent.
 */
package com.norveto.ppscale.business.forre

import android.text.TextUtils

import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.util.ByteUtil

class ProtocalForreDeviceHelper : TorreBleStateManager() {

    companion object {
        private val instance1: ProtocalForreDeviceHelper by lazy { ProtocalForreDeviceHelper() }

        fun getInstance(): ProtocalForreDeviceHelper {
            return instance1
        }
    }

    var TAG = "Forre "

    override fun getDelegate(): TorreDelegate {
        return ForreDelegate.getInstanceForre()
    }

    override fun onUserHistorySync(userHistory: String?) {
        // Null or empty history is logged and dropped. Otherwise the string must hold at least the
        // member-id prefix, or the substring below throws.
        if (TextUtils.isEmpty(userHistory)) {
            Logger.e("$TAG syncHistory item historyData is null")
            return
        }
        // Record width in hex characters is 96 when isCalcute8 holds for the device's calculation
        // type, 40 otherwise; the two branches differ only in that width.
        if (PPScaleHelper.isCalcute8(deviceModel.deviceCalcuteType.type)) {// 8电极设备:96
            Logger.d("$TAG syncHistory item historyData = $userHistory")
            // The first HISTORY_MEMBER_ID_BYTE_LENGTH bytes, as hex, are the member id; it is
            // decoded to text and attached to every record.
            val memberIdIndex = HistoryFieldParser.HISTORY_MEMBER_ID_BYTE_LENGTH * 2
            val memberManegerIndex = userHistory?.length!! - memberIdIndex
            val memberId = userHistory.substring(0, memberIdIndex)
            Logger.d("$TAG syncHistory item memberIdHex = $memberId")
            val memberIdStr = ByteUtil.hexStringToString(memberId)
            Logger.d("$TAG syncHistory item memberId = $memberIdStr")

            val totalHistoryLength = 96
            // Integer division drops a partial trailing record. With an m-character prefix and 200
            // characters after it, count is 2: records [m, m+96) and [m+96, m+192), and the last 8
            // characters are skipped.
            val count = memberManegerIndex / totalHistoryLength

            if (count > 0) {
                for (i in 0 until count) {
                    val startIndex = (i * totalHistoryLength + memberIdIndex)
                    val endIndex = (i + 1) * totalHistoryLength + memberIdIndex
                    val item = userHistory.substring(startIndex, endIndex)
                    historyItem(memberIdStr, item)
                }
            }
        } else {// 非8电极设备:40
            Logger.d("$TAG syncHistory item historyData = $userHistory")
            val memberIdIndex = HistoryFieldParser.HISTORY_MEMBER_ID_BYTE_LENGTH * 2
            val memberManegerLengthIndex = userHistory?.length!! - memberIdIndex
            val memberId = userHistory.substring(0, memberIdIndex)
            Logger.d("$TAG syncHistory item memberIdHex = $memberId")
            val memberIdStr = ByteUtil.hexStringToString(memberId)
            Logger.d("$TAG syncHistory item memberId = $memberIdStr")

            val totalHistoryLength = 40
            val count = memberManegerLengthIndex / totalHistoryLength

            if (count > 0) {
                for (i in 0 until count) {
                    val startIndex = (i * totalHistoryLength + memberIdIndex)
                    val endIndex = (i + 1) * totalHistoryLength + memberIdIndex
                    val item = userHistory.substring(startIndex, endIndex)
                    historyItem(memberIdStr, item)
                }
            }
        }
    }
    override fun protocoDataF1(reciveData: String?) {
        // Dispatches on the first byte as two hex characters; a null frame throws at !!.
        when (reciveData!!.substring(0, 2)) {
            "45" -> {// RGB 模式回调
                // Byte 1 is skipped. Mode is byte 2 and light effect byte 3, then come three
                // 3-byte colours, so the frame must reach 26 characters.
                val rgbMode = ByteUtil.hexToTen(reciveData.substring(4, 6))//Mode
                val rgbLightEffect = ByteUtil.hexToTen(reciveData.substring(6, 8))//LightEffect
                val rgb1 = reciveData.substring(8, 14)
                val rgb2 = reciveData.substring(14, 20)
                val rgb3 = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(rgbMode, rgbLightEffect, rgb1, rgb2, rgb3)
            }
            "39" -> {// 设置 RGB 模式结果
                // status starts at 0, so a result byte other than 00 or 01 reaches setRGBCallBack
                // as 0, the same as success.
                var status = 0
                if (reciveData.substring(4, 6) == "00") {//正常
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
                    status = 0
                } else if (reciveData.substring(4, 6) == "01") {//错误
                    status = 1
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置失败")
                } else {//不能识别的状态
                    Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
                }
                modeChangeInterface?.setRGBCallBack(status)
            }
            else -> {
                super.protocoDataF1(reciveData)
            }
        }
    }

    /**
     * Only logs; the callback is never invoked.
     */
    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e(TAG + " startMeasure 启动测量")
    }

}
