/*
 * Hosts one WebFragment in the layout container and closes when the RxBus "JS_CLOSE_WEB_PAGE"
 * event names that fragment. Back presses go to the page's own history first.
 */
package com.example.config.web

import android.os.Bundle
import com.example.config.R
import com.example.config.base.BaseActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class WebActivity : BaseActivity() {
    private var webFragment : WebFragment ?=null
    @Subscribe(
        tags = [Tag("JS_CLOSE_WEB_PAGE")], thread = EventThread.MAIN_THREAD
    ) fun closePage(arg: String) {
        // Finishes only when the event argument matches this fragment's identifier, so the event
        // leaves other instances open.
        if (webFragment != null && webFragment!!.isTargetWebView(arg)) {
            finish()
        }
    }
    override fun onBackPressed() {
        // When this returns true the WebView has already stepped back one page, so the activity
        // stays open.
        if (webFragment != null && webFragment!!.goBackIfPossible()) {

        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent?.extras?.getString("URL")
        val title = intent?.extras?.getString("TITLE")
        val isBgTransparent = intent?.extras?.getBoolean("BG_TRANSPARENT")
        setContentView(R.layout.activity_web)
        // On a restore the fragment manager re-adds the old fragment itself, so it is looked up
        // rather than created twice.
        if (savedInstanceState == null) {
            webFragment = WebFragment.newInstance(url?:"",title?:"",isBgTransparent?:false)
            webFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container,it)
                    .commitNow()
            }
        } else {
            webFragment = supportFragmentManager.findFragmentById(R.id.container) as? WebFragment
        }
    }


    fun canSlideBack(): Boolean {
        return true
    }
}
