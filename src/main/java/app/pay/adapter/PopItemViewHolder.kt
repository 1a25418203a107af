package app.pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.config.R

/**
 * Caches the item_coin_pop_item views (the selectable popup item with its countdown) once per
 * holder.
 */
class PopItemViewHolder(target: View) : RecyclerView.ViewHolder(target) {

    private val itemLayout: ConstraintLayout = target.findViewById(R.id.item_coin_cl)
    private val titleText: TextView = target.findViewById(R.id.name)
    private val priceText: TextView = target.findViewById(R.id.buy)
    private val offText: TextView = target.findViewById(R.id.off_tv)
    private val timerText: TextView = target.findViewById(R.id.timer_tv)
    private val vipText: TextView = target.findViewById(R.id.vip_tv)
    private val vipBadge: ImageView = target.findViewById(R.id.vip_badge)
    private val vipIcon: ImageView = target.findViewById(R.id.vip_icon)

    fun getItemLayout(): ConstraintLayout = itemLayout

    fun getTitleText(): TextView = titleText

    fun getPriceText(): TextView = priceText

    fun getOffText(): TextView = offText

    fun getTimerText(): TextView = timerText

    fun getVipText(): TextView = vipText

    fun getVipBadge(): ImageView = vipBadge

    fun getVipIcon(): ImageView = vipIcon
}
