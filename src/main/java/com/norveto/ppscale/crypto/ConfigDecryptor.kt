package com.norveto.ppscale.crypto

import android.content.Context
import android.util.Base64
import com.dornenex.ppbase.util.ReadJsonUtils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Opens an encrypted device config list: Base64 text, AES/ECB/PKCS5 with the 16-byte key whose hex
 * is the MD5 of the app key and the secret key. Wrong keys throw.
 */
object ConfigDecryptor {

    fun decrypt(appKey: String, secretKey: String, encrypted: String): String {
        val keyHex = Md5Hasher.md5Hex(appKey + secretKey)
        // Takes the first 32 hex characters, two per byte; for example, "ab" becomes 0xAB. A
        // shorter digest makes substring throw.
        val key = ByteArray(16) { keyHex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
        // Whitespace around the asset text is trimmed before decoding, and the plaintext is read
        // as UTF-8.
        return String(cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), Charsets.UTF_8)
    }

    fun decryptFromAssets(context: Context, appKey: String, secretKey: String, configPath: String): String =
        decrypt(appKey, secretKey, ReadJsonUtils.readLanguageJsonFromAssets(context, configPath))
}
