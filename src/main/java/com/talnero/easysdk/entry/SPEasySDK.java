/*
 * Starts the SDK once per process and defers its real setup until the module loader reports ready.
 * The static init overloads route to a single shared instance, whose synchronized initInternal
 * records the start time, sets the log level by build type and schedules a self-rescheduling task.
 * Each run of that task checks ModuleLoader readiness and, if it is not ready, retries after a
 * growing delay. When it is ready, doInit runs once. After the last retry fails, it reports the
 * elapsed time through ErrorReporter and stops.
 */
package com.talnero.easysdk.entry;

import android.app.Application;
import android.util.Log;

import com.talnero.easysdk.base.core.task.TaskScheduler;

import app.request.UserAccessRequest;

import app.response.GenericResponse;

import utils.ErrorReporter;
import utils.ModuleLoader;

import java.util.HashMap;
import java.util.Map;

import bootstrap.SdkBootstrap;

import app.config.AppConfig;
import app.config.UrlBuilder;

import common.ResumedActivityTracker;
import common.SensorsLogManager;

import app.device.DeviceInfo;

import stats.SdkEventTracker;

import logging.SdkLogger;

import appcontext.AppContextHolder;

/**
 * Entry of SDK
 */
public class SPEasySDK {
    
    private static final String TAG = "SPEasySDK";
    /**
     * init task, rescheduled until the modules are ready
     */
    private TaskScheduler.TaskCallback initUITask;
    /**
     * Set inside the synchronized initInternal, so only the first init call schedules anything and
     * later calls return at once.
     */
    private boolean initStarted = false;
    /**
     * task start time(ms)
     */
    private long initStartTime = 0;

    private static SPEasySDK instance;

    /**
     * The merchant ID is set before the start event is tracked. The Application-bound setup is
     * skipped when app is null, but ModuleLoader.init still runs.
     */
    private void doInit(Application app, String merchantId) {
        SdkBootstrap.prepare();
        DeviceInfo.setMerchantId(merchantId);
        SdkEventTracker.getInstance().track("VE_Click", "/App/Start/0",null);
        if(app != null) {
            SensorsLogManager.init(app);
            AppConfig.getInstance().init(merchantId,0);
            ResumedActivityTracker.init(app);
        }
        ModuleLoader.init();
    }

    /**
     * Adds host items.
     */
    private static void addHost(String scene, String test, String preload) {
        UrlBuilder.getInstance().addHost(scene,test,preload);
    }

    /**
     *  build type
     */
    public static String getBuildType() {
        return UrlBuilder.getBuildType();
    }

    /**
     * singleton
     */
    public static SPEasySDK getInstance() {
        if (instance == null) {
            synchronized (SPEasySDK.class) {
                instance = new SPEasySDK();
            }
        }
        return instance;
    }

    /**
     * Initialization SDK
     *
     * @param app Application
     * @param merchantId partner ID
     */
    public static void init(Application app, String merchantId) {
            // Passing 0 makes initInternal fall back to UrlBuilder's default interval.
            getInstance().initInternal(app, merchantId,0);
    }


    public static void init(Application app, String merchantId, int initLatencyMillis) {
        getInstance().initInternal(app, merchantId,initLatencyMillis);
    }
    /**
     * @return true for a production build
     */
    public static boolean isProd() {
        return UrlBuilder.isProd();
    }

    /**
     * set build type
     * @param buildType build type value
     */
    public static void setBuildType(String buildType) {
        UrlBuilder.setBuildType(buildType);
    }

    /**
     * SDK start（Internal call）
     *
     * @param app  Application
     * @param merchantId  partner ID
     * @param initLatencyMillis  delay before init starts; values <= 0 use the default interval
     */
    public synchronized void initInternal(final Application app, final String merchantId, int initLatencyMillis) {
        if (initStarted) {
            return;
        }
        initStarted = true;
        initStartTime = System.currentTimeMillis();
        // An already stored context is kept, so only the first non-null Application ends up in
        // AppContextHolder.
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.setContext(app);
        }
        // Production builds log WARN and above; every other build type logs VERBOSE.
        if (UrlBuilder.isProd()) {
            SdkLogger.setLevel(Log.WARN);
        } else {
            SdkLogger.setLevel(Log.VERBOSE);
        }

        initUITask = new TaskScheduler.TaskCallback() {
            // First value only; it is overwritten from retryTimes before each reschedule.
            int waitTime = 5 * 1000;
            int retryCnt = 0;
            // Retry delays in seconds, ten entries. After the first failed check the delays sum to
            // 603 s before the failure report.
            int[] retryTimes = {5, 8, 11, 17, 26, 41, 60, 90, 135, 210};

            @Override
            public void callback(Exception e) {
                // Registers the two class names only while the module list is empty, so repeated
                // runs do not add them again.
                if (ModuleLoader.getModules().size() == 0) {
                    ModuleLoader.register(UserAccessRequest.class.getName());
                    ModuleLoader.register(GenericResponse.class.getName());
                }
                // for case: Local data is not loaded yet.
                if (!ModuleLoader.isReady(app)) {
                    // check max retry counts
                    if (retryCnt >= retryTimes.length) {
                        // Reached on the eleventh failed check: the first scheduled run plus ten
                        // retries.
                        long duration = System.currentTimeMillis() - SPEasySDK.this.initStartTime;
                        // report loading failed event
                        Map<String, String> extras = new HashMap<>();
                        extras.put("duration", "" + duration);
                        ErrorReporter.report(null, extras);
                        return;
                    }
                    // set next times
                    retryCnt++;
                    // Trace: the first failure sets retryCnt to 1 and waits 5000 ms; the third
                    // failure sets it to 3 and waits 11000 ms.
                    waitTime = retryTimes[retryCnt - 1] * 1000;
                    TaskScheduler.schedule(SPEasySDK.this.initUITask, 0, waitTime);
                    return;
                }
                doInit(app, merchantId);
            }
        };
        // A positive initLatencyMillis is used as the delay; zero or negative values use
        // UrlBuilder's interval.
        TaskScheduler.schedule(SPEasySDK.this.initUITask, 0, initLatencyMillis > 0 ? initLatencyMillis : UrlBuilder.getInstance().getInterval());


    }
}
