/*
 * Installs a process-wide uncaught-exception handler that saves SDK-related crashes as report
 * files and uploads earlier ones. When auto app-event logging is on, enable() first loads the
 * stored report files, keeps the valid ones, sorts them and uploads at most five. Then, on the
 * first call only, it wraps whatever default handler was already installed. When a crash reaches
 * uncaughtException, SDK-related throwables are analyzed and saved for a later enable() to send.
 * The throwable is then passed to the wrapped handler if there was one, and a successful upload
 * clears the reports through UploadCallback.
 */
package app.crashreport

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONException
import java.util.Collections

/**
 * defaultHandler is the handler installed before this one and may be null; keeping it lets the
 * normal crash handling still run after a report is saved.
 */
class CrashHandler private constructor(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    companion object CrashReporter {
        private var instance: CrashHandler? = null
        private val canonicalName = CrashHandler::class.java.canonicalName

        /**
         * Synchronized so two concurrent calls cannot both see instance as null and install two
         * wrappers. The upload runs on every call while auto logging is on; only the handler
         * installation happens once.
         */
        @Synchronized
        fun enable() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                this.sendCrashReports()
            }
            if (instance != null) {
                canonicalName
            } else {
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                instance = CrashHandler(previousHandler)
                Thread.setDefaultUncaughtExceptionHandler(instance)
            }
        }

        private fun sendCrashReports() {
            // Nothing is read or sent while data processing is restricted, so the files stay on
            // disk for a later call.
            if (!Utility.isDataProcessingRestricted) {
                val reportFiles = InstrumentUtility.listExceptionReportFiles()
                val loadedReports = ArrayList<InstrumentData>(reportFiles.size)

                for (file in reportFiles) {
                    loadedReports.add(InstrumentData.Builder.load(file))
                }

                val validReports = ArrayList<InstrumentData>()
                for (report: InstrumentData in loadedReports) {
                    // Only reports for which isValid is true are kept.
                    if (report.isValid) {
                        validReports.add(report)
                    }
                }

                // Sorting happens before the cut to five, so the comparator decides which reports
                // go out. For example, with eight valid reports only the first five after sorting
                // are put in the array.
                Collections.sort(validReports, CrashHandler.CrashReporter.ReportComparator.instance)
                val validReportsArray = JSONArray()

                for (i in 0 until minOf(validReports.size, 5)) {
                    validReportsArray.put(validReports[i])
                }

                InstrumentUtility.sendReports(
                    "crash_reports",
                    validReportsArray,
                    UploadCallback(validReports)
                )
            }
        }

        /**
         * Orders reports by InstrumentData's own compareTo. The private constructor leaves the
         * shared instance below as the only way to get one.
         */
        class ReportComparator private constructor() : Comparator<InstrumentData> {
            fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
                return o1.compareTo(o2)
            }

            override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
                return this.compareReports(o1, o2)
            }

            companion object {
                val instance: CrashHandler.CrashReporter.ReportComparator =
                    CrashHandler.CrashReporter.ReportComparator()
            }
        }

        class UploadCallback(private val reports: List<InstrumentData>) : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    // clear() runs on the reports only when error is null and the response has success
                    // set to true. A JSONException leaves every report untouched.
                    if (response.error == null) {
                        val jsonResponse = response.jsonObject
                        // getBoolean throws JSONException when success is missing or not a
                        // boolean, and the catch below swallows it.
                        if (jsonResponse != null && jsonResponse.getBoolean("success")) {
                            for (report in this.reports) {
                                report.clear()
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * Runs on the crashing thread. Saving happens before delegating, because the wrapped handler
     * may end the process. Throwables not judged SDK-related are only forwarded.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        defaultHandler?.uncaughtException(t, e)
    }
}
