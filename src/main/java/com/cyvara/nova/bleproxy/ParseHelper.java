package com.cyvara.nova.bleproxy;

import java.util.Locale;

/**
 * Reads a device's serial number from its advertisement: the manufacturer specific data (AD type
 * 0xFF) after the two-byte company id, in hex; a device that advertises none is known by its
 * address without colons.
 */
public class ParseHelper {

    public static String parseSnFromScanRecord(String mac, byte[] scanRecord) {
        if (scanRecord != null) {
            int i = 0;
            while (i < scanRecord.length) {
                int length = scanRecord[i] & 0xFF;
                // Each structure is a length byte covering type plus data. A length of 0 ends the
                // significant part, and a structure running past the record stops the parse.
                if (length == 0 || i + length >= scanRecord.length + 1) {
                    break;
                }
                int type = scanRecord[i + 1] & 0xFF;
                // length > 3 leaves at least one byte after the type and company id.
                if (type == 0xFF && length > 3) {
                    StringBuilder sn = new StringBuilder();
                    // i + 4 skips the length, type and two company-id bytes. Example: 07 FF 34 12
                    // AA BB CC DD gives "AABBCCDD".
                    for (int k = i + 4; k <= i + length && k < scanRecord.length; k++) {
                        sn.append(String.format(Locale.US, "%02X", scanRecord[k] & 0xFF));
                    }
                    return sn.toString();
                }
                i += length + 1;
            }
        }
        // Example: "aa:bb:cc:11:22:33" gives "AABBCC112233". A null mac gives null.
        return mac == null ? null : mac.replace(":", "").toUpperCase(Locale.US);
    }
}
