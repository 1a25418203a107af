/*
 * Hosts the match fragment in R.id.container and sends back presses to its exit popup instead of
 * closing the page.
 */
package com.example.match.hunt

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commitNow
import com.example.config.base.BaseActivity
import com.example.match.R

/**
 * 匹配页面
 */
class MatchActivity : BaseActivity() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var fragment: MatchFragmentNew = MatchFragmentNew.getInstance()

    override fun onBackPressed() {
        if (fragment != null) {
            fragment?.showExitPop()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.match_activity)
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns; after recreation the
            // restored fragment is adopted instead, so the field and back press use the attached
            // one.
            supportFragmentManager.commitNow {
                replace(R.id.container, fragment)
            }
        } else {
            (supportFragmentManager.findFragmentById(R.id.container) as? MatchFragmentNew)?.let { fragment = it }
        }
    }
}
