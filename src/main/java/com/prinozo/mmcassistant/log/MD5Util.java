package com.prinozo.mmcassistant.log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lowercase hex digits (the anonymous id of the analytics log).
 */
public class MD5Util {

    public static String digest(String text) {
        try {
            // UTF-8 fixes the bytes, so the same text gives the same id whatever the device's
            // default charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Two digits per byte, so 16 bytes give 32 characters; for example, byte -1 gives
                // "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
