/*
 * Flushes in-app purchase events collected by InAppPurchaseBillingClientWrapper into
 * InAppPurchaseLoggerManager's filter, then clears them. flushPurchases gets or creates the
 * wrapper's client and, if the billing service is connected, starts a query. A purchase-history
 * query runs FlushTask and a purchase query runs RetryFlushTask; both call flushSafely, which
 * calls flushEvents. Every method first returns early if CrashShieldHandler reports its object or
 * class as crashing. Any Throwable is passed to handleThrowable instead of propagating.
 */
package billing

import android.content.Context
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.iap.InAppPurchaseLoggerManager
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object PurchaseFlusher {
    private fun flushEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val store = InAppPurchaseBillingClientWrapper
            val events = store.purchaseDetailsMap
            InAppPurchaseLoggerManager.filterPurchaseLogging(events, store.skuDetailsMap)
            // Events are cleared only after filterPurchaseLogging returns. If it throws, they stay in the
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
            // Returns without creating a client when getClass yields null for the billing
            // library's Purchase class.
            if (InAppPurchaseUtils.getClass("com.android.billingclient.api.Purchase") == null) {
                return
            }

            val store = InAppPurchaseBillingClientWrapper
            val billingClientUtil = store.getOrCreateInstance(context)
            
            // With no client or no connected service, nothing is queried or cleared, so collected
            // events wait for a later call.
            if (billingClientUtil != null && store.isServiceConnected.get()) {
                // Both branches end in flushSafely. The choice only decides between queryPurchaseHistory
                // with FlushTask and queryPurchase with RetryFlushTask.
                if (InAppPurchaseLoggerManager.eligibleQueryPurchaseHistory()) {
                    billingClientUtil.queryPurchaseHistory("inapp", FlushTask)
                } else {
                    billingClientUtil.queryPurchase("inapp", RetryFlushTask)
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
