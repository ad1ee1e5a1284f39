package com.ixdadex.HEM7081IT;

/**
 * Helpers for the HEM-7081-IT replies: a reply is accepted when it starts with "OK".
 */
public class Utils {

    public static boolean isResponseOK(byte[] response) {
        // A null reply, or one shorter than two bytes, counts as not OK.
        return response != null && response.length >= 2 && response[0] == 'O' && response[1] == 'K';
    }

    /** The low byte of a value as 0..255. */
    public static int byte2int(int value) {
        // This drops sign extension, so the byte -1 gives 255.
        return value & 0xFF;
    }
}
