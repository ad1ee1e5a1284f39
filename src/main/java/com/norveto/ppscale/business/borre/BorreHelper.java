/*
 * Converts user profiles and weight history into hex-string payloads for a scale device, and reads
 * weight, unit, impedance, heart-rate and timestamp fields out of hex strings received from it.
 * Every method is static, and the only shared state is the public static constants below. Encoders
 * build each field as a fixed-width hex piece, put multi-byte numbers through
 * ByteUtil.hexToLittleEndianMode, and join the pieces in a fixed order, so every byte offset after
 * a field depends on the widths of the fields before it. Decoders take a hex string that starts at
 * the wanted field and read fixed character offsets, two hex characters per byte, putting the low
 * byte first back at the end.
 */
package com.norveto.ppscale.business.borre;

import android.text.TextUtils;

import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.util.PPUtil;
import com.dornenex.ppbase.util.UserUtil;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.torre.TorreDeviceManager;
import com.norveto.ppscale.business.torre.HistoryFieldParser;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;
import com.norveto.ppscale.util.UnitUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

public class BorreHelper {
    /**
     * Id field widths in bytes. Each id is padded to twice this many hex characters, so 64 gives
     * 128.
     */
    public static int memberIdMormalLen = 64;
    public static int userIdMormalLen = 64;
    /**
     * Packet length limit in bytes, exposed for callers that split payloads.
     */
    public static int normalMtuLen = 244;
    /**
     * Regular expression for a dot, one digit, three nines and any further digits, so it matches
     * the ".1999" in "65.1999".
     */
    static       String pattern          = "\\.\\d{1}9{3}\\d*";

    /**
     * Integer tag codes that name the kind of payload sent or requested. The CONFIG_WIFI_TAG_*
     * values number the SSID, password and domain fields of a Wi-Fi setup.
     */
    public static int SEND_TAG_NORMAL            = -1;
    public static int SEND_TAG_LOG               = 1;
    public static int SEND_TAG_HISTORY           = 2;
    public static int SEND_TAG_WIFI_LIST         = 4;
    public static int CONFIG_WIFI_TAG_SSID       = 1;
    public static int CONFIG_WIFI_TAG_PASSWORD   = 2;
    public static int CONFIG_WIFI_TAG_DOMAIN     = 3;
    public static int SEND_TAG_INDEX_ACQUISITION = 6;
    public static int SEND_TAG_USER_LIST = 7;

    public static int              SEND_TAG_MATHCH_USER = 8;
    public static int              SEND_TAG_CONFIG_WIFI_INFO = 9;

    public static int                         SEND_TAG_ALL_HISTORY       = 10;
    public static int                         SEND_TAG_USER_HISTORY      = 11;
    /**
     * 获取 userId 和 memberId 的组合 hex字符串
     *
     * @param userId
     * @param memberId
     * @return userId 和 memberId 的组合 hex字符串
     */
    public static String getDeleteSendUseridHex(String userId, String memberId) {
        String userIdHex;
        // An empty or null userId falls back to the TorreDeviceManager.normalDeleteUId constant. A
        // non-empty one is turned to hex and padded by autoPadZero to userIdMormalLen * 2 = 128
        // characters. The memberId is handled the same way with deleteNormalMemberId, and the two
        // halves are joined with the user id first.
        if (TextUtils.isEmpty(userId)) {
            userIdHex = TorreDeviceManager.normalDeleteUId;
        } else {
            userIdHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(userId), userIdMormalLen * 2);
        }
        String memberIdHex;
        if (TextUtils.isEmpty(memberId)) {
            memberIdHex = TorreDeviceManager.deleteNormalMemberId;
        } else {
            memberIdHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2);
        }
        String userIdAndMemberId = String.format("%s%s", userIdHex, memberIdHex);
        return userIdAndMemberId;
    }
    /**
     * Works like getDeleteSendUseridHex except for the fallback: TorreDeviceManager.normalMemberId
     * stands in for either id when it is empty. getSyncUserInfoHex uses this as the leading field
     * of its payload.
     */
    public static String getUseridHex(String userId, String memberId) {
        String userIdHex;
        if (TextUtils.isEmpty(userId)) {
            userIdHex = TorreDeviceManager.normalMemberId;
        } else {
            userIdHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(userId), userIdMormalLen * 2);
        }
        String memberIdHex;
        if (TextUtils.isEmpty(memberId)) {
            memberIdHex = TorreDeviceManager.normalMemberId;
        } else {
            memberIdHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2);
        }
        String userIdAndMemberId = String.format("%s%s", userIdHex, memberIdHex);
        return userIdAndMemberId;
    }

    /**
     * Adding 0.005 before scaling rounds to the nearest hundredth instead of truncating. For
     * example, 65.3 gives (65.305 * 100) = 6530.5, which the cast makes 6530 = 0x1982, a 4-digit
     * field "1982" that is then byte-swapped to "8219".
     */
    public static String weightKgToHex(double weightKg) {
        return ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((int)((weightKg+0.005)*100), 4));
    }

    /**
     * The unit code is the seventh byte, characters 12 to 14, of the hex passed in.
     * UnitUtil.unitTorre2PPUnit maps that device code to a PPUnitType.
     */
    public static PPUnitType getPpUnitType(String dataHex) {
        String unitHexString = dataHex.substring(12, 14);
        int unitTen = ByteUtil.hexToTen(unitHexString);
        PPUnitType unitType = UnitUtil.unitTorre2PPUnit(unitTen);
        return unitType;
    }

    /**
     * The first two bytes hold weight in hundredths of a kilogram, low byte first. The bytes are
     * swapped back before parsing, so "8219" becomes "1982" = 6530, which returns 65.3.
     */
    public static double getWeightKg(String dataHex) {
        String weightHex = dataHex.substring(0, 2);
        String weightHex2 = dataHex.substring(2, 4);
        int i = ByteUtil.hexToTen(weightHex2 + weightHex);
        return i/100.0;
    }
    /**
     * Same two-byte read as getWeightKg, but it returns the raw hundredths, 6530 for "8219",
     * without dividing.
     */
    public static int getWeightKgInt(String dataHex) {
        String weightHex = dataHex.substring(0, 2);
        String weightHex2 = dataHex.substring(2, 4);
        int i = ByteUtil.hexToTen(weightHex2 + weightHex);
        return i;
    }

    /**
     * Takes a single byte. "00" and "FF" both count as no reading and give 0, and any other value
     * is parsed as plain hex, so "48" gives 72.
     */
    public static int getHeartRate(String dataHex) {
        if (dataHex.equals("00") || dataHex.equals("FF")) {
            return 0;
        } else {
            return ByteUtil.hexToTen(dataHex);
        }
    }

    /**
     * Reads a 4-byte value stored low byte first by reversing the byte pairs before parsing. For
     * example, "10270000" becomes "00002710" = 10000.
     */
    public static int getImpedance(String dataHex) {
        String impedance1 = dataHex.substring(0, 2);
        String impedance2 = dataHex.substring(2, 4);
        String impedance3 = dataHex.substring(4, 6);
        String impedance4 = dataHex.substring(6, 8);
        String impedanceAllHex = impedance4 + impedance3 + impedance2 + impedance1;
        int impedanceTen = ByteUtil.hexToTen(impedanceAllHex);
        return impedanceTen;
    }

    /**
     * The 4 bytes are Unix seconds stored low byte first. They are multiplied by 1000 for
     * java.util.Date and then formatted by DateUtil.formatDatetime.
     */
    public static String getTime(String dataHex) {
        String time1 = dataHex.substring(0, 2);
        String time2 = dataHex.substring(2, 4);
        String time3 = dataHex.substring(4, 6);
        String time4 = dataHex.substring(6, 8);
        String timeHexString = time4 + time3 + time2 + time1;
        long timeStamp = ByteUtil.hexToTenL(timeHexString);
        Date date = new Date();
        date.setTime(timeStamp * 1000);
        return DateUtil.formatDatetime(date);
    }

    /**
     * Same byte reversal as getTime, but it returns epoch milliseconds instead of a formatted
     * string.
     */
    public static long getTimeL(String dataHex) {
        String time1 = dataHex.substring(0, 2);
        String time2 = dataHex.substring(2, 4);
        String time3 = dataHex.substring(4, 6);
        String time4 = dataHex.substring(6, 8);
        String timeHexString = time4 + time3 + time2 + time1;
        long timeStamp = ByteUtil.hexToTenL(timeHexString);
        return timeStamp * 1000;
    }

    /**
     * Builds the user-info payload with getUseridHex ids, then the local index, age, sex, height,
     * athlete flag, weight and the current time. The time is taken when the method is called, not
     * from the user model.
     */
    public static String getSyncUserInfoHex(PPUserModel user) {
        Logger.d("syncUserInfo 组装用户信息");
        Logger.d("syncUserInfo user  = " + user.toString());

        String useridHex = getUseridHex(user.userID, user.memberID);
        Logger.v("syncUserInfo userIdHex = " + useridHex);

        // decimal2Hex is used here without left padding, unlike the height and weight fields, so
        // the width of this field and of age and sex is whatever decimal2Hex returns.
        String localIdHex = ByteUtil.decimal2Hex(user.PIndex);
        Logger.v("syncUserInfo localIdHex = " + localIdHex);

        String ageHex = ByteUtil.decimal2Hex(user.age);
        Logger.v("syncUserInfo ageHex = " + ageHex);

        String sexHex = ByteUtil.decimal2Hex(UserUtil.getEnumSex(user.sex));
        Logger.v("syncUserInfo sexHex = " + sexHex);

        String userHeightHex = ByteUtil.decimal2Hex(user.userHeight);
        // Height is padded to 4 hex digits and then byte-swapped, so 170 gives "AA", then "00AA",
        // then "AA00".
        String reverseUserHegihtHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(userHeightHex, 4));
        Logger.v("syncUserInfo heightHex = " + reverseUserHegihtHex);

        String athleteModeHex;
        if (user.isAthleteMode) {
            athleteModeHex = "01";
        } else {
            athleteModeHex = "00";
        }
        Logger.v("syncUserInfo athleteModeHex = " + athleteModeHex);


        // Current Unix seconds, held in ageHexString, are padded to 8 hex digits (4 bytes) and
        // byte-swapped for the update-time field.
        long time = System.currentTimeMillis() / 1000;
        String ageHexString = ByteUtil.decimal2Hex(time);
        ageHexString = ByteUtil.autoLeftPadZero(ageHexString, 8);
        String reverseMeasureTimeHexString = ByteUtil.hexToLittleEndianMode(ageHexString);
        Logger.v("syncUserInfo userInfoUpdateTimeHex = " + reverseMeasureTimeHexString);

        double weight = user.weightKg;
        // Same round-to-hundredths as weightKgToHex: 65.3 kg gives 6530, which becomes "1982" and
        // then "8219".
        int iWeight = (int) ((weight + 0.005)*100);
        String weightHex = ByteUtil.decimal2Hex(iWeight);
        weightHex = ByteUtil.autoLeftPadZero(weightHex, 4);
        weightHex = ByteUtil.hexToLittleEndianMode(weightHex);
        Logger.v("syncUserInfo weightHex = " + weightHex);

        // The field order here is the byte layout the device reads, and the logged len is the byte
        // count, which is the hex length divided by 2.
        String userInfoDataHex = String.format("%s%s%s%s%s%s%s%s", useridHex, localIdHex, ageHex, sexHex, reverseUserHegihtHex, athleteModeHex, weightHex, reverseMeasureTimeHexString);
        Logger.d("syncUserInfo 组装用户信息完成" + " len = " + userInfoDataHex.length() / 2 + "   userDataHex = " + userInfoDataHex);

        return userInfoDataHex;

    }

    /**
     * A variant of the user-info payload without the local-index and time fields. It takes ids
     * from HistoryFieldParser.getUserIdHex and packs the user index and athlete flag into one
     * byte.
     */
    public static String getSyncUserInfoCF608Hex(PPUserModel user) {
        Logger.d("syncUserInfo 组装用户信息");
        Logger.d("syncUserInfo user  = " + user.toString());

        // Ids come from HistoryFieldParser.getUserIdHex rather than getUseridHex, so their
        // fallback and width are set there.
        String useridHex = HistoryFieldParser.getUserIdHex(user.userID, user.memberID);
        Logger.v("syncUserInfo userIdHex = " + useridHex);

        String ageHex = ByteUtil.decimal2Hex(user.age);
        Logger.v("syncUserInfo ageHex = " + ageHex);

        String sexHex = ByteUtil.decimal2Hex(UserUtil.getEnumSex(user.sex));
        Logger.v("syncUserInfo sexHex = " + sexHex);

        String userHeightHex = ByteUtil.decimal2Hex(user.userHeight);
        String reverseUserHegihtHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(userHeightHex, 4));
        Logger.v("syncUserInfo heightHex = " + reverseUserHegihtHex);

        String athleteModeBit;
        if (user.isAthleteMode) {
            athleteModeBit = "1";
        } else {
            athleteModeBit = "0";
        }
        // 7 bits of the user index followed by 1 athlete mode bit
        String peopleBit = String.format("%8s", Integer.toBinaryString(user.PIndex)).replace(' ', '0');
        // The index is zero-padded to 8 binary digits, the leading digit is dropped, and the
        // athlete bit is appended, which gives (PIndex << 1) | athlete for PIndex 0 to 127. For
        // example, PIndex 3 with athlete mode gives "00000011", then "0000011", then "00000111" =
        // 0x07. For values above 255 the binary string is longer than 8 digits, and substring(1,
        // 8) takes its second to eighth leading digits.
        peopleBit = peopleBit.substring(1, 8);
        String athleteModeBitString = peopleBit+athleteModeBit;
        String athleteModeHex = ByteUtil.binaryToHex(athleteModeBitString);
        Logger.v("syncUserInfo userIndexHex = " + athleteModeHex + " userIndexBitnary:" + athleteModeBitString);

        double weight = user.weightKg;
        int iWeight = (int) ((weight + 0.005)*100);
        String weightHex = ByteUtil.decimal2Hex(iWeight);
        weightHex = ByteUtil.autoLeftPadZero(weightHex, 4);
        weightHex = ByteUtil.hexToLittleEndianMode(weightHex);
        Logger.v("syncUserInfo weightHex = " + weightHex);

        // Byte layout is id, age, sex, two-byte height, index/athlete byte and two-byte weight.
        String userInfoDataHex = String.format("%s%s%s%s%s%s", useridHex, ageHex, sexHex, reverseUserHegihtHex, athleteModeHex, weightHex);
        Logger.d("syncUserInfo 组装用户信息完成" + " len = " + userInfoDataHex.length() / 2 + "   userDataHex = " + userInfoDataHex);

        return userInfoDataHex;

    }

    /**
     * Same payload as getSyncUserInfoCF608Hex, with a 12-byte user-name field added at the end.
     */
    public static String getSyncUserInfoBorreAHex(PPUserModel user) {
        Logger.d("syncUserInfo 组装用户信息");
        Logger.d("syncUserInfo user  = " + user.toString());

        String useridHex = HistoryFieldParser.getUserIdHex(user.userID, user.memberID);
        Logger.v("syncUserInfo userIdHex = " + useridHex);

        String ageHex = ByteUtil.decimal2Hex(user.age);
        Logger.v("syncUserInfo ageHex = " + ageHex);

        String sexHex = ByteUtil.decimal2Hex(UserUtil.getEnumSex(user.sex));
        Logger.v("syncUserInfo sexHex = " + sexHex);

        String userHeightHex = ByteUtil.decimal2Hex(user.userHeight);
        String reverseUserHegihtHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(userHeightHex, 4));
        Logger.v("syncUserInfo heightHex = " + reverseUserHegihtHex);

        String athleteModeBit;
        if (user.isAthleteMode) {
            athleteModeBit = "1";
        } else {
            athleteModeBit = "0";
        }
        // 7 bits of the user index followed by 1 athlete mode bit
        String peopleBit = String.format("%8s", Integer.toBinaryString(user.PIndex)).replace(' ', '0');
        peopleBit = peopleBit.substring(1, 8);
        String athleteModeBitString = peopleBit+athleteModeBit;
        String athleteModeHex = ByteUtil.binaryToHex(athleteModeBitString);
        Logger.v("syncUserInfo userIndexHex = " + athleteModeHex + " userIndexBitnary:" + athleteModeBitString);

        double weight = user.weightKg;
        int iWeight = (int) ((weight + 0.005)*100);
        String weightHex = ByteUtil.decimal2Hex(iWeight);
        weightHex = ByteUtil.autoLeftPadZero(weightHex, 4);
        weightHex = ByteUtil.hexToLittleEndianMode(weightHex);
        Logger.v("syncUserInfo weightHex = " + weightHex);

        // Always 24 hex digits (12 bytes), so the total length does not depend on the name.
        String userNameHex = getUserNameHex(user.userName);
        Logger.v("syncUserInfo userNameHex = " + userNameHex);

        String userInfoDataHex = String.format("%s%s%s%s%s%s%s", useridHex, ageHex, sexHex, reverseUserHegihtHex, athleteModeHex, weightHex, userNameHex);
        Logger.d("syncUserInfo 组装用户信息完成" + " len = " + userInfoDataHex.length() / 2 + "   userDataHex = " + userInfoDataHex);

        return userInfoDataHex;

    }

    /**
     * Converts a name into a fixed 12-byte field of character codes.
     */
    private static String getUserNameHex(String userName) {
        String userNameHex;
        // A name with any character outside ASCII letters and digits, including a space, is
        // replaced whole by 12 zero bytes.
        if (userName.matches(".*[^a-zA-Z0-9].*")) {
            // 转换成000000000000000000000000
            userNameHex = "000000000000000000000000";
            Logger.v("syncUserInfo userName = " + userName + " contains invalid characters, return 24 zeros");
        } else {

            StringBuilder builder = new StringBuilder();
            // Each character becomes two uppercase hex digits of its code, so "Tom" gives
            // "546F6D".
            for (char c : userName.toCharArray()) {
                // 转换为十进制，再转换为两位十六进制
                builder.append(String.format("%02X", (int) c));
            }
            userNameHex = builder.toString();


            Logger.v("syncUserInfo userName = " + userName + " filter to hex:" + userNameHex);
            // Hex longer than 24 digits is cut, which keeps only the first 12 characters. Shorter
            // hex is right-padded with '0', so "546F6D" becomes "546F6D000000000000000000" and an
            // empty name becomes 24 zeros.
            if (userNameHex.length() > 24) {
                userNameHex = userNameHex.substring(0, 24);
            } else if (userNameHex.length() < 24) {
                userNameHex = String.format("%-24s", userNameHex).replace(' ', '0');
            }
        }
        return userNameHex;
    }

    /**
     * Builds the history payload from the ids, target and ideal weights, a zero byte, up to seven
     * weights and their times, the literal "FF00", and eight two-byte body metrics.
     */
    public static String getSyncUserSevenWeightInfoHex(PPUserModel user) {
        String useridHex = HistoryFieldParser.getUserIdHex(user.userID, user.memberID);
        Logger.d("syncUserInfo 组装7天体重用户信息");
        Logger.d("syncUserInfo user  = " + user.toString());

        String targetWeight = getTargetWeightHex(user.targetWeight);
        Logger.v("syncUserInfo targetWeightHex = " + targetWeight);

        String ideaWeight = getTargetWeightHex(user.ideaWeight);
        Logger.v("syncUserInfo ideaWeightHex = " + ideaWeight);

        // 用户的体重信息
        StringBuilder sevenDayDataHex = new StringBuilder();
        double[] userWeightArray = user.userWeightArray;
        long[] userWeightTimeArray = user.userWeightTimeArray;
        // Only the last seven entries are kept, taken from the end of each array separately, so
        // the weight and time arrays are trimmed on their own.
        if (userWeightArray != null  && userWeightArray.length > 7) {
            userWeightArray = Arrays.copyOfRange(userWeightArray, userWeightArray.length - 7, userWeightArray.length);

        }
        if (userWeightTimeArray != null && userWeightTimeArray.length > 7) {
            userWeightTimeArray = Arrays.copyOfRange(userWeightTimeArray, userWeightTimeArray.length - 7, userWeightTimeArray.length);
        }
        // The count follows the weight array, and the loop below reads userWeightTimeArray at the
        // same indexes.
        int sevenDayDataNum = Math.min(userWeightArray != null ? userWeightArray.length : 0, 7);


        String sevenDayDataNumHex = ByteUtil.decimal2Hex(sevenDayDataNum);
        Logger.v("syncUserInfo sevenDayDataNum = " + sevenDayDataNumHex);

        StringBuilder sevenDayWeightBuilder = new StringBuilder();
        StringBuilder sevenDayTimeBuilder = new StringBuilder();
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (int i = 0; i < sevenDayDataNum; i++) {
                double weight = userWeightArray[i];
                int iWeight = (int) ((weight + 0.005)*100);
                // Stored times are in milliseconds and sent as seconds. A negative value is
                // replaced by the current time.
                long time = userWeightTimeArray[i]/1000;
                if (time < 0) {
                    time = System.currentTimeMillis() / 1000;
                }
                Logger.v("syncUserInfo i:" + i + " iWeight:" + iWeight + " time:" + time);


                String weight7DayHex = ByteUtil.decimal2Hex(iWeight);
                weight7DayHex = ByteUtil.autoLeftPadZero(weight7DayHex, 4);
                weight7DayHex = ByteUtil.hexToLittleEndianMode(weight7DayHex);
                sevenDayWeightBuilder.append(weight7DayHex);

                String time7DayHex = ByteUtil.decimal2Hex(time);
                time7DayHex = ByteUtil.autoLeftPadZero(time7DayHex, 8);
                time7DayHex = ByteUtil.hexToLittleEndianMode(time7DayHex);
                sevenDayTimeBuilder.append(time7DayHex);
            }
        }



        // Both blocks are padded to a fixed size by autoPadZero: 7 weights × 2 bytes = 28 hex
        // digits, and 7 times × 4 bytes = 56 hex digits. This keeps the fields after them at fixed
        // offsets when fewer than seven readings exist.
        sevenDayDataHex.append(ByteUtil.autoPadZero(sevenDayWeightBuilder.toString(), 7 * 2 * 2));
        StringBuilder sevenDayDataTimeHex = new StringBuilder(ByteUtil.autoPadZero(sevenDayTimeBuilder.toString(), 7 * 4 * 2));
        Logger.v("syncUserInfo sevenDayData = " + sevenDayDataHex);
        Logger.v("syncUserInfo sevenDayDataTimeHex = " + sevenDayDataTimeHex.toString());




        boolean hasInfo = (user.bmi > 0) || (user.bodyfat > 0) || (user.heartRate != 0) || (user.muscleRate > 0) || (user.muscle > 0) || (user.bone > 0) || (user.boneRate > 0)
                || (user.waterRate > 0);
        // Constant two-byte field sent in every payload. It does not depend on hasInfo or on the
        // user.
        String fatTypeHex = "FF00";
        Logger.v("syncUserInfo fatTypeHex = " + fatTypeHex);


        // Percent and BMI style values go through PPUtil.keep1Point1, are scaled by 100 and
        // truncated. For example, a BMI of 22.5 gives 2250 = 0x08CA, sent as "CA08".
        String bmiHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.bmi) * 100));
        bmiHex = ByteUtil.autoLeftPadZero(bmiHex, 4);
        bmiHex = ByteUtil.hexToLittleEndianMode(bmiHex);
        Logger.v("syncUserInfo bmiHex = " + bmiHex);

        String bodyfatHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.bodyfat) * 100));
        bodyfatHex = ByteUtil.autoLeftPadZero(bodyfatHex, 4);
        bodyfatHex = ByteUtil.hexToLittleEndianMode(bodyfatHex);
        Logger.v("syncUserInfo bodyfatHex = " + bodyfatHex);

        // Heart rate is sent in tenths, so 72 bpm gives 720 = 0x02D0, sent as "D002".
        String heartRateHex = ByteUtil.decimal2Hex(user.heartRate * 10);
        heartRateHex = ByteUtil.autoLeftPadZero(heartRateHex, 4);
        heartRateHex = ByteUtil.hexToLittleEndianMode(heartRateHex);
        Logger.v("syncUserInfo heartRateHex = " + heartRateHex);

        String muscleRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.muscleRate) * 100));
        muscleRateHex = ByteUtil.autoLeftPadZero(muscleRateHex, 4);
        muscleRateHex = ByteUtil.hexToLittleEndianMode(muscleRateHex);
        Logger.v("syncUserInfo muscleRateHex = " + muscleRateHex);

        // Muscle and bone masses are converted by PPUtil.xmToIntValue with the Point005 accuracy
        // type rather than by a fixed ×100.
        String muscleHex = ByteUtil.decimal2Hex(PPUtil.xmToIntValue(user.muscle, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()));
        muscleHex = ByteUtil.autoLeftPadZero(muscleHex, 4);
        muscleHex = ByteUtil.hexToLittleEndianMode(muscleHex);
        Logger.v("syncUserInfo muscleHex = " + muscleHex);

        String boneHex = ByteUtil.decimal2Hex(PPUtil.xmToIntValue(user.bone, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()));
        boneHex = ByteUtil.autoLeftPadZero(boneHex, 4);
        boneHex = ByteUtil.hexToLittleEndianMode(boneHex);
        Logger.v("syncUserInfo boneHex = " + boneHex);

        String boneRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.boneRate) * 100));
        boneRateHex = ByteUtil.autoLeftPadZero(boneRateHex, 4);
        boneRateHex = ByteUtil.hexToLittleEndianMode(boneRateHex);
        Logger.v("syncUserInfo boneRateHex = " + boneRateHex);

        String waterRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.waterRate) * 100));
        waterRateHex = ByteUtil.autoLeftPadZero(waterRateHex, 4);
        waterRateHex = ByteUtil.hexToLittleEndianMode(waterRateHex);
        Logger.v("syncUserInfo waterRateHex = " + waterRateHex);


        // The order and widths here are the layout the device reads: id, 2-byte target, 2-byte
        // ideal weight, 1 zero byte, 14 weight bytes, 28 time bytes, "FF00", then eight 2-byte
        // metrics.
        String userDataHex = String.format("%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s", useridHex, targetWeight, ideaWeight, "00", sevenDayDataHex.toString(), sevenDayDataTimeHex.toString(), fatTypeHex, bmiHex, bodyfatHex, heartRateHex, muscleRateHex, muscleHex, boneHex, boneRateHex, waterRateHex);

        Logger.d("syncUserInfo 组装用户七天体重信息完成" + " len = " + userDataHex.length() / 2 + "   userDataHex = " + userDataHex);

        return userDataHex;
    }

    /**
     * Same layout as getSyncUserSevenWeightInfoHex, but it keeps up to 14 readings, so its weight
     * and time blocks are twice as long.
     */
    public static String getSyncUser14WeightInfoHex(PPUserModel user) {
        String useridHex = HistoryFieldParser.getUserIdHex(user.userID, user.memberID);
        Logger.d("syncUserInfo 组装7天体重用户信息");
        Logger.d("syncUserInfo user  = " + user.toString());

        String targetWeight = getTargetWeightHex(user.targetWeight);
        Logger.v("syncUserInfo targetWeightHex = " + targetWeight);

        String ideaWeight = getTargetWeightHex(user.ideaWeight);
        Logger.v("syncUserInfo ideaWeightHex = " + ideaWeight);

        // 用户的体重信息
        StringBuilder sevenDayDataHex = new StringBuilder();
        double[] userWeightArray = user.userWeightArray;
        long[] userWeightTimeArray = user.userWeightTimeArray;
        // Trimming keeps the last 14 entries of each array separately, as the seven-entry version
        // does with 7.
        if (userWeightArray != null  && userWeightArray.length > 14) {
            userWeightArray = Arrays.copyOfRange(userWeightArray, userWeightArray.length - 14, userWeightArray.length);

        }
        if (userWeightTimeArray != null && userWeightTimeArray.length > 14) {
            userWeightTimeArray = Arrays.copyOfRange(userWeightTimeArray, userWeightTimeArray.length - 14, userWeightTimeArray.length);
        }
        int sevenDayDataNum = Math.min(userWeightArray != null ? userWeightArray.length : 0, 14);


        String sevenDayDataNumHex = ByteUtil.decimal2Hex(sevenDayDataNum);
        Logger.v("syncUserInfo sevenDayDataNum = " + sevenDayDataNumHex);

        StringBuilder sevenDayWeightBuilder = new StringBuilder();
        StringBuilder sevenDayTimeBuilder = new StringBuilder();
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (int i = 0; i < sevenDayDataNum; i++) {
                double weight = userWeightArray[i];
                int iWeight = (int) ((weight + 0.005)*100);
                long time = userWeightTimeArray[i]/1000;
                if (time < 0) {
                    time = System.currentTimeMillis() / 1000;
                }
                Logger.v("syncUserInfo i:" + i + " iWeight:" + iWeight + " time:" + time);


                String weight7DayHex = ByteUtil.decimal2Hex(iWeight);
                weight7DayHex = ByteUtil.autoLeftPadZero(weight7DayHex, 4);
                weight7DayHex = ByteUtil.hexToLittleEndianMode(weight7DayHex);
                sevenDayWeightBuilder.append(weight7DayHex);

                String time7DayHex = ByteUtil.decimal2Hex(time);
                time7DayHex = ByteUtil.autoLeftPadZero(time7DayHex, 8);
                time7DayHex = ByteUtil.hexToLittleEndianMode(time7DayHex);
                sevenDayTimeBuilder.append(time7DayHex);
            }
        }



        // The padding widths are 14 × 2 bytes = 56 hex digits for weights and 14 × 4 bytes = 112
        // hex digits for times.
        sevenDayDataHex.append(ByteUtil.autoPadZero(sevenDayWeightBuilder.toString(), 7 * 2 * 2 * 2));
        StringBuilder sevenDayDataTimeHex = new StringBuilder(ByteUtil.autoPadZero(sevenDayTimeBuilder.toString(), 7 * 2 * 4 * 2));
        Logger.v("syncUserInfo sevenDayData = " + sevenDayDataHex);
        Logger.v("syncUserInfo sevenDayDataTimeHex = " + sevenDayDataTimeHex.toString());




        boolean hasInfo = (user.bmi > 0) || (user.bodyfat > 0) || (user.heartRate != 0) || (user.muscleRate > 0) || (user.muscle > 0) || (user.bone > 0) || (user.boneRate > 0)
                || (user.waterRate > 0);
        String fatTypeHex = "FF00";
        Logger.v("syncUserInfo fatTypeHex = " + fatTypeHex);


        String bmiHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.bmi) * 100));
        bmiHex = ByteUtil.autoLeftPadZero(bmiHex, 4);
        bmiHex = ByteUtil.hexToLittleEndianMode(bmiHex);
        Logger.v("syncUserInfo bmiHex = " + bmiHex);

        String bodyfatHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.bodyfat) * 100));
        bodyfatHex = ByteUtil.autoLeftPadZero(bodyfatHex, 4);
        bodyfatHex = ByteUtil.hexToLittleEndianMode(bodyfatHex);
        Logger.v("syncUserInfo bodyfatHex = " + bodyfatHex);

        String heartRateHex = ByteUtil.decimal2Hex(user.heartRate * 10);
        heartRateHex = ByteUtil.autoLeftPadZero(heartRateHex, 4);
        heartRateHex = ByteUtil.hexToLittleEndianMode(heartRateHex);
        Logger.v("syncUserInfo heartRateHex = " + heartRateHex);

        String muscleRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.muscleRate) * 100));
        muscleRateHex = ByteUtil.autoLeftPadZero(muscleRateHex, 4);
        muscleRateHex = ByteUtil.hexToLittleEndianMode(muscleRateHex);
        Logger.v("syncUserInfo muscleRateHex = " + muscleRateHex);

        String muscleHex = ByteUtil.decimal2Hex(PPUtil.xmToIntValue(user.muscle, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()));
        muscleHex = ByteUtil.autoLeftPadZero(muscleHex, 4);
        muscleHex = ByteUtil.hexToLittleEndianMode(muscleHex);
        Logger.v("syncUserInfo muscleHex = " + muscleHex);

        String boneHex = ByteUtil.decimal2Hex(PPUtil.xmToIntValue(user.bone, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()));
        boneHex = ByteUtil.autoLeftPadZero(boneHex, 4);
        boneHex = ByteUtil.hexToLittleEndianMode(boneHex);
        Logger.v("syncUserInfo boneHex = " + boneHex);

        String boneRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.boneRate) * 100));
        boneRateHex = ByteUtil.autoLeftPadZero(boneRateHex, 4);
        boneRateHex = ByteUtil.hexToLittleEndianMode(boneRateHex);
        Logger.v("syncUserInfo boneRateHex = " + boneRateHex);

        String waterRateHex = ByteUtil.decimal2Hex((int) (PPUtil.keep1Point1(user.waterRate) * 100));
        waterRateHex = ByteUtil.autoLeftPadZero(waterRateHex, 4);
        waterRateHex = ByteUtil.hexToLittleEndianMode(waterRateHex);
        Logger.v("syncUserInfo waterRateHex = " + waterRateHex);


        // Identical field order to the seven-reading payload. Only the two history blocks are
        // wider, which moves every later field's offset.
        String userDataHex = String.format("%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s", useridHex, targetWeight, ideaWeight, "00", sevenDayDataHex.toString(), sevenDayDataTimeHex.toString(), fatTypeHex, bmiHex, bodyfatHex, heartRateHex, muscleRateHex, muscleHex, boneHex, boneRateHex, waterRateHex);

        Logger.d("syncUserInfo 组装用户七天体重信息完成" + " len = " + userDataHex.length() / 2 + "   userDataHex = " + userDataHex);

        return userDataHex;
    }

    /**
     * Encodes a weight as 2 bytes of hundredths of a kilogram, byte-swapped like the other weight
     * fields.
     */
    private static String getTargetWeightHex(double targetWeight) {
        // Going through the decimal string avoids binary rounding, so 65.3 becomes exactly 6530.
        // intValue then truncates any further digits, so 65.309 becomes 6530, unlike the +0.005
        // rounding used for the other weights.
        BigDecimal mulBigD = new BigDecimal(String.valueOf(targetWeight));
        BigDecimal repBigD = new BigDecimal("100");
        int iWeight = mulBigD.multiply(repBigD).intValue();
        String weightHex = ByteUtil.decimal2Hex(iWeight);
        weightHex = ByteUtil.autoLeftPadZero(weightHex, 4);
        weightHex = ByteUtil.hexToLittleEndianMode(weightHex);
        return weightHex;
    }
}
