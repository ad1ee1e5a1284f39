/*
 * Converts between the hex-string fields of a scale's Bluetooth protocol and app values. The
 * decoders take little-endian hex text cut from device packets and return weight, impedance, heart
 * rate, timestamps and unit type. The encoders turn a PPUserModel into hex payloads: user and
 * member id blocks, user info in two layouts, and a block of seven days of weights plus body
 * metrics. Every method is static and builds its result only from its arguments, the static fields
 * here and in TorreDeviceManager, and the system clock.
 */
package com.norveto.ppscale.business.forre;

import android.text.TextUtils;

import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.util.UserUtil;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.torre.TorreDeviceManager;
import com.norveto.ppscale.business.torre.HistoryFieldParser;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;
import com.norveto.ppscale.util.UnitUtil;

import java.math.BigDecimal;
import java.util.Date;

public class ForreHelper {
    /**
     * Request tag values are plain non-final ints; the numbers skip 3 and 5, so a new tag should
     * be checked against every value listed here.
     */
    public static int SEND_TAG_NORMAL = -1;
    public static int SEND_TAG_LOG = 1; // 发送日志tag值
    public static int SEND_TAG_HISTORY = 2; // 发送获取history数据tag值
    public static int SEND_TAG_WIFI_LIST = 4; // 发送获取wifi列表tag
    public static int SEND_TAG_INDEX_ACQUISITION = 6; // 发送获取历史数据所用index信息 tag
    public static int SEND_TAG_USER_LIST = 7; // 发送获取user列表数据的tag
    public static int SEND_TAG_MATHCH_USER = 8; // 发送获取userid 所用index信息 tag
    public static int SEND_TAG_CONFIG_WIFI_INFO = 9; // 发送配置信息 tag
    public static int SEND_TAG_ALL_HISTORY = 10; // 发送所有history数据tag值
    public static int SEND_TAG_USER_HISTORY = 11; // 发送用户所有history数据tag值

    //用于划分请求到底是wifi还是ssid or password or domain
    public static int CONFIG_WIFI_TAG_SSID = 1;
    public static int CONFIG_WIFI_TAG_PASSWORD = 2;
    public static int CONFIG_WIFI_TAG_DOMAIN = 3;

    /**
     * Matches a decimal point, one digit, then three nines and any further digits, as in the
     * ".2999" of "70.2999".
     */
    static String pattern = "\\.\\d{1}9{3}\\d*"; // 检测完体重后的多余数据

    public static int normalMtuLen = 244; // 默认的MTU
    /**
     * 默认用户数据--begin---
     */
    public static int userIdMormalLen = 64;
    public static int memberIdMormalLen = 64;

    /**
     * Reads the first 4 hex chars as low byte then high byte, swaps them and divides by 100;
     * "A41B" becomes 0x1BA4 = 7076, giving 70.76 kg. Input shorter than 4 chars throws
     * StringIndexOutOfBoundsException.
     */
    public static double getWeightKg(String weightHex) {
        String weightLowHex = weightHex.substring(0, 2);
        String weightHighHex = weightHex.substring(2, 4);
        int weightInt = ByteUtil.hexToTen(weightHighHex + weightLowHex);
        double weight = weightInt / 100.0;
        return weight;
    }

    /**
     * Same byte swap as getWeightKg but returns the raw hundredths, so "A41B" gives 7076.
     */
    public static int getWeightKgInt(String weightHex) {
        String weightLowHex = weightHex.substring(0, 2);
        String weightHighHex = weightHex.substring(2, 4);
        int weightInt = ByteUtil.hexToTen(weightHighHex + weightLowHex);
        return weightInt;
    }

    /**
     * Reverses four little-endian bytes from the first 8 hex chars; "10270000" becomes "00002710"
     * = 10000.
     */
    public static int getImpedance(String resistanceHex) {
        String resistanceHex_one = resistanceHex.substring(0, 2);
        String resistanceHex_two = resistanceHex.substring(2, 4);
        String resistanceHex_three = resistanceHex.substring(4, 6);
        String resistanceHex_four = resistanceHex.substring(6, 8);
        int resistence = ByteUtil.hexToTen(resistanceHex_four + resistanceHex_three + resistanceHex_two + resistanceHex_one);
        return resistence;
    }

    /**
     * The 4 little-endian bytes hold Unix seconds; they are reversed, parsed as a long and
     * formatted by DateUtil.
     */
    public static String getTime(String timeStampHex) {
        String dateOne = timeStampHex.substring(0, 2);
        String dateTwo = timeStampHex.substring(2, 4);
        String dateThree = timeStampHex.substring(4, 6);
        String dateFour = timeStampHex.substring(6, 8);
        long dateValue = ByteUtil.hexToTenL(dateFour + dateThree + dateTwo + dateOne);
        Date date = new Date();
        // Converts seconds to the milliseconds Date expects; "01000000" is 1 second, so 1000 ms.
        date.setTime(dateValue * 1000);
        String timeStr = DateUtil.formatDatetime(date);
        return timeStr;
    }

    /**
     * Same decoding as getTime, but returns epoch milliseconds instead of formatted text.
     */
    public static long getTimeL(String timeStampHex) {
        String dateOne = timeStampHex.substring(0, 2);
        String dateTwo = timeStampHex.substring(2, 4);
        String dateThree = timeStampHex.substring(4, 6);
        String dateFour = timeStampHex.substring(6, 8);
        long dateValue = ByteUtil.hexToTenL(dateFour + dateThree + dateTwo + dateOne);
        return dateValue * 1000;
    }

    public static PPUnitType getPpUnitType(String command) {
        // The unit code is the byte at hex chars 12-13, byte 6 counting from zero; UnitUtil maps
        // it to PPUnitType.
        int unitType = ByteUtil.hexToTen(command.substring(12, 14));

        return UnitUtil.unitTorre2PPUnit(unitType);
    }

    /**
     * @return 默认的用户数据发送给蓝牙
     */
    public static String getUseridHex(String userId, String memberId) {
        // Each id is converted to the hex of its characters and padded to 128 hex chars; an empty
        // or null id, user or member alike, is replaced by TorreDeviceManager.normalMemberId. The
        // user block always comes before the member block.
        String userIdHex = TextUtils.isEmpty(userId) ? TorreDeviceManager.normalMemberId : ByteUtil.autoPadZero(ByteUtil.stringToHexString(userId), userIdMormalLen * 2);
        String memberIdHex = TextUtils.isEmpty(memberId) ? TorreDeviceManager.normalMemberId : ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2);

        return String.format("%s%s", userIdHex, memberIdHex);
    }

    /**
     * @return 默认的用户数据 删除的
     */
    public static String getDeleteSendUseridHex(String userId, String memberId) {
        // Same as getUseridHex, except that empty ids are replaced by the delete defaults,
        // normalDeleteUId for the user and deleteNormalMemberId for the member.
        String userIdHex = TextUtils.isEmpty(userId) ? TorreDeviceManager.normalDeleteUId : ByteUtil.autoPadZero(ByteUtil.stringToHexString(userId), userIdMormalLen * 2);
        String memberIdHex = TextUtils.isEmpty(memberId) ? TorreDeviceManager.deleteNormalMemberId : ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2);

        return String.format("%s%s", userIdHex, memberIdHex);
    }

    public static int getHeartRate(String heartRateHex) {
        // "00" and "FF" mean no reading and map to 0; equals is case-sensitive, so only uppercase
        // "FF" is caught.
        if (heartRateHex.equals("00") || heartRateHex.equals("FF")) {
            return 0;
        }
        int heartRate = ByteUtil.hexToTen(heartRateHex);
        return heartRate;
    }

    /**
     * 协议(CF 封包)
     */
    public static String getSyncUserInfoCF608Hex(PPUserModel user) {
        Logger.d("syncUserInfo \u7ec4\u88c5\u7528\u6237\u4fe1\u606f");
        // user must not be null, since toString is called on it before any field is read.
        Logger.d("syncUserInfo user  = " + user.toString());
        /// 用户userId + memberId
        String userIdHex = HistoryFieldParser.getUserMemberIdHex(user.userID, user.memberID);
        Logger.v("syncUserInfo userIdHex = " + userIdHex);

        /// 年龄  1个字节
        String ageHex = ByteUtil.decimal2Hex(user.age);
        Logger.v("syncUserInfo ageHex = " + ageHex);

        /// 性别  1个字节
        String sexHex = ByteUtil.decimal2Hex(UserUtil.getEnumSex(user.sex));
        Logger.v("syncUserInfo sexHex = " + sexHex);

        /// 身高  小端模式 2个字节
        String highInHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(user.userHeight), 4);
        // Height is left-padded to 4 hex chars and byte-swapped, so 170 cm gives "00AA" and then
        // "AA00".
        String reverseHighInHex = ByteUtil.hexToLittleEndianMode(highInHex);
        Logger.v("syncUserInfo heightHex = " + reverseHighInHex);


        /// 用户序号
        String sportModeBinary = user.isAthleteMode ? "1" : "0";
        // PIndex is written as zero-padded 8-digit binary and substring(1, 8) drops the leftmost
        // digit, keeping 7 bits; 5 gives "00000101" and then "0000101". Only values 0 to 127 keep
        // their low bits intact, since longer binary strings are cut from the left.
        String userIndexBinaray = String.format("%8s", Integer.toBinaryString(user.PIndex)).replace(' ', '0').substring(1, 8);

        /// 第 0 bit 为 是否运动员
        String concatUserIndexBinary = userIndexBinaray + sportModeBinary;
        String concatUserIndexHex = ByteUtil.binaryToHex(concatUserIndexBinary);
        Logger.v("syncUserInfo userIndexHex = " + concatUserIndexHex + " userIndexBitnary:" + concatUserIndexBinary);

        /// 体重   小端模式 2个字节
        int weightKgInt = (int) ((user.weightKg + 0.005) * 100);
        String weightKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weightKgInt), 4);
        String weightLittleEndianKgHex = ByteUtil.hexToLittleEndianMode(weightKgHex);
        Logger.v("syncUserInfo weightHex = " + weightLittleEndianKgHex);

        /// value
        /**
         * 用户ID
         *   年龄(1)
         *   性别(1)
         *   身高(2)
         *   用户序号 + 运动员标记(1)
         *   体重(2特别的小端模式)
         */

        String lastPard = userIdHex + ageHex + sexHex + reverseHighInHex + concatUserIndexHex + weightLittleEndianKgHex;

        String allUserIdHex = lastPard;
        // The logged length is in bytes, half the hex length.
        Logger.d("syncUserInfo \u7ec4\u88c5\u7528\u6237\u4fe1\u606f\u5b8c\u6210 len = " + allUserIdHex.length() / 2 + "   userDataHex = " + allUserIdHex);

        return allUserIdHex;
    }

    /**
     * Unlike the CF layout, this one uses getUseridHex with its empty-id defaults, puts PIndex in
     * a whole byte, sends athlete mode as a separate 01 or 00 byte, and appends the current time.
     */
    public static String getSyncUserInfoHex(PPUserModel user) {
        Logger.d("syncUserInfo \u7ec4\u88c5\u7528\u6237\u4fe1\u606f");
        Logger.d("syncUserInfo user  = " + user.toString());
        /// 用户userId + memberId
        String userIdHex = getUseridHex(user.userID, user.memberID);
        Logger.v("syncUserInfo userIdHex = " + userIdHex);

        ///本地Id  1个字节
        String localIdHex = ByteUtil.decimal2Hex(user.PIndex);
        Logger.v("syncUserInfo localIdHex = " + localIdHex);

        /// 年龄  1个字节
        String ageHex = ByteUtil.decimal2Hex(user.age);
        Logger.v("syncUserInfo ageHex = " + ageHex);

        /// 性别  1个字节
        String sexHex = ByteUtil.decimal2Hex(UserUtil.getEnumSex(user.sex));
        Logger.v("syncUserInfo sexHex = " + sexHex);

        /// 身高  小端模式 2个字节
        String highInHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(user.userHeight), 4);
        String reverseHighInHex = ByteUtil.hexToLittleEndianMode(highInHex);
        Logger.v("syncUserInfo heightHex = " + reverseHighInHex);

        ///运动员模式
        String sportModeHex = user.isAthleteMode ? "01" : "00";
        Logger.v("syncUserInfo athleteModeHex = " + sportModeHex);


        ///用户修改时间
        String userInfoUpdateTimeHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(System.currentTimeMillis() / 1000), 8);
        String reverseUserInfoUpdateTimeHex = ByteUtil.hexToLittleEndianMode(userInfoUpdateTimeHex);
        Logger.v("syncUserInfo userInfoUpdateTimeHex = " + reverseUserInfoUpdateTimeHex);


        /// 体重   小端模式 2个字节
        int weightKgInt = (int) ((user.weightKg + 0.005) * 100);
        // Same rounding and byte swap as in the CF layout, so 70.256 kg gives "721B".
        String weightKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weightKgInt), 4);
        String weightLittleEndianKgHex = ByteUtil.hexToLittleEndianMode(weightKgHex);
        Logger.v("syncUserInfo weightHex = " + weightLittleEndianKgHex);

        /// value
        /**
         * 用户ID
         * 本地ID(1)
         *   年龄(1)
         *   性别(1)
         *   身高(2)
         *   运动模式(1)
         *   体重(2特别的小端模式)
         *   用户信息修改时间
         */

        String lastPard = userIdHex + localIdHex + ageHex + sexHex + reverseHighInHex + sportModeHex + weightLittleEndianKgHex + reverseUserInfoUpdateTimeHex;

        String allUserIdHex = lastPard;
        Logger.d("syncUserInfo \u7ec4\u88c5\u7528\u6237\u4fe1\u606f\u5b8c\u6210 len = " + allUserIdHex.length() / 2 + "   userDataHex = " + allUserIdHex);

        return allUserIdHex;
    }


    /**
     * 协议
     * 设置用户数据 七天体重
     */
    public static String getSyncUserSevenWeightInfoHex(PPUserModel user) {
        String userId = user.userID;
        String memberId = user.memberID;
        /// 用户userId + memberId
        String userIdHex = HistoryFieldParser.getUserMemberIdHex(userId, memberId);
        Logger.d("syncUserInfo \u7ec4\u88c57\u5929\u4f53\u91cd\u7528\u6237\u4fe1\u606f");
        Logger.d("syncUserInfo user  = " + user.toString());

        ///目标体重   小端模式 2个字节
        String targetWeightHex = getTargetWeightHex(user.targetWeight);
        Logger.v("syncUserInfo targetWeightHex = " + targetWeightHex);

        ///理想体重   小端模式 2个字节
        String idealWeightHex = getTargetWeightHex(user.ideaWeight);
        Logger.v("syncUserInfo ideaWeightHex = " + idealWeightHex);


        /// 体重保留7天的数据，多余的7天数据请丢弃
        int sevenDayDataNum = Math.min(user.userWeightArray == null ?
                0 : user.userWeightArray.length, 7);
        // At most the first 7 weights are sent and any beyond are dropped; a null array gives 0
        // entries, which leaves both builders empty.
        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(sevenDayDataNum));

        StringBuilder dataSb = new StringBuilder();
        StringBuilder timeSb = new StringBuilder();
        if (user.userWeightArray != null && sevenDayDataNum > 0) {
            for (int i = 0; i < sevenDayDataNum; i++) {
                // userWeightTimeArray is read with the same index, so it must be non-null and at
                // least as long as the weights used.
                double weightKg = user.userWeightArray[i];
                ///四舍五入
                int iWeight = (int) ((weightKg + 0.005) * 100);
                // Times are milliseconds converted to seconds; a negative time is replaced by the
                // current time. Each weight takes 2 swapped bytes and each time 4.
                long lTime = user.userWeightTimeArray[i] / 1000;
                if (lTime < 0) {
                    lTime = System.currentTimeMillis() / 1000;
                }
                Logger.v("syncUserInfo i:" + i + " iWeight:" + iWeight + " time:" + lTime);
                String iWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) iWeight), 4);
                String iLittleEndianWeightHex = ByteUtil.hexToLittleEndianMode(iWeightHex);

                String iTimeHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(lTime), 8);
                String iLittleEndianTimeHex = ByteUtil.hexToLittleEndianMode(iTimeHex);
                dataSb.append(iLittleEndianWeightHex);
                timeSb.append(iLittleEndianTimeHex);
            }
        }

        ///七天体重  小端模式
        dataSb = new StringBuilder(ByteUtil.autoPadZero(dataSb.toString(), 14 * 2));
        ///七天体重对应时间   小端模式
        timeSb = new StringBuilder(ByteUtil.autoPadZero(timeSb.toString(), 28 * 2));

        // Before logging, weights are padded to 14 bytes (7 × 2) and times to 28 bytes (7 × 4);
        // three entries give 12 and 24 hex chars, padded to 28 and 56.
        Logger.v("syncUserInfo sevenDayData = " + dataSb);
        Logger.v("syncUserInfo sevenDayDataTimeHex = " + timeSb);

        boolean isBMIFlag = user.bmi > 0;
        boolean isBodyFatFlag = user.bodyfat > 0;
        boolean isHeartRateFlag = user.heartRate > 0;
        boolean isMuscleRateFlag = user.muscleRate > 0;
        boolean isMuscleFlag = user.muscle > 0;
        boolean isBoneFlag = user.bone > 0;
        boolean isBoneRateFlag = user.boneRate > 0;
        boolean isWaterRateFlag = user.waterRate > 0;

        /// 脂肪模式 固定为 FF00
        String concatFatTypeDataHex = "FF00";
        Logger.v("syncUserInfo fatTypeHex = " + concatFatTypeDataHex);


        /// BMI 小端模式 2个字节
        String bmiKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.bmi * 100)), 4);
        String bmiKgLittleEndianHex = ByteUtil.hexToLittleEndianMode(bmiKgHex);
        Logger.v("syncUserInfo bmiHex = " + bmiKgLittleEndianHex);

        /// 脂肪率 小端模式 2个字节
        String fatKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.bodyfat * 100)), 4);
        String fatKgLittleEndianHex = ByteUtil.hexToLittleEndianMode(fatKgHex);
        Logger.v("syncUserInfo bodyfatHex = " + fatKgLittleEndianHex);

        /// 心率 小端模式 2个字节
        String heartRateHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(user.heartRate * 10), 4);
        String heartRateLittleEndianHex = ByteUtil.hexToLittleEndianMode(heartRateHex);
        Logger.v("syncUserInfo heartRateHex = " + heartRateLittleEndianHex);

        /// 肌肉率 小端模式 2个字节
        String musRateHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.muscleRate * 100)), 4);
        String musRateLittleEndianHex = ByteUtil.hexToLittleEndianMode(musRateHex);
        Logger.v("syncUserInfo muscleRateHex = " + musRateLittleEndianHex);


        /// 肌肉量 小端模式 2个字节
        String mucKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.muscle * 100)), 4);
        String mucKgLittleEndianHex = ByteUtil.hexToLittleEndianMode(mucKgHex);
        Logger.v("syncUserInfo muscleHex = " + mucKgLittleEndianHex);

        /// 骨量 小端模式 2个字节
        String boneKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.bone * 100)), 4);
        String boneKgLittleEndianHex = ByteUtil.hexToLittleEndianMode(boneKgHex);
        Logger.v("syncUserInfo boneHex = " + boneKgLittleEndianHex);

        /// 骨率 小端模式 2个字节
        String boneRateHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.boneRate * 100)), 4);
        String boneRateLittleEndianHex = ByteUtil.hexToLittleEndianMode(boneRateHex);
        Logger.v("syncUserInfo boneRateHex = " + boneRateLittleEndianHex);

        /// 水分率 小端模式 2个字节
        String waterRateHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((int) (user.waterRate * 100)), 4);
        String waterRateLittleEndianHex = ByteUtil.hexToLittleEndianMode(waterRateHex);
        Logger.v("syncUserInfo waterRateHex = " + waterRateLittleEndianHex);


        /// value
        /**
         * 用户ID
         * 目标体重(2特别的小端模式)
         * 理想体重(2特别的小端模式)
         * 设备状态(1）  00
         * 保留的7天体重,数据不够，填0
         * 保留的7天时间戳,数据不够，填0
         * 脂肪模式   FF00
         * BMI,乘以100
         * 脂肪率,乘以100
         * 心率,乘以10
         * 肌肉率,乘以100
         * 肌肉量,乘以100
         * 骨量,乘以100
         * 骨率,乘以100
         * 水分率,乘以100
         */
        String lastPard = userIdHex +
                targetWeightHex +
                idealWeightHex +
                "00" +
                dataSb +
                timeSb +
                concatFatTypeDataHex +
                bmiKgLittleEndianHex +
                fatKgLittleEndianHex +
                heartRateLittleEndianHex +
                musRateLittleEndianHex +
                mucKgLittleEndianHex +
                boneKgLittleEndianHex +
                boneRateLittleEndianHex +
                waterRateLittleEndianHex;
        // After the id block there are 65 bytes when every value fits its width: 2 + 2 + 1 status
        // + 14 + 28 + 2 fat mode + 8 metrics × 2.
        Logger.d("syncUserInfo \u7ec4\u88c5\u7528\u6237\u4e03\u5929\u4f53\u91cd\u4fe1\u606f\u5b8c\u6210 len = " + lastPard.length() / 2 + "   userDataHex = " + lastPard);

        return lastPard;
    }

    /**
     * Builds the BigDecimal from the decimal text, so 65.35 times 100 is exactly 6535 = 0x1987,
     * sent as "8719". intValue truncates, so 65.359 also gives 6535.
     */
    private static String getTargetWeightHex(double weightKg) {
        BigDecimal decimalWeightKg = new BigDecimal(String.valueOf(weightKg));
        BigDecimal mulDec = decimalWeightKg.multiply(new BigDecimal("100"));

        int targetWeightKgInt = mulDec.intValue();
        String tatgetWeightKgHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(targetWeightKgInt), 4);
        String tatgetWeightKgLittleEndianHex = ByteUtil.hexToLittleEndianMode(tatgetWeightKgHex);

        return tatgetWeightKgLittleEndianHex;
    }

    public static String weightKgToHex(double weightKg) {
        // Same rounding as the sync methods, 70.256 kg giving 7026, but longToHexAndSpecLen
        // supplies the 4-char width before the byte swap, giving "721B".
        return ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((int) ((weightKg + 0.005) * 100.0), 4));
    }
}
