package billing

import android.content.Context
import crashshield.CrashShieldHandler

/**
 * Each entry point checks CrashShieldHandler first and passes any Throwable to it, so callers
 * never see an exception from here.
 */
object PurchaseFlusher {
    private fun flushEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val store = EventKeys.store
            val events = store.events
            SensorsLogManager.sendEvents(events, store.appId)
            // Events are cleared only after sendEvents returns. If it throws, they stay in the
            // store.
            events.clear()
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
        }
    }

    @JvmStatic
    fun flushPurchases(context: Context) {
        if (CrashShieldHandler.isObjectCrashing(PurchaseFlusher::class.java)) {
            return
        }
        try {
            // The billing classes are looked up by name. When they are absent, nothing is flushed.
            if (ReflectionUtils.findClass("com.android.billingclient.api.Purchase") == null) {
                return
            }

            val store = EventKeys.store
            val billingClientUtil = store.getEventKeys(context)
            
            // Work starts only when a client was obtained and the store is enabled.
            if (billingClientUtil != null && store.enabled.get()) {
                // Both branches end in flushSafely. The choice only decides between executeAsync
                // with FlushTask and executeSync with RetryFlushTask.
                if (SensorsLogManager.isEnabled()) {
                    billingClientUtil.executeAsync("inapp", FlushTask)
                } else {
                    billingClientUtil.executeSync("inapp", RetryFlushTask)
                }
            }
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, PurchaseFlusher::class.java)
        }
    }

    private object FlushTask : Runnable {
        override fun run() {
            if (CrashShieldHandler.isObjectCrashing(this)) {
                return
            }
            try {
                flushSafely(PurchaseFlusher)
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, this)
            }
        }
    }

    private object RetryFlushTask : Runnable {
        override fun run() {
            if (CrashShieldHandler.isObjectCrashing(this)) {
                return
            }
            try {
                flushSafely(PurchaseFlusher)
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, this)
            }
        }
    }

    @JvmStatic
    fun flushSafely(purchaseFlusher: PurchaseFlusher) {
        if (CrashShieldHandler.isObjectCrashing(PurchaseFlusher::class.java)) {
            return
        }
        try {
            purchaseFlusher.flushEvents()
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, PurchaseFlusher::class.java)
        }
    }
}
