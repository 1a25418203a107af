/*
 * Builds and fills a plain view for recharge benefits, not a window of its own; the caller adds
 * the returned view to its own layout. createView inflates the layout and binds its children, and
 * updateCoinsDisplay reads the current and total coins from CommonConfig on each call, so it can
 * be called again to refresh. Presses on the button go to the BuyClickListener.
 */
package com.example.config.requirement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.singleClick

class RechargeBenefitsPopup(
    private val context: Context?,
    listener: BuyClickListener,
) {
    /**
     * Kept as a nullable public property even though the constructor requires a listener.
     */
    val listener: BuyClickListener? = listener
    private var rootView: View? = null
    private var currentCoinsTv: TextView? = null
    private var allCoinsTv: TextView? = null
    private var btnTv: TextView? = null
    private var titleTv: TextView? = null
    private var descTv: TextView? = null
    private var coinsProgress: ContentLoadingProgressBar? = null
    fun createView(): View {
        // Inflated with no parent, so the root's layout attributes take effect only once the
        // caller adds the view to a container.
        rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_recharge_benefits, null)
        bindViews()
        return rootView!!
    }

    private fun bindViews() {
        currentCoinsTv = rootView?.findViewById(R.id.current_coins)
        allCoinsTv = rootView?.findViewById(R.id.all_coins)
        btnTv = rootView?.findViewById(R.id.btn_tv)
        titleTv = rootView?.findViewById(R.id.title)
        descTv = rootView?.findViewById(R.id.desc)
        coinsProgress = rootView?.findViewById(R.id.coins_progress)
        // singleClick wraps the handler, so each press of the button is passed on through onClick.
        btnTv?.singleClick {
            listener?.onClick()
        }
    }

    interface BuyClickListener {
        fun onClick()
    }

    fun updateCoinsDisplay() {
        // Shows the current coins as "$<current> " and the total as "/<total>$", so the two read
        // as one figure side by side.
        currentCoinsTv?.text = "$" + CommonConfig.getConfig().getCurrentCoins().toString() + " "
        allCoinsTv?.text = "/" + CommonConfig.getConfig().allCoins.toString() + "$"
        descTv?.text =
            AppManager.appContext.getString(R.string.layout_recharge_benefits_desc,CommonConfig.getConfig().allCoins.toString())
        // The ratio of current to total coins is scaled by 100 and truncated by toInt before it is
        // applied to the progress bar.
        val progress =
            ((CommonConfig.getConfig().getCurrentCoins() / CommonConfig.getConfig().allCoins) * 100).toInt()
        coinsProgress?.progress = progress
    }
}
