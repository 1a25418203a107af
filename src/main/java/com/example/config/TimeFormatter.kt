/*
 * Time helpers built on millisecond constants and SimpleDateFormat in the default time zone. The
 * formatting methods pass their pattern through reverseFormatIfRtl, so right-to-left locales get
 * mirrored output. The same-day checks use a local day number (timestamp plus zone offset, divided
 * by a day). saveDailyFirstTime and getDailyFirstTime share one PreferenceStore key: the first
 * call keeps the day's first time, and the second compares that time with today's midnight.
 */
package com.example.config

import app.constants.CacheKeys
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    private val TAG = "TimeUtils"

    /**
     * All values are in milliseconds. The derived fields are computed once, at initialization,
     * from minuteMillis; weekMillis is 604,800,000, which still fits in an Int.
     */
    private var minuteMillis: Int = 60000
    private var fiveMinutesMillis: Int = minuteMillis * 5
    private var tenMinutesMillis: Int = minuteMillis * 10
    private val hourMillis: Int = minuteMillis * 60
    private val dayMillis: Int = hourMillis * 24
    private val weekMillis: Int = dayMillis * 7

    /**
     * Shifts the UTC instant by the zone offset and then integer-divides, giving the index of the
     * local calendar day. Example: in GMT+8, timestamp 57,600,000 (16:00 UTC) becomes 86,400,000,
     * which is day 1.
     */
    private fun getDayNumber(timestamp: Long, timeZone: TimeZone): Long {
        return (timestamp + timeZone.getOffset(timestamp)) / dayMillis
    }
    /**
     * 获取每日第一条信息时间
     */
    fun getDailyFirstTime():Long{
        // The stored value is 0 when nothing has been saved, and that case leads to -1 below.
        val firstMsgTime = PreferenceStore.default.getLong(CacheKeys.dailyFirstMsgKey(),0L)
        val calendar = Calendar.getInstance()
        val dateStr = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-${calendar.get(Calendar.DAY_OF_MONTH)} 00:00:00"
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        val date = sdf.parse(dateStr)
        // Returns today's midnight when the stored first time comes from an earlier day. Returns
        // -1 when nothing is stored or when the stored time is already today.
        return if(date.time > firstMsgTime){
            if(firstMsgTime != 0L){
                date.time
            }else{
                -1
            }
        }else{// 如果已获取次数大于上限就重置为0
            val todayPullCount = PreferenceStore.default.getInt(CacheKeys.dailyFirstMsgKey(),0)
            if(todayPullCount > CommonConfig.getInstance().getMaxDailyPullCount()){
                PreferenceStore.default.putInt(CacheKeys.dailyFirstMsgKey(),0)
            }
            -1
        }
    }

    /** Each message pull: the day's first one keeps its time, which getDailyFirstTime reads. */
    fun saveDailyFirstTime() {
        val now = System.currentTimeMillis()
        // Writes only when the stored time does not fall on today's local day. The day's first
        // call therefore sets the value, and later calls on the same day leave it alone.
        if (!isSameDay(PreferenceStore.default.getLong(CacheKeys.dailyFirstMsgKey(), 0L), now, TimeZone.getDefault())) {
            PreferenceStore.default.putLong(CacheKeys.dailyFirstMsgKey(), now)
        }
    }

    fun isOlderThanOneDay(timestamp: Long): Boolean {
        // The threshold is exactly 86,400,000 ms, and the test is strict: an age of exactly one
        // day returns false.
        return System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000
    }
    /**
     * 获取相对的时间间隔
     */
    fun formatRelativeTime(time: Long?): String {
        if (null == time) return ""
        try {
            val date = Date(time)
            val now = Date()

            val yearSdf = SimpleDateFormat("yyyy")

            val ymdSdf = SimpleDateFormat("yyyy-MM-dd")

            // Formatting 'now' to its year and parsing it back gives 1 January, 00:00 of the
            // current year. In the same way, the line below gives today's local midnight.
            val beginYear = Date(yearSdf.parse(yearSdf.format(now)).getTime())

            val today = Date(ymdSdf.parse(ymdSdf.format(now)).getTime())

            val yesterStart = Date(today.getTime() - dayMillis)

            val hmSdf = SimpleDateFormat(reverseFormatIfRtl("MM-dd"))
            val interval = now.getTime() - date.getTime()
            // The branches are checked in order, so the first match wins. Times from earlier years
            // always show the full date, even if they are only minutes old.
            if (date.before(beginYear)) { // 更早
                return SimpleDateFormat(reverseFormatIfRtl("yyyy-MM-dd")).format(date)
            } else if (interval < minuteMillis) { // 1分钟以内
                return AppManager.appContext.getResources().getString(R.string.just_now_str)
            } else if (interval < hourMillis) { // 1时内
                // The integer division has already floored the value, so the ceil changes nothing.
                // For example, 150,000 ms gives 2 minutes.
                val minute = Math.ceil(
                    (interval / minuteMillis).toDouble()
                ).toInt()
                return String.format(
                    AppManager.appContext.getResources().getString(R.string.m_ago_str),
                    minute.toString()
                )
            } else if (interval < dayMillis && date.after(today)) { // 1天内 today
                val hours = Math.ceil(
                    (interval / hourMillis).toDouble()
                ).toInt()
                return String.format(
                    AppManager.appContext.getResources().getString(R.string.h_ago_str),
                    hours.toString()
                )
            } else if (date.after(yesterStart) && date.before(today)) { // 昨天
                val hms = SimpleDateFormat(reverseFormatIfRtl("HH:mm")).format(date)
                return AppManager.appContext.getResources().getString(R.string.yesterday_str) + " " + hms
            } else {
                return hmSdf.format(date)
            }
        } catch (e: Exception) {
            // Errors from parsing or from resource lookup end in an empty string.
            e.printStackTrace()
        }
        return ""
    }

    fun getYearDiff(time: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val nowDate = Date()
        val date = format.parse(time)
        // Compares calendar years only and ignores month and day. For example, "2000-12-31" gives
        // 24 during any date in 2024. An unparsable string throws, because nothing here catches
        // the exception.
        val year = Math.abs(nowDate.year - date.year)
        return year
    }

    fun getChinaHour(): Int {
        // Uses a fixed GMT+8 offset, so the result does not depend on the device's time zone.
        val gmt8TimeZone = TimeZone.getTimeZone("GMT+8")
        // 获取 GMT+8 时区的日历实例
        val calendarGmt8 = Calendar.getInstance(gmt8TimeZone, Locale.CHINA)
        val hourGMT8 = calendarGmt8.get(Calendar.HOUR_OF_DAY)
        return hourGMT8
    }
    fun getFiveMinutesMillis(): Int {
        return fiveMinutesMillis
    }
    /**
     * Reverses the pattern string character by character. "yyyy-MM-dd" becomes "dd-MM-yyyy", and
     * "HH:mm" becomes "mm:HH". The pattern letters come in repeated runs, so the reversed string
     * is still a valid pattern.
     */
    fun reverseFormatIfRtl(format: String): String {
        return if (ViewUtils.isRtlLocale()) {
            StringBuffer(format).reverse().toString()
        } else {
            format
        }
    }

    /**
     * 格式化为时间
     */
    fun formatHourMinute(time: Long): String {
        val hms = SimpleDateFormat(reverseFormatIfRtl("HH:mm")).format(time)
        return hms
    }

    fun formatHmsGmt(time: Long): String {
        val hms = SimpleDateFormat(reverseFormatIfRtl("HH : mm : ss"))
        // With GMT and no offset, a duration in ms prints as a clock: 3,723,000 gives "01 : 02 :
        // 03". Values of 24 h or more wrap around.
        hms.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return hms.format(time)
    }

    fun formatHhMmSsGmt(time: Long): String {
        val hms = SimpleDateFormat(reverseFormatIfRtl("HH:mm:ss"))
        hms.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return hms.format(time)
    }

    fun getCurrentHour(): Int {
        val calendar = Calendar.getInstance()
        // 获取小时（24小时制）
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    fun formatMinuteSecond(time: Long): String {
        return SimpleDateFormat(reverseFormatIfRtl("mm:ss")).format(time)
    }

    fun getDayMillis(): Int {
        return dayMillis
    }

    fun getHourMillis(): Int {
        return hourMillis
    }

    fun getMinuteMillis(): Int {
        return minuteMillis
    }

    fun getWeekMillis(): Int {
        return weekMillis
    }

    /**
     * 时间戳转换时间 yyyy-MM-dd HH:mm:ss
     */
    fun formatDateTime(time: Long): String {
        return SimpleDateFormat(reverseFormatIfRtl("yyyy-MM-dd HH:mm:ss")).format(Date(time))
    }

    /**
     * 时间戳转换时间 yyyy-MM-dd
     */
    fun formatDate(time: Long): String {
        return SimpleDateFormat(reverseFormatIfRtl("yyyy-MM-dd")).format(Date(time))
    }

    fun formatDateMinute(time: Long): String {
        return SimpleDateFormat(reverseFormatIfRtl("yyyy.MM.dd HH:mm")).format(Date(time))
    }

    fun formatDateTimeDot(time: Long): String {
        return SimpleDateFormat(reverseFormatIfRtl("yyyy.MM.dd HH:mm:ss")).format(Date(time))
    }

    fun isAdult(userBirthDayDate: String): Boolean {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val userBirthDayParsedDate = simpleDateFormat.parse(userBirthDayDate)

        // This is the current instant moved back 18 years, keeping the time of day.
        val adultDateCalendar = GregorianCalendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR) - 18)
        }

        // The birth date is parsed as local midnight. On the 18th birthday itself, the result is
        // therefore true at any time after midnight.
        return adultDateCalendar.time.after(userBirthDayParsedDate)
    }


    /**
     * 比较2个时间戳, 是否在一天内
     */
    fun isSameDay(timeMillsA: Long, timeMillsB: Long, timeZone: TimeZone): Boolean {
        // A value of 0 is treated as unset and is never the same day.
        if (timeMillsA == 0L) return false
        val interval = timeMillsA - timeMillsB // 时间间隔
        // The range check rejects pairs that are a day or more apart before the day numbers are
        // compared. Example: 23:00 and 01:00 the next day are only 2 h apart, but they have
        // different day numbers, so the result is false.
        return interval < dayMillis
                && interval > -1 * dayMillis
                && getDayNumber(timeMillsA, timeZone) == getDayNumber(timeMillsB, timeZone)
    }

    /**
     * 将秒数格式化为 mm:ss 或 hh:mm:ss
     */
    fun formatDuration(totalSeconds: Int): String {
        // Zero and negative inputs both give "00:00".
        if (totalSeconds <= 0) {
            return "00:00"
        }

        val totalMinutes = totalSeconds / 60
        if (totalMinutes < 60) {
            val secs = totalSeconds % 60
            return padTwoDigits(totalMinutes) + ":" + padTwoDigits(secs)
        } else {
            val hours = totalMinutes / 60
            // A duration of 100 hours or more (360,000 s) is capped at the maximum display value.
            if (hours > 99) {
                return "99:59:59"
            }

            val minutes = totalMinutes % 60
            // Example: 3725 s gives totalMinutes 62, which means hours 1, minutes 2 and secs 3725
            // − 3600 − 120 = 5. The result is "01:02:05".
            val secs = totalSeconds - (hours * 3600) - (minutes * 60)
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secs)
        }
    }

    /**
     * 数字不足2位时补0
     */
    fun padTwoDigits(number: Int): String {
        // 只针对个位(0~9), 补0
        if (number in 0..9) {
            return "0$number"
        }

        // Negative numbers and numbers of 10 or more are returned unpadded, for example "-5" or
        // "123".
        return number.toString()
    }
}
