package com.norveto.ppscale.business.torre;

import android.text.TextUtils;

import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;

import java.util.Date;

/**
 * Fields of the Torre-family protocol: sizes of the id blocks, work modes, MTUs, and the fields of
 * a stored reading. Numbers are little-endian; a reading starts with its time (four bytes of Unix
 * seconds), weights are in hundredths of a kilogram.
 */
public class HistoryFieldParser {
    /** Bytes of a user id or a member id. */
    public static final int MEMBER_ID_BYTES = 64;
    /** Bytes of the short member id of the older scales. */
    public static final int SHORT_MEMBER_ID_BYTES = 32;
    /** Bytes of a user id and a member id together. */
    public static final int ALL_BYTES_NUMBER_MEMBERID = 128;
    /**
     * Same size as MEMBER_ID_BYTES. Used for the member id at the head of a user's history.
     */
    public static final int HISTORY_MEMBER_ID_BYTE_LENGTH = 64;

    public static final int WORK_MODE_HISTORY = 0;
    public static final int WORK_MODE_SETTING = 1;
    public static final int WORK_MODE_WIFI_LIST = 2;
    public static final int LOG_WORK_MODE = 1;

    /**
     * An ATT MTU of 247 leaves 244 bytes of payload per packet after the 3-byte header.
     */
    public static final int MTU_SIZE = 247;
    public static final int HISTORY_MTU = 247;
    /**
     * A static shared by all connections. A change applies to every scale.
     */
    public static int mtuSize = MTU_SIZE;

    public static long lastNotifyTime;
    public static long lastReceiveTime;

    /** The user id and member id blocks (64 bytes each, zero padded; an empty id is all zeros). */
    public static String getUserIdHex(String userId, String memberId) {
        return idHex(userId, MEMBER_ID_BYTES) + idHex(memberId, MEMBER_ID_BYTES);
    }

    /** The same blocks for the scales with short member ids (32 bytes each). */
    public static String getUserMemberIdHex(String userId, String memberId) {
        return idHex(userId, SHORT_MEMBER_ID_BYTES) + idHex(memberId, SHORT_MEMBER_ID_BYTES);
    }

    private static String idHex(String id, int bytes) {
        String hex = TextUtils.isEmpty(id) ? "" : ByteUtil.stringToHexString(id);
        // An id longer than the block is cut to its first bytes. A shorter one is padded to the
        // block's full length.
        return ByteUtil.autoPadZero(hex, bytes * 2).substring(0, bytes * 2);
    }

    /** Little-endian hex as a number ("78563412" is 0x12345678). */
    public static long hexToLong(String hex) {
        return ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex));
    }

    /** The time of a reading's head, in Unix seconds. */
    public static long parseHeadFlag(String head) {
        // For example, "00E10B5E" gives 1577836800, the value of MIN_HISTORY_FLAG.
        return hexToLong(head);
    }

    /** The time of a reading's head, as "yyyy-MM-dd HH:mm:ss". */
    public static String parseHistoryType(String head) {
        return DateUtil.formatDatetime(new Date(parseHeadFlag(head) * 1000));
    }

    public static int parseWeight(String hex) {
        // Hundredths of a kilogram. For example, "1C25" gives 9500, which is 95.00 kg.
        return (int) hexToLong(hex);
    }

    /** 0 and FF mean no heart rate. */
    public static int parseHeartRate(String hex) {
        int rate = ByteUtil.hexToTen(hex);
        // Only FF is turned into 0. A 0 byte is already 0.
        return rate == 0xFF ? 0 : rate;
    }

    public static int parseImpedance(String hex) {
        return (int) hexToLong(hex);
    }
}
