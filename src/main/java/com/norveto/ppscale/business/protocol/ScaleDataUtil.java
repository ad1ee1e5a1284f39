package com.norveto.ppscale.business.protocol;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.vo.PPUnitType;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.UnitUtil;

/**
 * Fields of the scales' 11-byte data frames (CE weight, CF body fat): header, heart rate, mode (low
 * four bits the unit; 0x80 measuring the heart rate, 0xC0 its result), weight (2 bytes, low first,
 * in hundredths of a kilogram), impedance (4 bytes, low first), data type (00 locked, 01 settling,
 * 02 overweight, 05 heart rate, 08 measuring the impedance), XOR of the ten bytes before.
 */
public class ScaleDataUtil {

    /**
     * Bytes 3 and 4. For example, "1C25" is 0x251C = 9500, which is 95.00 kg.
     */
    public static int parseWeight(String hex) {
        return ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(hex.substring(6, 10)));
    }

    /**
     * Only the low four bits of the mode byte hold the unit. The heart-rate bits are masked off.
     */
    public static PPUnitType parseUnit(String hex, PPDeviceModel deviceModel) {
        return UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(hex.substring(4, 6)) & 0x0F);
    }

    /**
     * Bytes 5 to 8, read low first.
     */
    public static long parseImpedance(String hex) {
        return ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex.substring(10, 18)));
    }

    /** A clock of seven bytes from start: year (2 bytes, low first), month, day, hour, minute, second. */
    public static String parseClock(String hex, int start) {
        // Values are not range-checked. hex must hold at least start + 14 digits.
        int year = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(hex.substring(start, start + 4)));
        int[] f = new int[5];
        for (int i = 0; i < 5; i++) f[i] = ByteUtil.hexToTen(hex.substring(start + 4 + i * 2, start + 6 + i * 2));
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, f[0], f[1], f[2], f[3], f[4]);
    }
}
