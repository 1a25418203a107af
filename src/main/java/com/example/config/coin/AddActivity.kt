/*
 * Hosts the coin purchase fragment, calling setSecureOverride(true) before super.onCreate. It
 * stores the purchase message type from the "payMsgType" extra in CommonConfig, using
 * VideoChatKeys.other when the extra is missing or empty. CoinAddFragment is added only on first
 * creation. Back presses go to the fragment's handleBackPress while a reference is held.
 */
package com.example.config.coin

import android.os.Bundle
import android.view.View
import com.example.coin.ui.add.CoinAddFragment
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.base.BaseActivity
import app.constants.VideoChatKeys

/**
 * Got coins  充值界面Activity
 */
class AddActivity : BaseActivity() {

    private var addFragment: CoinAddFragment? = null
    val views: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        setSecureOverride(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_activity)
        val payMsgType = intent.getStringExtra(payMsgTypeKey)

        if (!payMsgType.isNullOrEmpty()) {
            CommonConfig.getInstance().setBuyMsgType(payMsgType)
        } else {
            CommonConfig.getInstance().setBuyMsgType(VideoChatKeys.other)
        }
        // After a restore the framework recreates the fragment itself, so addFragment stays null
        // and back presses fall through to super.onBackPressed.
        if (savedInstanceState == null) {
            addFragment = CoinAddFragment.newInstance()
            if (addFragment != null) {
                // commitNow applies the replace synchronously before onCreate returns.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, addFragment!!).commitNow()
            }
        }
    }

    override fun onBackPressed() {
        if (addFragment != null) {
            addFragment?.handleBackPress()
        } else {
            super.onBackPressed()
        }
    }

    fun isSlideBackEnabled(): Boolean {
        return false
    }

    companion object {
        private val payMsgTypeKey = "payMsgType"
    }

}
