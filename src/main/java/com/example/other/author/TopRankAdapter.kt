/*
 * Shows each string as a rank number inside a styled badge. The icon and the number's background
 * are chosen by row position and cycle through three styles.
 */
package com.example.other.author

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.other.R

class TopRankAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Rows 0, 3 and 6 get the rank1 style, rows 1 and 4 get rank2, and rows 2 and 5 get rank3.
        // Every branch sets the item text, so every row shows its string.
        when (holder.layoutPosition %3) {
            0 -> {
                holder.getView<ImageView>(R.id.rank_img).setImageResource(R.drawable.icon_user_rank1)
                holder.getView<TextView>(R.id.rank_num).setBackgroundResource(R.drawable.user_corner_rank1)
                holder.getView<TextView>(R.id.rank_num).text=item
            }

            1 -> {
                holder.getView<ImageView>(R.id.rank_img).setImageResource(R.drawable.icon_user_rank2)
                holder.getView<TextView>(R.id.rank_num).setBackgroundResource(R.drawable.user_corner_rank2)
                holder.getView<TextView>(R.id.rank_num).text=item
            }

            2 -> {
                holder.getView<ImageView>(R.id.rank_img).setImageResource(R.drawable.icon_user_rank3)
                holder.getView<TextView>(R.id.rank_num).setBackgroundResource(R.drawable.user_corner_rank3)
                holder.getView<TextView>(R.id.rank_num).text=item
            }
        }

    }
}
