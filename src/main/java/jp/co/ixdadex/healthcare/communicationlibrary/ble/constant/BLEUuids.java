package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

import java.util.UUID;

/**
 * UUIDs of the GATT services, characteristics and descriptors the library uses. The standard ones
 * are the Bluetooth SIG 16-bit numbers on the base UUID; the vendor ones are the library's own
 * 128-bit numbers.
 */
public class BLEUuids {

    /**
     * Puts the number in the first group of the Bluetooth base UUID: 0x180F gives
     * 0000180f-0000-1000-8000-00805f9b34fb.
     */
    public static UUID fromShort(int uuid16) {
        // %08x takes any int: values above 0xFFFF fill all eight digits, and negatives print as
        // their two's complement.
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16));
    }

    public static class Service {
        public static final UUID CURRENT_TIME = fromShort(0x1805);
        public static final UUID GLUCOSE = fromShort(0x1808);
        public static final UUID HEALTH_THERMOMETER = fromShort(0x1809);
        public static final UUID DEVICE_INFORMATION = fromShort(0x180A);
        public static final UUID BATTERY_SERVICE = fromShort(0x180F);
        public static final UUID BLOOD_PRESSURE = fromShort(0x1810);
        public static final UUID WEIGHT_SCALE = fromShort(0x181D);
        public static final UUID PULSE_OXIMETER = fromShort(0x1822);
        /** Wellness link (WL command and system command transport). */
        public static final UUID IXDADEX_WELLNESS_LINK = UUID.fromString("6e400001-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        /** 16-bit form of the wellness link service, as some devices advertise it. */
        public static final UUID IXDADEX_WELLNESS_LINK_SHORT = fromShort(0xFE5C);
        public static final UUID IXDADEX_CUSTOM_PULSE_OXIMETER = UUID.fromString("6e400101-7c9a-4f1e-9d2b-3a51c0d1e0a0");
    }

    public static class Characteristic {
        public static final UUID SYSTEM_ID = fromShort(0x2A23);
        public static final UUID GLUCOSE_MEASUREMENT = fromShort(0x2A18);
        public static final UUID BATTERY_LEVEL = fromShort(0x2A19);
        public static final UUID CURRENT_TIME = fromShort(0x2A2B);
        public static final UUID GLUCOSE_MEASUREMENT_CONTEXT = fromShort(0x2A34);
        public static final UUID BLOOD_PRESSURE_MEASUREMENT = fromShort(0x2A35);
        public static final UUID BLOOD_PRESSURE_FEATURE = fromShort(0x2A49);
        public static final UUID GLUCOSE_FEATURE = fromShort(0x2A51);
        public static final UUID RECORD_ACCESS_CONTROL_POINT = fromShort(0x2A52);
        public static final UUID PLX_SPOT_CHECK_MEASUREMENT = fromShort(0x2A5E);
        public static final UUID PLX_FEATURES = fromShort(0x2A60);
        /** Wellness link: system command (20-byte BLE values), written and notified. */
        public static final UUID IXDADEX_WELLNESS_LINK_SYSTEM = UUID.fromString("6e400002-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        /** Wellness link: WL command packets from the phone, in 20-byte pieces. */
        public static final UUID IXDADEX_WELLNESS_LINK_TX = UUID.fromString("6e400003-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        /** Wellness link: WL response packets from the device, in 20-byte pieces, notified. */
        public static final UUID IXDADEX_WELLNESS_LINK_RX = UUID.fromString("6e400004-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        public static final UUID IXDADEX_CUSTOM_PLX_SPOT_CHECK_MEASUREMENT = UUID.fromString("6e400102-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        public static final UUID IXDADEX_CUSTOM_PLX_FEATURES = UUID.fromString("6e400103-7c9a-4f1e-9d2b-3a51c0d1e0a0");
        public static final UUID IXDADEX_CUSTOM_RECORD_ACCESS_CONTROL_POINT = UUID.fromString("6e400104-7c9a-4f1e-9d2b-3a51c0d1e0a0");
    }

    public static class Descriptor {
        /**
         * The descriptor that setNotificationValue writes to turn notifications or indications on
         * and off on the device.
         */
        public static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION = fromShort(0x2902);
    }
}
