package com.dornenex.ppbase;

/**
 * The kinds a scale model is described by. Each constant carries the type number that the device
 * config list (PPBluetoothKit) and the scale protocols use for it.
 */
public class PPScaleDefine {

    /** The protocol family of a scale, which decides the controller that talks to it. */
    public enum PPDevicePeripheralType {
        /**
         * The type number, not the ordinal, is what config and protocols use. Numbers 6 and 7 are
         * unused, so PeripheralIce has ordinal 6 but type 8.
         */
        PeripheralApple(0), PeripheralBanana(1), PeripheralCoconut(2), PeripheralDurian(3),
        PeripheralEgg(4), PeripheralFish(5), PeripheralIce(8), PeripheralJambul(9),
        PeripheralTorre(10), PeripheralBorre(11), PeripheralDorre(12);

        private final int type;

        PPDevicePeripheralType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** How the body composition is computed: on the scale (direct) or from impedances here. */
    public enum PPDeviceCalcuteType {
        /**
         * PPScaleHelper.isCalcute8 takes types 5 to 10 as eight-electrode, so those types must
         * stay contiguous and last.
         */
        PPDeviceCalcuteTypeDirect(1), PPDeviceCalcuteTypeAlternate(2),
        PPDeviceCalcuteTypeAlternate4_0(3), PPDeviceCalcuteTypeAlternate4_1(4),
        PPDeviceCalcuteTypeAlternate8(5), PPDeviceCalcuteTypeAlternate8_0(6),
        PPDeviceCalcuteTypeAlternate8_1(7), PPDeviceCalcuteTypeAlternate8_2(8),
        PPDeviceCalcuteTypeAlternate8_3(9), PPDeviceCalcuteTypeAlternate8_4(10);

        private final int type;

        PPDeviceCalcuteType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** The step a scale weighs in: 0.1 kg or 0.05 kg. */
    public enum PPDeviceAccuracyType {
        /**
         * Types 1 and 2. PPUtil compares against getType, not the ordinal.
         */
        PPDeviceAccuracyTypePoint01(1), PPDeviceAccuracyTypePoint005(2);

        private final int type;

        PPDeviceAccuracyType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Functions of a scale, as bits of one number. */
    public enum PPDeviceFuncType {
        /**
         * Each function is a single bit, so they combine. Example: weight, fat and Wi-Fi give
         * 0x13.
         */
        PPDeviceFuncTypeWeight(0x01), PPDeviceFuncTypeFat(0x02), PPDeviceFuncTypeHeartRate(0x04),
        PPDeviceFuncTypeHistory(0x08), PPDeviceFuncTypeWifi(0x10);

        public final int type;

        PPDeviceFuncType(int type) {
            this.type = type;
        }
    }

    /**
     * Battery 1, solar 2.
     */
    public enum PPDevicePowerType {
        PPDevicePowerTypeBattery(1), PPDevicePowerTypeSolar(2);

        private final int type;

        PPDevicePowerType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Variants of the Torre protocol. */
    public enum PPDeviceProtocolType {
        /**
         * Type 0 is plain Torre, type 1 the Borre_A variant.
         */
        PPDeviceProtocolTypeTorre(0), PPDeviceProtocolTypeBorre_A(1);

        private final int type;

        PPDeviceProtocolType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
