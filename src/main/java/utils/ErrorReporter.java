package utils;

import java.util.Map;

import logging.SdkLogger;
import stats.SdkEventTracker;

/** Reports an SDK failure (an exception and/or extra fields) as an error event. */
public class ErrorReporter {
    public static void report(Throwable error, Map<String, String> extras) {
        SdkLogger.log("ErrorReporter", "error " + error + " " + extras);
        SdkEventTracker.getInstance().track("VE_Error", "/App/Error/0", extras);
    }
}
