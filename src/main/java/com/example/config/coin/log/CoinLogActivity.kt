package com.example.config.coin.log

import android.graphics.Color
import android.os.Bundle

import coinlog.CoinLogFragment
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity

class CoinLogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)
        setContentView(R.layout.activity_coin_log)
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, so replacing again would discard it. commitNow attaches it before onCreate
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.coin_container, CoinLogFragment.newInstance())
                    .commitNow()
        }
    }
}
