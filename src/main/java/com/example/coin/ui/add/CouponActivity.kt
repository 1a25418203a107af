/*
 * Shows the coupon list from CommonConfig in a vertical RecyclerView under a white status bar. Any
 * coupon tap or the back button closes the screen. When the list is empty, the empty-data text is
 * shown instead.
 */
package com.example.coin.ui.add

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.singleClick

class CouponActivity : BaseActivity() {
    private val couponAdapter = CouponAdapter(R.layout.item_coupon_layout, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        // Sets a white status bar and then switches it to light mode, so the icons stay readable
        // on white.
        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)
        initViews()
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.rv_coupon_list)?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
            // Every coupon row does the same thing when tapped: it closes the screen, whatever the
            // position.
            couponAdapter.setOnItemClickListener { adapter, view, position ->
                finish()
            }
            rv.adapter = couponAdapter
        }
        findViewById<ImageView>(R.id.back)?.singleClick {
            finish()
        }

        // The list is read once, at creation. Clearing before addData stops rows from doubling if
        // initViews runs again. An empty list leaves the adapter untouched and shows the tip.
        if (CommonConfig.getInstance().getCouponList().isNotEmpty()) {
            findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.GONE
            couponAdapter.data.clear()
            couponAdapter.addData(CommonConfig.getInstance().getCouponList())

        } else {
            findViewById<TextView>(R.id.emtip_data_tips)?.visibility = View.VISIBLE
        }

    }

}
