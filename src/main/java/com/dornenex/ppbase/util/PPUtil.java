package com.dornenex.ppbase.util;

import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.vo.PPUnitType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding and unit conversion of weights for display and for the scale protocols.
 */
public class PPUtil {
    /**
     * Pounds per kilogram.
     */
    public static final double LB_PER_KG = 2.2046226;

    public static String getWeightUnit(PPUnitType unit) {
        if (unit == PPUnitType.Unit_LB) return "lb";
        return "kg";
    }

    /**
     * The weight in kilograms shown in the given unit, as the text of its number, rounded to the
     * scale's step: 0.1 kg for PPDeviceAccuracyTypePoint01, 0.05 kg for
     * PPDeviceAccuracyTypePoint005 (one or two places); pounds always to 0.1. isRound rounds half
     * up, otherwise the value is cut.
     */
    public static String getWeightValueD(PPUnitType unit, float weightKg, int accuracyType, boolean isRound) {
        return weightValue(unit, weightKg, accuracyType, isRound).toPlainString();
    }

    private static BigDecimal weightValue(PPUnitType unit, float weightKg, int accuracyType, boolean isRound) {
        RoundingMode mode = isRound ? RoundingMode.HALF_UP : RoundingMode.DOWN;
        // Float.toString gives the float's shortest decimal, so 65.55f rounds as 65.55 rather than
        // as its binary value just below it.
        BigDecimal kg = new BigDecimal(Float.toString(weightKg));
        if (unit == PPUnitType.Unit_LB) {
            // Example: 65.5 kg is 144.40278… lb, which gives 144.4.
            return kg.multiply(BigDecimal.valueOf(LB_PER_KG)).setScale(1, mode);
        }
        if (accuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()) {
            // steps of 0.05: twentieths of a kilogram
            return kg.multiply(BigDecimal.valueOf(20)).setScale(0, mode)
                    .divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP);
        }
        return kg.setScale(1, mode);
    }

    /** One decimal place, half up. */
    public static float keepPoint1f(float value) {
        // Example: 2.25f gives 2.3.
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /** One decimal place, half up, as a double. */
    public static double keep1Point1(double value) {
        return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /** A mass in kilograms as the whole number of hundredths the scale protocols send. */
    public static int xmToIntValue(double kg, int accuracyType) {
        // Always rounds half up. Example: 65.53 kg gives 6555 at the 0.05 step and 6550 at the 0.1
        // step.
        return weightValue(PPUnitType.Unit_KG, (float) kg, accuracyType, true).movePointRight(2).intValue();
    }
}
