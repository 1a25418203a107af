/*
 * Shortens counts for display: 1,000,000 and up as one-decimal millions plus "m", 1,000 and up as
 * thousands plus "k", so 1500 gives "1.5k".
 */
package com.example.config

import java.text.DecimalFormat

object CountFormatter {

    private var formatter = DecimalFormat("0.0")

    fun formatCount(count: Int): String {
        if (count >= 1000000) {
            return formatter.format(count * 1.0 / 1000000) + "m"
        }
        if (count >= 1000) {
            return formatter.format(count * 1.0 / 1000) + "k"
        }
        return count.toString() + ""
    }
}
