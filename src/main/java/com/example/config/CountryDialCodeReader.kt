/*
 * Loads the bundled JSON asset into one string: its lines are read through a BufferedReader and
 * joined with no separator. Any exception is printed, and whatever was read so far is returned,
 * which may be empty.
 */
package com.example.config

import android.content.Context
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object CountryDialCodeReader {

    fun readAssetJson(context: Context): String {
        val sb = StringBuffer()
        var `is`: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            `is` = context.assets.open("country_dail_code.json")
            isr = InputStreamReader(`is`)
            br = BufferedReader(isr)
            var line = br.readLine()
            // Reading stops at the first empty line as well as at end of stream, so text after a
            // blank line is dropped.
            while (!line.isNullOrEmpty()) {
                sb.append(line)
                line = br.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                br?.close()
                isr?.close()
                `is`?.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sb.toString();
    }
}
