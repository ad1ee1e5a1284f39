package com.norveto.ppscale.business.ble.data.foodscale;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.UnitUtil;

/**
 * Reads the 11-byte frames of the kitchen scales (advertised or notified): C0, flags (bit 0
 * stable, bit 1 negative), weight (2 bytes, low first, in tenths of a gram), unit, five spare
 * bytes, XOR of the ten bytes before.
 */
public class BleDataProcessor {
    private static volatile BleDataProcessor instance;
    private FoodScaleDataChangeListener listener;
    /**
     * The last stable frame handed on. It is emptied by any settling frame, so each stable reading
     * is reported once per weighing.
     */
    private String lastStable = "";

    public static BleDataProcessor getInstance() {
        if (instance == null) {
            synchronized (BleDataProcessor.class) {
                if (instance == null) instance = new BleDataProcessor();
            }
        }
        return instance;
    }

    public void registDataChangeListener(FoodScaleDataChangeListener listener) {
        this.listener = listener;
    }

    public void processData(String hex, PPDeviceModel deviceModel) {
        // 22 hex digits make the 11 bytes. The XOR of the first ten bytes (20 digits) must equal
        // the eleventh.
        if (hex == null || hex.length() < 22 || !hex.startsWith("C0")
                || !ByteUtil.isXorValue(hex.substring(0, 20), hex.substring(20, 22))) {
            Logger.d("not a kitchen-scale frame: " + hex);
            return;
        }
        int flags = ByteUtil.hexToTen(hex.substring(2, 4));
        // For example, weight bytes "E803" read low first are 0x03E8 = 1000, which gives 100.0 g.
        float grams = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(hex.substring(4, 8))) / 10f;
        if ((flags & 0x02) != 0) grams = -grams;
        PPUnitType unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(hex.substring(8, 10)));
        // The frame is parsed before this check. Without a listener, lastStable is left as it was.
        if (listener == null) return;
        if ((flags & 0x01) == 0) {
            lastStable = "";
            listener.processData(grams, unit, deviceModel);
        } else if (!hex.equals(lastStable)) {
            lastStable = hex;
            listener.lockedData(grams, unit, deviceModel);
        }
    }

    /** Changes the unit the kitchen scale shows: FD 00, unit. */
    public static byte[] slowChangeUnit(PPUnitType unitType) {
        // The unit code, two hex digits, is padded to 16 digits after "FD00" before
        // ByteUtil.getXor builds the command.
        return ByteUtil.getXor(ByteUtil.stringToBytes("FD00"
                + ByteUtil.autoPadZero(ByteUtil.longToHexAndSpecLen(UnitUtil.unitTorre2Int(unitType), 2), 16)));
    }
}
