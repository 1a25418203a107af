/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding, returning the UTF-8 plaintext or
 * null when decoding, key setup or decryption throws. The key string is right-padded with "0"
 * characters to 32 characters before being turned into UTF-8 key bytes, and every caught exception
 * is printed and sent to LogUtil.
 */
package com.example.config

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Aes 对称加密
 */
object AesCipher {
    private val TAG = AesCipher::class.java.simpleName + " --> "
    private val UTF8_CHARSET = StandardCharsets.UTF_8
    private fun logError(e: Exception) {
        e.printStackTrace()
        LogUtil.logError(TAG, TAG + e)
    }

    /**
     * Strings already n characters or longer come back unchanged; "abc" with n 32 gains 29 "0"
     * characters.
     */
    private fun padRight(s: String, n: Int, pad: String): String {
        var s = s
        val length = s.length
        if (length < n) {
            s += pad.repeat(n - length)
        }
        return s
    }

    fun decodeBase64(base64Content: String?): ByteArray {
        return Base64.decode(base64Content, Base64.NO_WRAP)
    }

    fun decryptAes(base64Content: String?, secretKey: String): String? {
        return try {
            val sourceData = decodeBase64(base64Content)
            val cipher: Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, buildSecretKey(secretKey))
            val resultBytes = cipher.doFinal(sourceData)
            String(resultBytes, UTF8_CHARSET)
        } catch (e: Exception) {
            logError(e)
            null
        }
    }

    fun buildSecretKey(secretKey: String): SecretKeySpec {
        // A key longer than 32 characters is kept whole, and characters outside ASCII add extra
        // bytes; AES only takes 16, 24 or 32 key bytes, so other lengths make cipher.init throw,
        // and decryptAes catches that.
        return SecretKeySpec(padRight(secretKey, 32, "0").toByteArray(UTF8_CHARSET), "AES")
    }
}
