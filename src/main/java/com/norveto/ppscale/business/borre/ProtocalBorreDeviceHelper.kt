/*
 * Parses hex-string replies from Borre scales. The first two characters of an F1 reply pick the
 * handler: two RGB reply types are decoded here and reported to modeChangeInterface, and every
 * other type goes to the Torre parser. A user history payload is split into its member id and
 * fixed-length records, and each record goes to historyItem from the parent. The helper is a lazy
 * singleton and works with the shared Borre delegate.
 */
package com.norveto.ppscale.business.borre

import android.text.TextUtils
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.util.ByteUtil

class ProtocalBorreDeviceHelper : TorreBleStateManager() {

    var TAG: String = "Borre "

    override fun getDelegate(): TorreDelegate {
        return BorreDelegate.getInstanceBorre()
    }

    override fun protocoDataF1(reciveData: String?) {
        // The !! throws on null input, and substring throws if the reply is shorter than two
        // characters.
        val type = reciveData!!.substring(0, 2);
        when (type) {
            "45" -> {
                // RGB mode response: mode, brightness and three colour values
                val MODE_NO = ByteUtil.hexToTen(reciveData.substring(4, 6))
                val brightness = ByteUtil.hexToTen(reciveData.substring(6, 8))
                // The three colours are each 6 hex characters, or 3 bytes, passed on as raw hex
                // with no conversion. The reply must reach 26 characters or substring throws, and
                // characters 2 to 4 are skipped.
                val RGBA = reciveData.substring(8, 14)
                val RGB1 = reciveData.substring(14, 20)
                val RGB2 = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(
                    MODE_NO,
                    brightness,
                    RGBA,
                    RGB1,
                    RGB2
                )
            }
            "39" -> {
                // Status "01" maps to 1, and "00" or any other value maps to 0, so only "01" is
                // reported as 1 to the callback.
                val status = reciveData.substring(4, 6)
                var rgbBacck = 0
                if (status == "00") {//0x00
                    rgbBacck = 0
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
                } else if (status == "01") {//0x01
                    rgbBacck = 1
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置失败")
                } else {
                    rgbBacck = 0
                    Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
                }
                modeChangeInterface?.setRGBCallBack(rgbBacck)
            }
            else -> super.protocoDataF1(reciveData)
        }
    }

    // The member id comes first, then fixed-length history items: 96 hex chars each on 8-electrode scales, 40 otherwise
    override fun onUserHistorySync(historyData: String?) {
        // Null or empty input only logs an error and yields no records.
        if (!TextUtils.isEmpty(historyData)) {
            if (PPScaleHelper.isCalcute8(deviceModel.deviceCalcuteType.type)) {
                Logger.d(TAG + " syncHistory item historyData = " + historyData)
                // The member id prefix takes ALL_BYTES_NUMBER_MEMBERID bytes, which is twice as
                // many hex characters. A shorter payload makes the substring below throw.
                val historyOffset = HistoryFieldParser.ALL_BYTES_NUMBER_MEMBERID * 2
                val dataLength = historyData!!.length - historyOffset
                val memberIdHex = historyData.substring(0, historyOffset)
                Logger.d(TAG + " syncHistory item memberIdHex = " + memberIdHex)
                // The id is decoded from hex into text and passed with every record.
                val memberId = ByteUtil.hexStringToString(memberIdHex)
                Logger.d(TAG + " syncHistory item memberId = " + memberId)
                val memberLength = 48 * 2;
                // Integer division drops a trailing partial record: 200 characters after the id
                // give 2 records, and the last 8 are ignored.
                val itemCount = dataLength / memberLength
                if (itemCount > 0) {
                    // Records are cut back to back in payload order, so they reach historyItem in
                    // the order the scale sent them.
                    for (i in 0 until itemCount) {
                        val data = historyData.substring(
                            historyOffset + (i * memberLength),
                            historyOffset + (i + 1) * memberLength
                        )
                        historyItem(memberId, data)
                    }
                }
            } else {
                Logger.d(TAG + " syncHistory item historyData = " + historyData)
                val historyOffset = HistoryFieldParser.ALL_BYTES_NUMBER_MEMBERID * 2
                val dataLength = (historyData?.length ?: 0) - historyOffset
                val memberIdHex = historyData?.substring(0, historyOffset)
                Logger.d(TAG + " syncHistory item memberIdHex = " + memberIdHex)
                val memberId = ByteUtil.hexStringToString(memberIdHex)
                Logger.d(TAG + " syncHistory item memberId = " + memberId)
                val itemLength = 40
                // For example, 100 characters after the id give 2 records of 40, and 20 characters
                // are left over and ignored.
                val itemCount = dataLength / itemLength
                if (itemCount > 0) {
                    for (i in 0 until itemCount) {
                        val data = historyData!!.substring(
                            historyOffset + (i * itemLength),
                            historyOffset + (i + 1) * itemLength
                        )
                        historyItem(memberId, data)
                    }
                }
            }
        } else {
            Logger.e("$TAG syncHistory item historyData is null")
        }
    }

    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e("$TAG startMeasure 启动测量")
    }

    companion object {
        /**
         * Lazy and synchronized, so the manager and the Borre delegate share this one helper.
         */
        private val instance1: ProtocalBorreDeviceHelper by lazy { ProtocalBorreDeviceHelper() }

        fun getInstance(): ProtocalBorreDeviceHelper = instance1
    }
}
