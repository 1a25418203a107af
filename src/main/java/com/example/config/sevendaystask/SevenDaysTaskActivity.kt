/*
 * Hosts the seven-days task screen. On create it sizes a status-bar spacer and then sets up the
 * views: a back button, a coin count read from CommonConfig, the SevenDaysTaskFragment in the
 * content container and a background bitmap loaded through Glide. Tapping the coin area caches
 * analytics identifiers and opens AddActivity. An RxBus subscriber on the "UPDATE_TASK" tag
 * re-reads the coin count so the header follows changes made elsewhere.
 */
package com.example.config.sevendaystask

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.CommonConfig
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.coin.AddActivity
import com.example.config.singleClick
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.sevendays.SevenDaysTaskFragment

class SevenDaysTaskActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seven_days_tsak)
        initStatusBar()
        initViews()
    }

    private fun initStatusBar() {
        // Unlike the other lookups, this one has no safe call, so the layout must contain
        // status_bar.
        val layoutParams = findViewById<View>(R.id.status_bar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        // Assigning the params back triggers a new layout pass; changing the existing object in
        // place would not be applied right away.
        findViewById<View>(R.id.status_bar).layoutParams = layoutParams
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.back)?.run {
            singleClick {
                finish()
            }
        }
        findViewById<TextView>(R.id.coins_tv)?.run {
            // Prepending "" turns the coin value into text.
            text = "" + CommonConfig.getConfig().getCoins()
        }
        // After a recreation the fragment manager restores the earlier fragment, so this check
        // keeps a second copy from being stacked in the same container.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, SevenDaysTaskFragment.Factory.newInstance(true)).commit()
        }
        // The background is decoded as a bitmap into a custom target, so the image appears only
        // when the load finishes.
        GlideUtil.getRequestManager(this).asBitmap().load(R.drawable.seven_days_task_bg)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    findViewById<ImageView>(R.id.task_bg).setImageBitmap(resource)
                }

            })
        findViewById<LinearLayout>(R.id.coins_cl)?.run {
            singleClick {
                // Caches the uid and country code in the tracker before AddActivity starts.
                SensorsLogTracker.setUdidCache(UserSession.getUid())
                SensorsLogTracker.setCountryCache(UserSession.getCountryCode())
                startActivity(Intent(this@SevenDaysTaskActivity, AddActivity::class.java))
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_TASK")])
    fun updateCoin(string: String) {
        findViewById<TextView>(R.id.coins_tv)?.run {
            text = "" + CommonConfig.getConfig().getCoins()
        }
    }
}
