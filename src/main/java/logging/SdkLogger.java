package logging;

import android.util.Log;

/** The pay SDK's log: messages below the set level (android.util.Log priorities) are dropped. */
public class SdkLogger {
    private static int level = Log.VERBOSE;

    public static void setLevel(int priority) {
        level = priority;
    }

    public static void log(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }
}
