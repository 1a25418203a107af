/*
 * Hosts a call history fragment under a custom top bar with a back button. The fragment is created
 * and committed synchronously only on first creation. On recreation the fragment manager restores
 * it, and the fragment field stays null. The bar gets top padding equal to the status bar height
 * and the status bar is made transparent, so the bar sits below it.
 */
package com.example.other

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callhistory.CallHistoryFragment2
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.base.BasePayActivity
import com.example.config.singleClick

class CallHistoryActivity : BasePayActivity() {
    fun isStatusBarTranslucent() = true
    private var fragment: CallHistoryFragment2? = null

    private val tag = CallHistoryActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        setContentView(R.layout.activity_call_history)
        if (savedInstanceState == null) {
            fragment = CallHistoryFragment2.newInstance(null)
            if (fragment != null) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment!!)
                    .commitNow()
            }
        }

        findViewCached<ImageView>(R.id.back)?.apply {
            singleClick {
                onBackPressed()
            }
        }

        findViewCached<ConstraintLayout>(R.id.bar)?.apply {
            // Without this padding the bar's content would be drawn under the transparent status
            // bar.
            setPadding(0, StatusBarUtil.getStatusBarHeight(this@CallHistoryActivity), 0, 0)
        }

        StatusBarUtil.setTransparentStatusBar(this)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val PAGE_TYPE_KEY = "pageType"
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view if there is one. Otherwise it calls findViewById and caches only
     * non-null results, so a missing id is looked up again on every call. The cast is unchecked.
     */
    fun <V : View> findViewCached(id: Int): V? = viewCache[id] as V? ?: run {
        findViewById<V>(id)?.also { viewCache[id] = it }
    }
}
