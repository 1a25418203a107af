package common;

import android.app.Application;

import logging.SdkLogger;

/** The pay SDK's event log: init binds it to the application; events are logged after that. */
public class SensorsLogManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
        SdkLogger.log("SensorsLogManager", "init " + app.getPackageName());
    }

    public static boolean isEnabled() {
        return application != null;
    }
}
