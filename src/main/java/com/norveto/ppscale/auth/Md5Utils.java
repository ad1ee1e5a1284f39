/*
 * Turns a string into its uppercase hex MD5 digest, logging and returning an empty string if
 * hashing fails.
 */
package com.norveto.ppscale.auth;

import com.dornenex.ppbase.util.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(digest);
        } catch (Exception e) {
            Logger.d(e.getMessage());
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking maps signed bytes to 0..255, and the zero pad keeps two digits per byte, so
            // byte -1 gives FF and 10 gives 0A after uppercasing.
            int v = b & 0xFF;
            if (v < 16) sb.append("0");
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }
}
