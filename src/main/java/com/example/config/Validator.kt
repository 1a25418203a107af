/*
 * Text checks and formatting helpers: email shape, a replaceable word-boundary regex for flagged
 * words, first digit position, millisecond durations as m:ss and trimming an all-zero decimal
 * part.
 */
package com.example.config

import java.util.regex.Pattern

object Validator {

    private val EMAIL_PATTERN: String = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"

    private val EMAIL_SIMPLE_PATTERN: String = "[\\S]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"

    private var SENSITIVE_WORDS = "\\b(nude|nudity|hot|sexy|sex|sexuality|sexual|genitals|penis|vaginal|anus|kill|murder|violence|dick|pussy|fuck|pussi|boobs|cock|cum|nude|whatsapp)\\b"

    fun indexOfDigit(str: String?): Int {
        var result = -1
        val matcher = Pattern.compile("[0-9]").matcher(str)
        if (matcher.find()) {
            result = matcher.start()
        }
        return result
    }

    fun isValidEmail(email: String): Boolean {
        // Pattern.matches needs the whole address to fit the simple pattern, not just a substring.
        return Pattern.matches(EMAIL_SIMPLE_PATTERN, email)
    }

    fun isClean(str: String): Boolean {
        // Compiled on every call, so a list set through setSensitiveWords takes effect at once;
        // matching is case-sensitive.
        val pattern = Pattern.compile(SENSITIVE_WORDS)
        val matcher = pattern.matcher(str)
        return !matcher.find()
    }

    fun formatDuration(dur: Int, len: Int): String {
        if (dur <= 0) return "0:00"
        val m = dur/1000/60
        val s = dur/1000%60
        // For example, 75000 gives "1:15" and 5000 gives "0:05".
        return m.toString() + ":" + if (s >= 10) "$s" else "0$s"
    }
    fun setSensitiveWords(list: ArrayList<String>) {
        if (list.isEmpty()) return

        val builder = StringBuilder()
        builder.append("\\b(")
        for (s in list) {
            builder.append(s + "|")
        }
        // Removes the last "|"; words are inserted unquoted, so any regex characters in them act
        // as regex syntax.
        builder.delete(builder.length - 1, builder.length)
        builder.append(")\\b")
        SENSITIVE_WORDS = builder.toString()
    }

    fun trimZeroDecimal(s: String): String {
        if (s.isBlank()) return "0"
        var price = s
        // "12.00" and "12.0" both become "12", while "12.50" stays as is.
        if (price.endsWith(".0") || price.endsWith(".00")) {
            price = price.split(".")[0]
        }
        return price
    }
}
