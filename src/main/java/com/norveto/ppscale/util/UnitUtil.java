package com.norveto.ppscale.util;

import com.dornenex.ppbase.vo.PPUnitType;

/**
 * The unit numbers of the scale protocols: 0 kg, 1 lb, then the kitchen units in PPUnitType's order.
 */
public class UnitUtil {

    public static int unitTorre2Int(PPUnitType unitType) {
        return unitType == null ? 0 : unitType.ordinal();
    }

    public static PPUnitType unitTorre2PPUnit(int unit) {
        PPUnitType[] units = PPUnitType.values();
        return unit >= 0 && unit < units.length ? units[unit] : PPUnitType.Unit_KG;
    }
}
