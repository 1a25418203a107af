/*
 * Binds one ranked row: the first three positions get their own count icon, top icon, background
 * and avatar border color, while every later position hides those icons, shows icontop4 and clears
 * the background. The avatar is loaded with a bordered transform, and the name and country are
 * set. Female entries show the sex and chat icons and hide the charm block, while all others show
 * the charm block with its value. Taps on the sex and chat icons are forwarded as child clicks
 * with the row's current position.
 */
package app.rank

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.ViewClickUtils
import com.example.config.model.RankItem
import com.example.config.view.BorderTransform
import com.example.config.view.RoundImageView
import com.match.live.matchx.R

class RankItemAdapter(layoutId: Int, list: MutableList<RankItem>?) :
    BaseQuickAdapter<RankItem, BaseViewHolder>(layoutId, list) {

    override fun convert(
        holder: BaseViewHolder,
        item: RankItem
    ) {
        // Styling follows the row's position in the adapter, not any field of the item, so the
        // same item moved to row 0 gets the first-place look.
        when (holder.adapterPosition) {
            0 -> {
                holder.setVisible(R.id.icon_count12, true)
                holder.setVisible(R.id.icon_top2, true)
                holder.setGone(R.id.icontop4, true)
                holder.getView<ImageView>(R.id.icon_count12)
                    .setImageResource(R.drawable.rank_count_1)
                holder.getView<ImageView>(R.id.icon_top2)
                    .setImageResource(R.drawable.rank_top_1)
                holder.setBackgroundResource(R.id.lldetail2, R.drawable.rank_item_bg_1)
                holder.getView<RoundImageView>(R.id.icon3).borderWidth = 2
                holder.getView<RoundImageView>(R.id.icon3).borderColor = Color.parseColor("#FFD62E")
            }

            1 -> {
                holder.setVisible(R.id.icon_count12, true)
                holder.setVisible(R.id.icon_top2, true)
                holder.setGone(R.id.icontop4, true)
                holder.getView<ImageView>(R.id.icon_count12)
                    .setImageResource(R.drawable.rank_count_2)
                holder.getView<ImageView>(R.id.icon_top2)
                    .setImageResource(R.drawable.rank_top_2)
                holder.setBackgroundResource(R.id.lldetail2, R.drawable.rank_item_bg_2)
                holder.getView<RoundImageView>(R.id.icon3).borderWidth = 2
                holder.getView<RoundImageView>(R.id.icon3).borderColor = Color.parseColor("#94E4FF")
            }

            2 -> {
                holder.setVisible(R.id.icon_count12, true)
                holder.setVisible(R.id.icon_top2, true)
                holder.setGone(R.id.icontop4, true)
                holder.getView<ImageView>(R.id.icon_count12)
                    .setImageResource(R.drawable.rank_count_3)
                holder.getView<ImageView>(R.id.icon_top2)
                    .setImageResource(R.drawable.rank_top_3)
                holder.setBackgroundResource(R.id.lldetail2, R.drawable.rank_item_bg_3)
                holder.getView<RoundImageView>(R.id.icon3).borderWidth = 2
                holder.getView<RoundImageView>(R.id.icon3).borderColor = Color.parseColor("#F6C0FF")
            }

            else -> {
                holder.setVisible(R.id.icon_count12, false)
                holder.setVisible(R.id.icon_top2, false)
                holder.setVisible(R.id.icontop4, true)
                holder.getView<ConstraintLayout>(R.id.lldetail2).background = null
                holder.getView<RoundImageView>(R.id.icon3).borderWidth = 2
                holder.getView<RoundImageView>(R.id.icon3).borderColor = Color.parseColor("#F3F3F3")
            }
        }

        // Glide is started with the application context, so the load is not tied to an activity's
        // lifecycle; the same drawable serves as both placeholder and error image.
        Glide.with(AppHolder.getAppContext())
            .load(CacheKeyGlideUrl(item.avatar))
            .placeholder(R.drawable.hunt4)
            .error(R.drawable.hunt4)
            .transform(BorderTransform(context, 2, Color.parseColor("#26FFFFFF")))
            .into(holder.getView<ImageView>(R.id.icon3))

        holder.setText(R.id.tv_user_name, item.nickname)
        holder.setText(R.id.tv_country, item.country)

        // Any gender value other than female, including null, takes the charm branch.
        if (item.gender == "female") {
            holder.getView<ImageView>(R.id.icon_sex2).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.chat_icon).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.charm).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.icon_sex2).visibility = View.GONE
            holder.getView<ImageView>(R.id.chat_icon).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.charm).visibility = View.VISIBLE
            holder.setText(R.id.count, item.charmValue.toString())
        }

        // Forward clicks on these views to the adapter's child click handling
        holder.getView<ImageView>(R.id.icon_sex2)?.let {
            ViewClickUtils.singleClick(it) {
                this@RankItemAdapter.setOnItemChildClick(it, holder.adapterPosition)
            }
        }
        holder.getView<ImageView>(R.id.chat_icon)?.let {
            ViewClickUtils.singleClick(it) {
                this@RankItemAdapter.setOnItemChildClick(it, holder.adapterPosition)
            }
        }
    }
}
