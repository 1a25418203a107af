package com.example.config

object StringUtil {

    /** Hex MD5 of the text (the key digest of the media uploads). */
    @JvmStatic
    fun digest(text: String): String? = Md5Hasher.md5(text)
}
