/*
 * Parses hex-string BLE payloads from a Dorre-type scale into user, member and history models and
 * passes them to listener interfaces inherited from TorreBleStateManager. Packets build up in the
 * inherited stringBuffer; the end handlers read it whole and either split it into fixed-width hex
 * records or walk it as user blocks. Every history path runs through historyItem, which decodes
 * one record into a PPBodyBaseModel. The helper and its delegate are both reached as singletons.
 */
package com.norveto.ppscale.business.dorre

import android.text.TextUtils
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.protocol.ProtocolConstants
import com.norveto.ppscale.business.torre.HistoryFieldParser
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.util.ByteUtil

/**
 * Reads stringBuffer, deviceModel and the listener fields from the base class; each listener is
 * checked for null before use, so unset listeners just skip the callback.
 */
class ProtocalDorreDeviceHelper : TorreBleStateManager() {

    /**
     * Every getDelegate call in this class reaches the same DorreDelegate instance.
     */
    override fun getDelegate(): TorreDelegate {
        return DorreDelegate.getInstanceDorre()
    }


    protected override fun protocoDataF1(reciveData: String?) {
        // The !! throws on a null payload; the first hex byte selects the command.
        val handleCmdStr = reciveData!!.substring(0, 2)
        if (handleCmdStr == "46") {
            val userInfoEditState = reciveData.substring(4, 6)
            Logger.d("userInfoEditState 设备用户信息修改标识：$userInfoEditState")
            // Chars 4-6 carry the edit state and chars 6-8 a second value; both are converted with
            // hexToTen before the callback.
            if (modeChangeInterface != null) {
                modeChangeInterface.userInfoEditStateCallBack(
                    ByteUtil.hexToTen(userInfoEditState),
                    ByteUtil.hexToTen(reciveData.substring(6, 8))
                )
            }
        } else {
            // Every command other than 46 keeps the base-class handling.
            super.protocoDataF1(reciveData)
        }
    }

    /***
     * 成员 Member ID 列表信息接收结束
     */
    protected override fun reciveUserInfoListEnd() {
        // By now the buffer holds the hex of every list packet joined together.
        val totalHexStr: String = stringBuffer.toString()
        val settingModelArray: MutableList<PPUserModel> = ArrayList<PPUserModel>()
        dorreDealWithMemberIdAndUserId(totalHexStr, settingModelArray)
        // The delegate gets its end confirmation before the listener receives the list, even when
        // the list is empty.
        getDelegate().getUserListConfirmEnd()
        if (userInfoInterface != null) {
            userInfoInterface.getUserListByPPBuserModelSuccess(settingModelArray)
        }
    }


    /**
     * 解析用户 ID 及其成员列表信息
     *
     * @param reciveStr
     */
    fun dorreDealWithMemberIdAndUserId(
        reciveStr: String,
        settingModelArray: MutableList<PPUserModel>
    ) {
        // Each block is 64 bytes of ASCII user ID (128 hex), a 1-byte member count (2 hex), then
        // count member records of 76 bytes (152 hex) each.
        var lengthDefa = 130
        // The check is strictly greater, so a block of exactly 130 chars (count only, no members)
        // stops parsing.
        if (reciveStr.length > lengthDefa) {
            val userIdHex = reciveStr.substring(0, 128)
            val userId = ByteUtil.hexStringToString(userIdHex)

            val countHex = reciveStr.substring(128, 130)
            val countNum = ByteUtil.hexToTen(countHex)
            val userRestStr = reciveStr.substring(lengthDefa)

            for (i in 0..<countNum) {
                val model = PPUserModel.Builder()
                model.setUserID(userId)

                // A short record returns from the whole call, not just the loop, so models already
                // added stay and any following blocks are never parsed.
                if (userRestStr.length < (i + 1) * 152) {
                    return
                }
                val memberIdStr = userRestStr.substring(i * 152, (i + 1) * 152)

                //成员i Member ID（ASCII格式：64字节）
                val memberIdASCIIStr = memberIdStr.substring(0, 128)
                val memberID = ByteUtil.hexStringToString(memberIdASCIIStr)
                model.setMemberId(memberID)
                //P Index
                val pIndexHex = memberIdStr.substring(128, 130)
                model.PIndex = ByteUtil.hexToTen(pIndexHex)
                //年龄
                val ageHex = memberIdStr.substring(130, 132)
                model.setAge(ByteUtil.hexToTen(ageHex))
                //性别
                val sexHex = memberIdStr.substring(132, 134)
                model.setSex(UserUtil.getEnumSexType(ByteUtil.hexToTen(sexHex)))
                //身高
                model.setHeight(ByteUtil.hexToTen(memberIdStr.substring(136, 138) +
                        memberIdStr.substring(134, 136).toString()))
                //运动员模式开关:1 开
                model.setAthleteMode(ByteUtil.hexToTen(memberIdStr.substring(138, 140)) == 1)
                //体重:低字节在前，单位: 0.01 kg
                model.setWeightKg(
                    ByteUtil.hexToTen(
                        memberIdStr.substring(142, 144) + memberIdStr.substring(
                            140,
                            142
                        )
                    ) / 100.0
                )
                // Height (chars 134-138) and weight (140-144) were built by putting the second
                // byte's hex before the first, e.g. weight bytes A0 0F become 0FA0; the weight
                // value is then divided by 100, so 4000 gives 40.0 kg. Chars 144-152 of each
                // record are not read.
                val build = model.build()
                settingModelArray.add(build)
            }
            //从后面开始截取 继续
            val nextStr = reciveStr.substring(lengthDefa + countNum * 152)
            // The remainder after this block is parsed the same way, e.g. a block with one member
            // ends at 130 + 152 = 282 chars.
            dorreDealWithMemberIdAndUserId(nextStr, settingModelArray)
            System.out.println(settingModelArray)
        }
    }


    /**
     * 同步历史数据
     */
    protected override fun historyItem(memberId: String?, itemStrHex: String) {
        Logger.d("syncHistory item Hex = $itemStrHex")
        // The first 4 bytes are a header; a flag value below MIN_HISTORY_FLAG drops the record
        // without any callback.
        val headStr = itemStrHex.substring(0, 8)
        // 校验是否为有效历史记录
        if (HistoryFieldParser.parseHeadFlag(headStr) < ProtocolConstants.MIN_HISTORY_FLAG) {
            return
        }
        val historyType = HistoryFieldParser.parseHistoryType(headStr)

        // Field offsets are shifted by the 8 header chars.
        val pIndex = ByteUtil.hexToTen(itemStrHex.substring(0 + 8, 2 + 8))
        val ageNum = ByteUtil.hexToTen(itemStrHex.substring(2 + 8, 4 + 8))
        val sex = ByteUtil.hexToTen(itemStrHex.substring(4 + 8, 6 + 8))
        // Unlike the member list, these 4 height chars go to hexToTen without reordering the
        // bytes.
        val heightNum = ByteUtil.hexToTen(itemStrHex.substring(6 + 8, 10 + 8))
        val isAthlete = ByteUtil.hexToTen(itemStrHex.substring(10 + 8, 12 + 8)) == 1

        val weight = HistoryFieldParser.parseWeight(itemStrHex.substring(12 + 8, 16 + 8))
        val heartRate = HistoryFieldParser.parseHeartRate(itemStrHex.substring(16 + 8, 18 + 8))
        val impedanceStr = itemStrHex.substring(18 + 8, 20 + 8)
        var impedanceNum = 0
        // Impedance is read only when the flag is 01 and the item has at least 36 chars, so
        // 32-char items from onReceiveHistory04 always keep 0.
        if (impedanceStr == "01" && itemStrHex.length >= 28 + 8) {
            impedanceNum = HistoryFieldParser.parseImpedance(itemStrHex.substring(20 + 8, 28 + 8))
            if (deviceModel != null && deviceModel.deviceCalcuteType
                    .type == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect
                    .type
            ) { //设备运算类型修正
                // This is integer division, so 5237 becomes 523.
                impedanceNum = impedanceNum / 10
            }
        }
        // The delegate's sync model has its fields overwritten for every record before it is
        // attached to the result.
        val userModel: PPUserModel = getDelegate().getSyncHistoryUserModel()
        userModel.memberID = memberId

        userModel.PIndex = pIndex
        userModel.age = ageNum
        userModel.userHeight = heightNum
        userModel.sex = UserUtil.getEnumSexType(sex)
        userModel.isAthleteMode = isAthlete
        val bodyBaseModel = PPBodyBaseModel()
        bodyBaseModel.weight = weight
        bodyBaseModel.impedance = impedanceNum.toLong()
        bodyBaseModel.deviceModel = deviceModel
        bodyBaseModel.userModel = userModel
        bodyBaseModel.heartRate = heartRate
        // History records carry no foot length and are never marked as a live heart-rate reading.
        bodyBaseModel.footLen = 0
        bodyBaseModel.isHeartRating = false

        if (historyDataInterface != null) {
            historyDataInterface.monitorHistoryData(bodyBaseModel, historyType)
        }
    }

    override fun onUserHistorySync(historyData: String?) {
        if (!TextUtils.isEmpty(historyData)) {
            Logger.d("syncHistory item historyData = $historyData")
            // This path uses the short member ID length, while onAllHistorySync uses
            // MEMBER_ID_BYTES.
            val memberIdHexLen = HistoryFieldParser.SHORT_MEMBER_ID_BYTES * 2
            // TextUtils.isEmpty covers null, so the string is non-null past this check.
            if (historyData!!.length < memberIdHexLen) {
                Logger.d("syncHistory item historyData too short")
                return
            }
            val restHexLen = historyData.length - memberIdHexLen
            val memberIdHex = historyData.substring(0, memberIdHexLen)
            Logger.d("syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("syncHistory item memberId = $memberId")
            // 单条历史记录固定 18 字节 -> 36 个 hex 字符
            val count = restHexLen / 36
            // Trailing chars that don't fill a 36-char item are ignored, e.g. a rest of 80 gives 2
            // items and drops 8 chars.
            for (i in 0..<count) {
                val start = memberIdHexLen + i * 36
                val item = historyData.substring(start, start + 36)
                historyItem(memberId, item)
            }
        } else {
            Logger.d("syncHistory item historyData is null")
        }
    }

    /**
     * 同步缓存中的全部历史数据
     */
    override fun onAllHistorySync() {
        val historyData: String = stringBuffer.toString()
        if (!TextUtils.isEmpty(historyData)) {
            // The buffer is cleared before parsing, so it is reset even when the data then proves
            // too short.
            clearStringBuffer()
            Logger.d("syncHistory item historyData = $historyData")
            // This path expects the full-length member ID prefix rather than the short one.
            val memberIdHexLen = HistoryFieldParser.MEMBER_ID_BYTES * 2
            if (historyData.length < memberIdHexLen) {
                Logger.d("syncHistory item historyData too short")
                return
            }
            val restHexLen = historyData.length - memberIdHexLen
            val memberIdHex = historyData.substring(0, memberIdHexLen)
            Logger.d("syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("syncHistory item memberId = $memberId")
            // 减去成员ID后按单条 18 字节(36 hex)切分
            val count = restHexLen / 36
            if (count > 0) {
                for (i in 0..<count) {
                    val start = memberIdHexLen + i * 36
                    val itemStrHex: String =
                        historyData.substring(start, start + 36)
                    historyItem(memberId, itemStrHex)
                }
            }
        }
    }

    override fun onReceiveHistory04() {
        // The sync end is sent first, whether or not a listener is set.
        getDelegate().sendSyncHistoryEnd()
        if (historyDataInterface != null) {
            if (stringBuffer != null) {
                val receiveData = stringBuffer.toString()
                // 判断数据长度是否小于 26 个字符，截取 24-26 判断阻抗类型
                if (receiveData.length < 26) {
                    Logger.d("数据长度不足26个字符")
                    if (historyDataInterface != null) {
                        historyDataInterface.monitorHistoryFail()
                    }
                    return
                }
                // Chars 24-26 of the first record choose the record width for the whole buffer: 03
                // gives 16 bytes, any other value gives 18.
                val impedanceType = receiveData.substring(24, 26)
                // 阻抗类型是直流，解析出来应该是16个字节
                val eachItemDataLen: Int
                if (impedanceType.equals("03", ignoreCase = true)) {
                    Logger.d("阻抗类型是直流")
                    eachItemDataLen = 16
                } else {
                    Logger.d("阻抗类型不是直流")
                    eachItemDataLen = 18
                }
                // Records start at position 0 with no member ID prefix, e.g. 96 chars yields 3
                // items at width 16 or 2 items at width 18, leaving 24 chars unused.
                val arrCount = receiveData.length / (eachItemDataLen * 2)
                if (arrCount > 0) {
                    for (i in 0..<arrCount) {
                        val itemStrHex: String = receiveData.substring(
                            i * eachItemDataLen * 2,
                            (i + 1) * eachItemDataLen * 2
                        )
                        Logger.d("syncHistory item Hex = $itemStrHex")
                        // These records get an empty member ID.
                        historyItem("", itemStrHex)
                    }
                }
            }
            // The end callback is reached only after a successful split, not after
            // monitorHistoryFail.
            if (historyDataInterface != null) {
                historyDataInterface.monitorHistoryEnd(deviceModel)
            }
        }
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so the single instance is built once on the first
         * getInstance call.
         */
        private val instance1:ProtocalDorreDeviceHelper by lazy { ProtocalDorreDeviceHelper() }
         fun getInstance():ProtocalDorreDeviceHelper{
            return instance1
        }
    }
}
