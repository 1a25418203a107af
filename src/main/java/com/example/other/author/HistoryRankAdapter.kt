/*
 * Fills each history-rank row with a rank badge, the item's name, and its value shown as "x
 * value".
 */
package com.example.other.author

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.model.HistoryRankItem
import com.example.other.R

class HistoryRankAdapter(layoutResId: Int, data: MutableList<HistoryRankItem>) :
    BaseQuickAdapter<HistoryRankItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: HistoryRankItem) {
        // The badge cycles every three rows by layout position: row 0 uses rank1, row 1 uses
        // rank2, row 2 uses rank3, and row 3 starts again at rank1.
        when (holder.layoutPosition % 3) {
            0 -> {
                holder.getView<ImageView>(R.id.achievement_iv).setImageResource(R.drawable.icon_user_rank1)
            }
            1 -> {
                holder.getView<ImageView>(R.id.achievement_iv).setImageResource(R.drawable.icon_user_rank2)
            }
            2 -> {
                holder.getView<ImageView>(R.id.achievement_iv).setImageResource(R.drawable.icon_user_rank3)
            }
        }
        holder.getView<TextView>(R.id.achievement_name_tv).text = item.name

        holder.getView<TextView>(R.id.achievement_num_tv).text = "x ${item.value}"

    }
}
