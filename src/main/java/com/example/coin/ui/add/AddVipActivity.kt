/*
 * Hosts the VIP purchase screen: a VipFragment placed in the container and set up from two string
 * extras, the tab type and the buy reason. A missing tab becomes "" and a missing reason becomes
 * TrackEventNames.addBuyVip. When an intent reaches an instance that already exists, the tab is
 * updated in place.
 */
package com.example.coin.ui.add

import android.content.Intent
import android.os.Bundle
import app.analytics.TrackEventNames
import com.example.config.R
import com.example.config.base.BaseActivity

class AddVipActivity : BaseActivity() {

    private var addVipFragment: VipFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_activity)
        // The fragment is created only on a fresh start, because after recreation the fragment
        // manager restores the one already in the container; commitNow attaches it at once.
        if (savedInstanceState == null) {
            val tabType = intent.getStringExtra("PARAMS_ARG")
            val buyReason = intent.getStringExtra("PARAMS_ARG1")
            addVipFragment = VipFragment.newInstance(tabType ?: "", buyReason ?: TrackEventNames.addBuyVip)
            addVipFragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.container, it).commitNow()
            }
        }
    }

    /**
     * This runs when a caller such as the coin popup, which uses FLAG_ACTIVITY_REORDER_TO_FRONT,
     * brings back an instance that already exists. The same defaults as onCreate apply.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val buyReason = intent?.getStringExtra("PARAMS_ARG1")
        val tabType = intent?.getStringExtra("PARAMS_ARG")
        addVipFragment?.updateTab(tabType ?: "", buyReason ?: TrackEventNames.addBuyVip)
    }

}
