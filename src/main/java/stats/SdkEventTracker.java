package stats;

import android.app.Activity;

import java.util.Map;

import common.SensorsLogManager;
import logging.SdkLogger;

/** Tracks the pay SDK's events (an event name and a page path) once its log is set up. */
public class SdkEventTracker {
    private static final SdkEventTracker INSTANCE = new SdkEventTracker();

    public static SdkEventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, String path, Map<String, String> params) {
        SdkLogger.log("EventKeys", event + " " + path + (params == null ? "" : " " + params)
                + (SensorsLogManager.isEnabled() ? "" : " (before init)"));
    }

    public void track(Activity activity, String event, String path, Map<String, String> params) {
        track(event, activity == null ? path : path + " @" + activity.getClass().getSimpleName(), params);
    }
}
