/*
 * Gives the app three places to run work: a six-thread pool for network tasks, a one-thread pool
 * for disk tasks, and the main thread through a Handler on the main looper. All three are created
 * once, when the class loads, and shared by every caller.
 */
package com.example.config;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {
    static final Executor networkExecutor, diskExecutor;

    static final Handler mainHandler;

    static {
        networkExecutor = Executors.newFixedThreadPool(6);
        // One thread, so disk tasks run one at a time in submission order.
        diskExecutor = Executors.newFixedThreadPool(1);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // myLooper is null on threads without a looper, and equals(null) is false, so those
        // threads count as not main.
        return mainLooper.equals(myLooper);
    }

    public static void runOnNetworkThread(Runnable runnable) {
        networkExecutor.execute(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable,delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        runOnMainThreadDelayed(runnable, delayMillis);
    }

    public static void runOnDiskThread(Runnable runnable) {
        diskExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the work finishes before this method
        // returns.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void cancelMainCallback(@NonNull Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void cancelAllMainCallbacks() {
        // A null token removes every pending callback and message on this shared handler,
        // including other callers' posts.
        mainHandler.removeCallbacksAndMessages(null);
    }

}
