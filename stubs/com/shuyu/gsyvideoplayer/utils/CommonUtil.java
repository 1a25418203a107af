// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class CommonUtil {
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /** Hides the navigation bar (immersive) while a player is full screen. */
    public static void hideNavKey(Context context) {
        Activity a = scanForActivity(context);
        if (a != null) a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity a = scanForActivity(context);
        if (a != null) a.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long s = totalSeconds % 60, m = (totalSeconds / 60) % 60, h = totalSeconds / 3600;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
