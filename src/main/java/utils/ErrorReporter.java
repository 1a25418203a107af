package utils;

import java.util.Map;

import logging.SdkLogger;
import stats.EventKeys;

/** Reports an SDK failure (an exception and/or extra fields) as an error event. */
public class ErrorReporter {
    public static void report(Throwable error, Map<String, String> extras) {
        SdkLogger.log("ErrorReporter", "error " + error + " " + extras);
        EventKeys.getInstance().track("VE_Error", "/App/Error/0", extras);
    }
}
