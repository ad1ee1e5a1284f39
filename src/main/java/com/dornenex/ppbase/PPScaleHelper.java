package com.dornenex.ppbase;

/**
 * Questions about a scale's kind, asked with its type numbers.
 */
public class PPScaleHelper {

    /** True for the eight-electrode calculation types. */
    public static boolean isCalcute8(int calcuteType) {
        // Inclusive from 5 (Alternate8) to 10 (Alternate8_4). Example: 4, Alternate4_1, is false.
        return calcuteType >= PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8.getType()
                && calcuteType <= PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4.getType();
    }

    /** True when the function bits include Wi-Fi. */
    public static boolean isFuncTypeWifi(Integer funcType) {
        int bit = PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeWifi.type;
        // null gives false. Example: 0x13 has bit 0x10, so it gives true.
        return funcType != null && (funcType & bit) == bit;
    }
}
