package com.talnero.easysdk.base.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task callback after a delay: thread 0 is the main thread, any other value a background
 * thread. A task that throws is called once more with the exception.
 */
public class TaskScheduler {
    public interface TaskCallback {
        void callback(Exception e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void schedule(final TaskCallback task, final int thread, long delayMillis) {
        if (task == null) return;
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    task.callback(null);
                } catch (Exception e) {
                    task.callback(e);
                }
            }
        };
        if (thread == 0) {
            MAIN.postDelayed(run, Math.max(0, delayMillis));
        } else {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(run).start();
                }
            }, Math.max(0, delayMillis));
        }
    }
}
