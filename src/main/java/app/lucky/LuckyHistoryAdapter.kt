/*
 * Binds one lucky-gift history record per row through BaseQuickAdapter, which supplies the holder
 * and calls convert for each item. Each record nests its won gifts in an inner RecyclerView, laid
 * out six to a row by WinningGiftAdapter. Beside the gifts it shows a lamp icon picked from the
 * gift id, the coins won, the gift name and a formatted order time.
 */
package app.lucky

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.constants.KeyCodes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.R
import com.example.config.model.LuckyGiftHistory
import com.example.config.model.gift.GiftModel
import com.example.config.TimeFormatter

class LuckyHistoryAdapter(layoutResId: Int, data: MutableList<LuckyGiftHistory>?) :

    BaseQuickAdapter<LuckyGiftHistory, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LuckyGiftHistory) {
        val giftList: MutableList<GiftModel>? = item.giftList
        // A new inner adapter is set on every bind. For a null or empty list the adapter is
        // cleared instead, so a recycled row shows none of the previous record's gifts.
        giftList?.takeIf { it.isNotEmpty() }?.let {
            val rv: RecyclerView = holder.getView(R.id.item_rv)
            rv.layoutManager = GridLayoutManager(context, 6)
            val adapter =
                WinningGiftAdapter(R.layout.adapter_lucky_winning_record_item, it)
            rv.adapter = adapter
        } ?: run { holder.getView<RecyclerView>(R.id.item_rv).adapter = null }
        val giftId = item.giftId
        giftId?.let {
            // giftId is compared with the KeyCodes constants to pick the gold, silver or copper
            // lamp drawable.
            if (it == KeyCodes.keyRight) {
                holder.getView<ImageView>(R.id.item_iv).setImageResource(R.drawable.icon_gold_lamp)
            } else if (it == KeyCodes.keyUp) {
                holder.getView<ImageView>(R.id.item_iv).setImageResource(R.drawable.icon_silver_lamp)
            } else if (it == KeyCodes.keyLeft) {
                holder.getView<ImageView>(R.id.item_iv).setImageResource(R.drawable.icon_coper_lamp)
            }
        }
        val awardCoins = item.awardCoins
        // Each field is written only when it is non-null; an awardCoins of 50 shows as "+50".
        awardCoins?.let { holder.getView<TextView>(R.id.item_coins_tv).text = "+$it" }
        val giftName = item.giftName
        giftName?.let { holder.getView<TextView>(R.id.item_title).text = it }
        val orderTime = item.orderTime
        orderTime?.let {
            holder.getView<TextView>(R.id.item_time).text = TimeFormatter.formatDate(it.toLong())
        }
    }
}
