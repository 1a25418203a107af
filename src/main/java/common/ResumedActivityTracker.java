package common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the resumed activity, so the SDK's bottom dialogs know which page to open on;
 * init registers it with the application.
 */
public class ResumedActivityTracker {
    private static WeakReference<Activity> current;
    private static boolean registered;

    public static void init(Application app) {
        if (registered) return;
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                if (current != null && current.get() == a) current = null;
            }
        });
    }

    public static Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }
}
