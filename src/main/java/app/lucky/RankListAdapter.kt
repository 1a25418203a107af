/*
 * Shows leaderboard entries numbered from 4 upward, one per row through BaseQuickAdapter. Each row
 * has a rank number, a bordered avatar, the nickname and the score. A divider line is hidden on
 * the last row only.
 */
package app.lucky

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.R
import com.example.config.model.RankUserItem
import com.example.config.view.BorderTransform

class RankListAdapter(layoutResId: Int, data: MutableList<RankUserItem>?) :
    BaseQuickAdapter<RankUserItem, BaseViewHolder>(layoutResId, data) {

    private fun formatRank(holder: BaseViewHolder): String {
        // The rank is the position plus 4, with a leading zero for positions 0 to 5: position 0
        // shows "04", position 5 shows "09" and position 6 shows "10".
        return if (holder.adapterPosition in 0..5) "0${holder.adapterPosition + 4}" else "${holder.adapterPosition + 4}"
    }

    override fun convert(holder: BaseViewHolder, item: RankUserItem) {
        holder.getView<TextView>(R.id.item_index).text = formatRank(holder)
        // The avatar loads from the item's URL with a border of width 2 in a semi-transparent
        // color, and the round default icon shows both while loading and if loading fails.
        Glide.with(AppHolder.appContext)
            .load(CacheKeyGlideUrl(item.avatar))
            .placeholder(R.drawable.default_icon_round)
            .error(R.drawable.default_icon_round)
            .transform(
                BorderTransform(
                    context, 2,
                    Color.parseColor("#669B00FF")
                )
            ).into(holder.getView<ImageView>(R.id.item_avatar))
        holder.getView<TextView>(R.id.item_name).text = item.nickname
        holder.getView<TextView>(R.id.item_coins_tv).text = item.score
        // Only the last position hides the divider. Every other row sets it visible again, because
        // recycled holders keep the visibility their earlier item left.
        if (holder.adapterPosition >= data.size - 1) {
            holder.getView<View>(R.id.line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.line).visibility = View.VISIBLE
        }
    }
}
