/*
 * Parses timestamps in one fixed pattern into ZonedDateTime on API 26 and above, and returns null
 * on older versions.
 */
package app.datetime

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateTimeParser {

    /**
     * Below API 26 this returns null for any input. From API 26 on, a null value or text that does
     * not match the pattern throws instead of returning null.
     */
    fun parse(value: String?): ZonedDateTime? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern(DATE_FORMAT)
            ZonedDateTime.parse(value, formatter)
        } else {
            null
        }
    }

    /**
     * Z takes a numeric offset without a colon, such as +0000.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

}
