/*
 * Tracks the app's activities and the last resumed one, holds the application context, and places
 * one floating view at a time on an activity's decor view. init() must run first. It stores the
 * context, copies two saved flags into CacheKeys, and registers lifecycle callbacks that fill
 * activityStack and currentActivityRef. A floating view is added through showFloatingView and
 * recorded in viewCache under the activity's simple class name. It comes off through
 * removeViewFromCurrent, removeViewFromActivity, or the resume and destroy callbacks.
 */
package com.example.config

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.constants.CacheKeys
import app.constants.CacheKeys.ConfigKeys
import app.network.NullSafeAdapterFactory
import com.google.android.gms.ads.AdActivity
import com.google.gson.GsonBuilder
import com.tencent.bugly.crashreport.CrashReport
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.system.exitProcess

object AppManager {
    /**
     * Activities in creation order, added in onActivityCreated and removed in onActivityDestroyed,
     * so an activity created before init() is never listed.
     */
    val activityStack: MutableList<Activity> = ArrayList()
    private val defaultName = "default"
    /**
     * Holds at most one view per activity simple class name, so two live instances of the same
     * activity class share one entry.
     */
    val viewCache: ConcurrentHashMap<String, View> = ConcurrentHashMap()
    val gson = GsonBuilder().registerTypeAdapterFactory(NullSafeAdapterFactory<Any>()).create()
    /**
     * A soft reference, so get() can return null; every reader here checks for null.
     */
    private var currentActivityRef: SoftReference<Activity>? = null

    fun setCurrentActivity(activity: SoftReference<Activity>) {
        currentActivityRef = activity
    }

    fun getCurrentActivity(): Activity? {
        return currentActivityRef?.get()
    }

    fun getCurrentAppCompatActivity(): AppCompatActivity? {
        return currentActivityRef?.get() as? AppCompatActivity
    }

    // Spellings callers use for this object (also as AppHolder) and its members.
    @get:JvmName("instanceValue")
    val instance: AppManager get() = this
    fun getInstance(): AppManager = this
    @get:JvmName("currentActivityValue")
    val currentActivity: Activity? get() = getCurrentActivity()
    fun currentActivity(): Activity? = getCurrentActivity()
    @get:JvmName("currentAppCompatActivityValue")
    val currentAppCompatActivity: AppCompatActivity? get() = getCurrentAppCompatActivity()
    @get:JvmName("contextValue")
    val context: Context get() = appContext
    fun getContext(): Context = appContext
    /**
     * Casts the stored context, so it throws ClassCastException if setAppContext was given a
     * context that is not an Application.
     */
    val application: Application get() = appContext as Application

    /**
     * The finally block clears activityStack and ends the process with status 0 even when a
     * finish() call threw, so this method never returns.
     */
    fun closeAllActivities() {
        try {
            for (activity in activityStack) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activityStack.clear()
            exitProcess(0)
        }
    }

    /**
     * Only ad activities are finished; they stay in activityStack until onActivityDestroyed
     * removes them.
     */
    fun finishAdActivities() {
        try {
            for (activity in activityStack) {
                if (activity is AdActivity) {
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, "HomePageActivity" gives "home_page", while an unlisted name such as
     * "SettingsActivity" comes back unchanged.
     */
    fun getPageName(activity: String): String {
        return pageNames[activity] ?: activity
    }

    /**
     * Acts only when the view is a direct child of the current activity's decor view, and then
     * also drops that activity class's viewCache entry.
     */
    fun removeViewFromCurrent(view: View) {
        val activity = currentActivityRef?.get()
        if (activity != null && !activity.isFinishing) {
            val rootView = activity.window.decorView
            val decorView = rootView as ViewGroup
            if (decorView.indexOfChild(view) != -1) {
                decorView.removeView(view)
                viewCache.remove(activity.javaClass.simpleName)
            }
        }
    }

    /**
     * Reading appContext, context or getAppContext() before init() or setAppContext() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContextRef: Context
    @get:JvmName("appContextValue")
    @set:JvmName("appContextAssign")
    var appContext: Context
        get() = appContextRef
        set(value) {
            appContextRef = value
        }
    fun getAppContext(): Context = appContextRef
    fun setAppContext(context: Context) {
        appContextRef = context
    }

    private var isForeground = false
    private var lastForegroundCheckTime = 0L
    /**
     * Each call registers another set of callbacks, so calling it twice would add every activity
     * to activityStack twice.
     */
    fun init(appContext: Application) {
        this.appContext = appContext
        // Both flags read as false when never saved.
        val firstTime = SpUtils.default.getBoolean(ConfigKeys.firstFlag, false)
        CacheKeys.setFirstFlag(firstTime)
        val secondTime = SpUtils.default.getBoolean(ConfigKeys.secondFlag, false)
        CacheKeys.setSecondFlag(secondTime)
        appContext.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activityStack.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = SoftReference(activity)
                setCurrentActivity(SoftReference(activity))
                // A view cached for this activity class is taken off when that class resumes,
                // unless the activity is finishing.
                val view = viewCache[activity.javaClass.simpleName]
                if (view != null) {
                    removeViewFromActivity(activity, view)
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
                val view = viewCache[activity.javaClass.simpleName]
                if (view != null) {
                    // Calls detachCachedView directly, since removeViewFromActivity would skip an
                    // activity whose isFinishing is true.
                    detachCachedView(activity, view)
                }
            }
        })
    }

    /**
     * Does nothing when there is no current activity or it is finishing, or when its class name
     * contains "LiveActivity" and the config disallows floating views there.
     */
    fun showFloatingView(view: View) {
        val activity = currentActivityRef?.get()
        if (activity != null) {
            val activityName = activity.javaClass.simpleName

            if ((!activityName.contains("LiveActivity") || CommonConfig.config.allowFloatingViewInLive()) &&
                !activity.isFinishing
            ) {
                // addView throws IllegalStateException for a view that still has a parent, so the
                // view is detached first; a failure goes to the crash reporter and addView is
                // still attempted.
                val parent = view.parent
                if (parent != null) {
                    try {
                        (parent as ViewGroup).removeView(view)
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                }

                val rootView = activity.window.decorView
                val decorView = rootView as ViewGroup
                decorView.addView(view)
                viewCache[activityName] = view
            }
        }
    }


    private val pageNames = hashMapOf(
        "LiveActivity" to "video_chat",
        "ChatDetailActivity" to "Dialogue",
        "PlayVideoNewActivity" to "video_call",
        "HomePageActivity" to "home_page",
    )

    val gSon = gson

    fun removeViewFromActivity(activity: Activity, view: View) {
        if (activity.isFinishing) return
        detachCachedView(activity, view)
    }

    /**
     * Takes the cached view off the activity's decor view and forgets it, when it is there.
     */
    private fun detachCachedView(activity: Activity, view: View) {
        val decorView = activity.window.decorView as ViewGroup
        if (decorView.indexOfChild(view) != -1) {
            decorView.removeView(view)
            viewCache.remove(activity.javaClass.simpleName)
        }
    }

    /**
     * True only when exactly one activity is tracked and its simple class name is
     * "HomePageActivity"; an empty stack gives false.
     */
    fun isOnlyHomePage(): Boolean {
        return activityStack.size == 1 && activityStack[0].javaClass.simpleName == "HomePageActivity"
    }

    /**
     * lastForegroundCheckTime starts at 0, so the first call always queries. After a check at time
     * T, calls up to T+30000 ms return the stored answer and the next call refreshes it.
     */
    fun isAppForegroundCached(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime > lastForegroundCheckTime + 30000) {
            isForeground = isAppInForeground()
            lastForegroundCheckTime = System.currentTimeMillis()
        }
        return isForeground
    }

    /**
     * True only if a running process has foreground importance and carries the app's package name;
     * a null or empty list, or any exception, gives false.
     */
    fun isAppInForeground(): Boolean {
        try {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningProcesses = am.runningAppProcesses
            if (runningProcesses == null || runningProcesses.size == 0) {
                return false
            }
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (processInfo.processName == appContext.packageName) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
