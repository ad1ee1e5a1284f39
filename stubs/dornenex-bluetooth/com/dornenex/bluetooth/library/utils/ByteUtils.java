package com.dornenex.bluetooth.library.utils;

import java.util.Arrays;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 */
public class ByteUtils {

    /** The bytes from start to end, both included (an empty array when end is before start). */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        if (bytes == null || end < start) return new byte[0];
        return Arrays.copyOfRange(bytes, start, end + 1);
    }
}
