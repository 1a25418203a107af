// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean debug = false;

    public static void enable() { debug = true; }
    public static void disable() { debug = false; }
    public static void printfLog(String log) { if (debug) Log.i(TAG, log); }
    public static void printfError(String log) { if (debug) Log.e(TAG, log); }
}
