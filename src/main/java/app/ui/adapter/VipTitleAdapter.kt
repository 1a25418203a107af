/*
 * Binds VIP tier tabs. The first three positions get a fixed tier name and icon, the row at
 * selectedIndex gets the selected backgrounds and text colour, and the price comes from PayUtils.
 * An extra-coins badge is shown only for a positive amount. setSelectedIndex moves the highlight
 * and rebinds every row.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.model.SkuModel

// VIP页面顶部标题 适配器
class VipTitleAdapter(layoutResId: Int, data: MutableList<SkuModel>?) :
    BaseQuickAdapter<SkuModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first tier is highlighted before any selection.
     */
    private var selectedIndex = 0

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: BaseViewHolder,
        item: SkuModel
    ) {

        // Only positions 0 to 2 get a tier label and icon; later rows keep what their views
        // already show.
        when {
            holder.adapterPosition == 0 -> {
                holder.getView<TextView>(R.id.title_tv).text = "BRONZE"
                holder.getView<ImageView>(R.id.title_icon).setImageResource(R.drawable.icon_vip_bronze)
            }
            holder.adapterPosition == 1 -> {
                holder.getView<TextView>(R.id.title_tv).text = "SILVER"
                holder.getView<ImageView>(R.id.title_icon).setImageResource(R.drawable.icon_vip_silver)
            }
            holder.adapterPosition == 2 -> {
                holder.getView<TextView>(R.id.title_tv).text = "GOLD"
                holder.getView<ImageView>(R.id.title_icon).setImageResource(R.drawable.icon_vip_gold)
            }
        }


        // 判断当前项是否为选中项
        if (selectedIndex == holder.layoutPosition) {
            holder.getView<LinearLayout>(R.id.title_ll).setBackgroundResource(R.drawable.vip_top_select_bg)
            holder.getView<ConstraintLayout>(R.id.vip_title_all).setBackgroundResource(R.drawable.vip_title_select_bg)
            holder.getView<TextView>(R.id.title_tv)?.setTextColor(Color.parseColor("#FF2B2429"))
        } else {
            holder.getView<LinearLayout>(R.id.title_ll).setBackgroundResource(R.drawable.vip_top_unselected_bg)
            holder.getView<ConstraintLayout>(R.id.vip_title_all).setBackgroundResource(R.drawable.vip_title_unselected_bg)
            holder.getView<TextView>(R.id.title_tv)?.setTextColor(Color.parseColor("#FFFFCDA5"))
        }

        holder.setText(R.id.price, PayUtils.priceText(item))

        // 有额外金币时显示金币数量
        if (item.extraCoins > 0) {
            holder.getView<ImageView>(R.id.coin_iv).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.coins_num).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.coins_num).text = item.extraCoins.toString()
        } else {
            // Zero or negative extra coins hide both badge views with GONE, so they take no space.
            holder.getView<ImageView>(R.id.coin_iv).visibility = View.GONE
            holder.getView<TextView>(R.id.coins_num).visibility = View.GONE
        }

    }

    fun setSelectedIndex(index: Int) {
        // An index at or beyond the data size is ignored: with 3 items, 3 is dropped and 2 is
        // stored.
        if (data.size > index) {
            selectedIndex = index
            // A full refresh rebinds both the previously and newly selected rows.
            notifyDataSetChanged()
        }
    }
}
