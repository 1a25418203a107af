/*
 * Produces the MD5 digest of a string as 32 lowercase hex characters, returning null for null
 * input.
 */
package com.example.config

import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {

    private const val ALGORITHM = "MD5"
    private const val BUFFER_SIZE = 131072

    private const val LIMIT  = BUFFER_SIZE.toLong() * 3

    private fun toHex(bytes: ByteArray): String {
        val bigInteger = BigInteger(1, bytes)
        // BigInteger(1, …) reads the bytes as a positive number and %032x pads leading zeros, so a
        // digest starting with a zero byte still yields 32 characters.
        return String.format("%032x", bigInteger)
    }

    fun getDigest(algorithm: String): MessageDigest {
        try {
            return MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {

            throw RuntimeException(e.message)
        }
    }
    @Throws(IOException::class)
    fun md5(input: String?): String? {
        if (input == null) {
            return null
        }
        val messageDigest = getDigest(ALGORITHM)
        // Kotlin's toByteArray encodes the string as UTF-8.
        messageDigest.update(input.toByteArray())
        return toHex(messageDigest.digest())
    }
}
