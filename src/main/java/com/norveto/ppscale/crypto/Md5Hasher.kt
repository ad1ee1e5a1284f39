/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex text, two characters per
 * byte.
 */
package com.norveto.ppscale.crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    /** MD5 → 小写十六进制。 */
    fun md5Hex(message: String): String {
        return try {
            val md5 = MessageDigest.getInstance("md5")
            val digest = md5.digest(message.toByteArray(Charsets.UTF_8))
            val sb = StringBuffer()
            for (b in digest) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 ("ff") instead of a
                // negative value.
                val i = b.toInt() and 0xff
                // Pads values below 16 so that each byte takes two characters: 10 gives "0a".
                if (i < 0x10)
                    sb.append("0")
                sb.append(Integer.toHexString(i))
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // Falls back to an empty string when MD5 is unavailable.
            e.printStackTrace()
            ""
        }
    }
}
