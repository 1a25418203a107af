/*
 * Shows one of three list pages, chosen by the pageType extra: likes of me, my likes or call
 * history. It commits the matching fragment synchronously into the container and sets the bar
 * title. The top bar has a back button and is padded by the status bar height under a transparent
 * status bar. Views are found through a per-activity cache.
 */
package com.example.other

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callhistory.CallHistoryFragment
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.base.BasePayActivity
import com.example.config.singleClick
import com.example.other.chat.lkme.LkmeFragment
import app.constants.ChatTabKeys
import app.like.LikeFragment

class LikeActivity : BasePayActivity() {
    fun isStatusBarTranslucent() = true
    private var likeFragment: LikeFragment? = null
    private var lkmeFragment: LkmeFragment? = null
    private var historyFragment: CallHistoryFragment? = null

    private val tag = LikeActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        setContentView(R.layout.like_activity)
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, the fragment fields stay null and this code does not set the title again.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            val type = bundle?.getString(PAGE_TYPE_KEY)
            // Each recognised value gets a fragment built with the same extras bundle, plus its
            // own title string. Missing extras, a missing key or any other value leaves the
            // container empty and the title as the layout defines it.
            when (type) {
                ChatTabKeys.likeMePage -> {
                    lkmeFragment = LkmeFragment.newInstance(bundle)
                    if (lkmeFragment != null) {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, lkmeFragment!!)
                            .commitNow()
                    }
                    findViewCached<TextView>(R.id.title_tv)?.apply {
                        text = this@LikeActivity.resources.getString(R.string.likeacitivty_title1)
                    }
                }

                ChatTabKeys.iLikePage -> {
                    likeFragment = LikeFragment.newInstance(bundle)
                    if (likeFragment != null) {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, likeFragment!!)
                            .commitNow()
                    }
                    findViewCached<TextView>(R.id.title_tv)?.apply {
                        text = this@LikeActivity.resources.getString(R.string.likeacitivty_title2)
                    }
                }

                // Here the title is set before the fragment is committed; the other branches set
                // it after.
                ChatTabKeys.callHistory -> {
                    findViewCached<TextView>(R.id.title_tv)?.apply {
                        text = this@LikeActivity.resources.getString(R.string.likeacitivty_title3)

                    }
                    historyFragment = CallHistoryFragment.newInstance(bundle)
                    if (historyFragment != null) {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.container, historyFragment!!)
                            .commitNow()
                    }
                }
            }
        }

        findViewCached<ImageView>(R.id.back)?.apply {
            singleClick {
                onBackPressed()
            }
        }

        findViewCached<ConstraintLayout>(R.id.bar)?.apply {
            // Pushes the bar's content below the transparent status bar set just after.
            setPadding(0, StatusBarUtil.getStatusBarHeight(this@LikeActivity), 0, 0)
        }

        StatusBarUtil.setTransparentStatusBar(this)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    companion object {
        /**
         * Public so launching code can put the page type into the intent under this key.
         */
        val PAGE_TYPE_KEY = "pageType"
    }


    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Caches only non-null lookups, so a missing id is searched again each time. The cast to V is
     * unchecked.
     */
    fun <V: View> findViewCached(id: Int): V? = viewCache[id] as V? ?: run {
        findViewById<V>(id)?.also { viewCache[id] = it }
    }

}
