/*
 * Binds one ranked pair per row. The first three positions each get their own role icons,
 * background and head border color, and every later row gets a plain background with the role
 * icons hidden. Each bind then loads the two avatars with Glide, fills in names and countries, and
 * routes taps on either head to the adapter's item-child-click handling.
 */
package app.rank

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.model.CPRankItem
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.config.view.RoundImageView
import com.match.live.matchx.R

class RankListAdapter(layoutResId: Int, data: MutableList<CPRankItem>?) : BaseQuickAdapter<CPRankItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Every branch sets visibility, background and both head borders, because a recycled holder
     * keeps whatever an earlier row set. For example, a holder reused from position 0 at position
     * 5 has its role icons hidden and its borders reset to the normal color.
     */
    override fun convert(holder: BaseViewHolder, item: CPRankItem) {
        // adapterPosition is read at bind time, so the top-three styling follows list order, with
        // position 0 as the first item.
        when (holder.adapterPosition) {
            0 -> {
                holder.setVisible(R.id.imgRole1, true)
                holder.setVisible(R.id.imgRole2, true)
                holder.getView<ImageView>(R.id.imgRole1).setImageResource(R.drawable.ic_rank_top1_left)
                holder.getView<ImageView>(R.id.imgRole2).setImageResource(R.drawable.ic_rank_top1_right)
                holder.setBackgroundResource(R.id.llItemBg, R.drawable.bg_rank_item_top1)
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderColor = Color.parseColor("#FFD62E")
                holder.getView<RoundImageView>(R.id.imgRightHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgRightHead).borderColor = Color.parseColor("#FFD62E")
            }
            1 -> {
                holder.setVisible(R.id.imgRole1, true)
                holder.setVisible(R.id.imgRole2, true)
                holder.getView<ImageView>(R.id.imgRole1).setImageResource(R.drawable.ic_rank_top2_left)
                holder.getView<ImageView>(R.id.imgRole2).setImageResource(R.drawable.ic_rank_top2_right)
                holder.setBackgroundResource(R.id.llItemBg, R.drawable.bg_rank_item_top2)
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderColor = Color.parseColor("#94E4FF")
                holder.getView<RoundImageView>(R.id.imgRightHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgRightHead).borderColor = Color.parseColor("#94E4FF")
            }
            2 -> {
                holder.setVisible(R.id.imgRole1, true)
                holder.setVisible(R.id.imgRole2, true)
                holder.getView<ImageView>(R.id.imgRole1).setImageResource(R.drawable.ic_rank_top3_left)
                holder.getView<ImageView>(R.id.imgRole2).setImageResource(R.drawable.ic_rank_top3_right)
                holder.setBackgroundResource(R.id.llItemBg, R.drawable.bg_rank_item_top3)
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderColor = Color.parseColor("#F6C0FF")
                holder.getView<RoundImageView>(R.id.imgRightHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgRightHead).borderColor = Color.parseColor("#F6C0FF")
            }
            else -> {
                // The role images are hidden but not cleared, so a top-rank drawable from an
                // earlier bind stays set without being shown.
                holder.setVisible(R.id.imgRole1, false)
                holder.setVisible(R.id.imgRole2, false)
                holder.setBackgroundResource(R.id.llItemBg, R.drawable.bg_rank_item_normal)
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgLeftHead).borderColor = Color.parseColor("#F3F3F3")
                holder.getView<RoundImageView>(R.id.imgRightHead).borderWidth = 2
                holder.getView<RoundImageView>(R.id.imgRightHead).borderColor = Color.parseColor("#F3F3F3")
            }
        }

        // Requests use the application context, so they are tied to the app rather than to the
        // screen showing the row. The left head shows the user avatar and the right head shows the
        // girl avatar. Each has its own image, used as both the placeholder while loading and the
        // error image on failure.
        Glide.with(AppManager.instance.appContext).load(CacheKeyGlideUrl(item.userInfo.avatar)).placeholder(R.drawable.default_icon_round).error(R.drawable.default_icon_round).transform(
            BorderTransform(
                context,
                2,
                Color.parseColor("#26FFFFFF")
            )
        ).into(holder.getView<ImageView>(R.id.imgLeftHead))

        // 占位图资源 id
        Glide.with(AppManager.instance.appContext).load(CacheKeyGlideUrl(item.girlInfo.avatar)).placeholder(R.drawable.hunt4).error(R.drawable.hunt4).transform(
            BorderTransform(
                context,
                2,
                Color.parseColor("#26FFFFFF")
            )
        ).into(holder.getView<ImageView>(R.id.imgRightHead))

        // Left-side text comes from userInfo and right-side text from girlInfo, matching the two
        // avatar views.
        holder.setText(R.id.tvManName, item.userInfo.nickname)
        holder.setText(R.id.tvWomanName, item.girlInfo.nickname)
        holder.setText(R.id.tvManCountry, item.userInfo.country)
        holder.setText(R.id.tvWomanCountry, item.girlInfo.country)

        // The position is read when the tap happens, not at bind time, so it follows the row's
        // current place after items are inserted or removed. Both heads use the same handler and
        // are told apart by the clicked view.
        holder.getView<View>(R.id.imgLeftHead).singleClick {
            setOnItemChildClick(it, holder.adapterPosition)
        }

        holder.getView<View>(R.id.imgRightHead).singleClick {
            setOnItemChildClick(it, holder.adapterPosition)
        }
    }
}
