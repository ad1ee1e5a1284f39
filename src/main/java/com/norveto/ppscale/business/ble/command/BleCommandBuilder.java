package com.norveto.ppscale.business.ble.command;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.UserUtil;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands of the FFF0 scales. Settings are 11-byte FD frames (FD, command, eight bytes, XOR
 * of the ten); requests are two bytes (F2 history, F5 Wi-Fi, F9 reset, EF update); texts (Wi-Fi
 * name 0A, password 0B, server address F7, domain F8) go in packets of: head, number of packets,
 * index, length, up to 15 bytes of UTF-8, XOR.
 */
public class BleCommandBuilder {

    private static byte[] fd(String command, String payload) {
        // FD, the command and the payload padded to 16 hex digits make ten bytes; getXor appends
        // the eleventh.
        return ByteUtil.getXor(ByteUtil.stringToBytes("FD" + command + ByteUtil.autoPadZero(payload, 16)));
    }

    private static List<byte[]> textPackets(String head, String text) {
        // Text becomes UTF-8 bytes through hex; null is sent as empty text.
        byte[] bytes = ByteUtil.stringToBytes(ByteUtil.stringToHexString(text == null ? "" : text));
        // Ceiling of length over 15, at least 1: 31 bytes give 3 packets of 15, 15 and 1, and
        // empty text gives one packet of length 0.
        int count = Math.max(1, (bytes.length + 14) / 15);
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int from = i * 15;
            // The last packet may be shorter; for empty text the length is 0 and nothing is
            // copied.
            int length = Math.min(15, bytes.length - from);
            byte[] part = new byte[Math.max(0, length)];
            if (length > 0) System.arraycopy(bytes, from, part, 0, length);
            // Count, index and length take one byte each; the index starts at 0.
            packets.add(ByteUtil.getXor(ByteUtil.stringToBytes(head + ByteUtil.longToHexAndSpecLen(count, 2)
                    + ByteUtil.longToHexAndSpecLen(i, 2) + ByteUtil.longToHexAndSpecLen(part.length, 2)
                    + ByteUtil.byteToString(part))));
        }
        return packets;
    }

    // ------------------------------------------------------------ settings (FD frames)

    /** The unit: FD 00, unit. */
    public static byte[] buildUnitCommand(PPUserModel userModel, PPUnitType unitType) {
        return fd("00", ByteUtil.longToHexAndSpecLen(UnitUtil.unitTorre2Int(unitType), 2));
    }

    /**
     * Same frame as buildUnitCommand.
     */
    public static byte[] syncUnit(PPUnitType unitType, PPUserModel userModel, PPDeviceModel deviceModel) {
        return buildUnitCommand(userModel, unitType);
    }

    /** Unit and user: FD 37, unit, athlete (1/0), sex (1 man), age, height (cm). */
    public static byte[] sendSyncUserAndUnitData(PPUnitType unitType, PPUserModel userModel, PPDeviceModel deviceModel) {
        // Without a user, only the unit is sent and the padding fills the rest.
        String user = userModel == null ? "" : ByteUtil.longToHexAndSpecLen(userModel.isAthleteMode ? 1 : 0, 2)
                + ByteUtil.longToHexAndSpecLen(UserUtil.getEnumSex(userModel.sex), 2)
                + ByteUtil.longToHexAndSpecLen(userModel.age, 2)
                + ByteUtil.longToHexAndSpecLen(userModel.userHeight, 2);
        return fd("37", ByteUtil.longToHexAndSpecLen(UnitUtil.unitTorre2Int(unitType), 2) + user);
    }

    /** The buzzer: FD 3A, 01 on / 00 off. */
    public static byte[] switchBuzzer(boolean open) {
        return fd("3A", open ? "01" : "00");
    }

    /** Zero the kitchen scale: FD 35. */
    public static byte[] toZeroKitchenScale() {
        // Empty payload: the eight data bytes are all padding.
        return fd("35", "");
    }

    // ------------------------------------------------------------ requests

    public static byte[] syncHistoryData() {
        return ByteUtil.stringToBytes("F200");
    }

    /**
     * This and sendSyncHistoryData2AdoreScale send the same F2 00 as syncHistoryData.
     */
    public static byte[] buildSyncHistoryData() {
        return syncHistoryData();
    }

    public static byte[] sendSyncHistoryData2AdoreScale() {
        return syncHistoryData();
    }

    public static byte[] deleteHistoryData() {
        return ByteUtil.stringToBytes("F202");
    }

    public static byte[] sendDeleteHistoryData() {
        return deleteHistoryData();
    }

    public static byte[] resetDevice() {
        return ByteUtil.stringToBytes("F900");
    }

    public static byte[] sendResetDevice() {
        return resetDevice();
    }

    /** The Wi-Fi the scale uses: it answers with its serial (06), name (0A) and password (0B). */
    public static byte[] queryWifiParameters() {
        return ByteUtil.stringToBytes("F500");
    }

    /** The server domain the scale reports to: it answers F501, its length and the domain. */
    public static byte[] queryDeviceDomain() {
        return ByteUtil.stringToBytes("F501");
    }

    public static byte[] deleteWifiConfig() {
        return ByteUtil.stringToBytes("F502");
    }

    public static byte[] disconnectWifi() {
        return ByteUtil.stringToBytes("F503");
    }

    public static byte[] startUserOTA() {
        return ByteUtil.stringToBytes("EF00");
    }

    public static byte[] startTestOTA() {
        return ByteUtil.stringToBytes("EF01");
    }

    // ------------------------------------------------------------ texts

    public static List<byte[]> buildWifiSsidPackets(String ssid) {
        return textPackets("0A", ssid);
    }

    public static List<byte[]> buildWifiConfigPackets(String ssid, String password) {
        List<byte[]> packets = textPackets("0A", ssid);
        // SSID packets come before password packets, and each text numbers its packets from 0.
        packets.addAll(textPackets("0B", password));
        return packets;
    }

    public static List<byte[]> modifyServerIp(String ip) {
        return textPackets("F7", ip);
    }

    public static List<byte[]> modifyServerDomain(String domain) {
        return textPackets("F8", domain);
    }

    public static List<byte[]> buildServerDomainPackets(String domain) {
        return modifyServerDomain(domain);
    }
}
