/*
 * Hosts GirlHistoryFragment in R.id.container, passing the activity's intent extras on as the
 * fragment's arguments, and closes when the back icon is tapped. It also listens on RxBus for the
 * COIN_OUT_POP tag and opens the base class's coin popup only while the activity is resumed.
 */
package com.example.other.call

import android.os.Bundle
import android.widget.ImageView
import com.example.config.base.BasePayActivity
import com.example.config.singleClick
import com.example.other.R
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

/**
 * 女孩历史记录
 */
class GirlHistoryActivity : BasePayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.girl_history_activity)

        val extras = intent.extras

        // 如果savedInstanceState为null，说明是第一次创建Activity
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns; after recreation the
            // restored fragment is kept and not replaced.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, GirlHistoryFragment.newInstance(extras)).commitNow()
        }
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back?.singleClick {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // 注册RxBus订阅
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("COIN_OUT_POP")])
    fun openCoinFinishPop(coinOutPop: String) {
        // Only the tag matters here; the string payload is ignored. While the activity is not
        // resumed, the event is dropped.
        if (isResumedState()) {
            openCoinFinishPop()
        }
    }
}
