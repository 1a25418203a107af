/*
 * Binds each Girl into a ranked list row through the convert callback of BaseQuickAdapter. It
 * styles the row by its position, loads the avatar with Glide, and fills in the gender, the
 * formatted love value and the online status. A shared showBadge flag, set through setShowBadge,
 * decides whether the rank-up control is visible in rows bound after the change. Clicks on that
 * control are passed to setOnItemChildClick with the row's adapter position.
 */
package app.rank

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CountFormatter
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.match.live.matchx.R

class GirlListAdapter(layoutResId: Int, data: MutableList<Girl>) : BaseQuickAdapter<Girl, BaseViewHolder>(layoutResId, data) {

    /**
     * Read on every convert, so changing it only affects rows bound afterwards; rows already on
     * screen keep their old state until the list is refreshed.
     */
    private var showBadge = false


    override fun convert(holder: BaseViewHolder, item: Girl) {
        // The top three ranks show a badge instead of the rank number
        when (holder.getAdapterPosition()) {
            0 -> {
                holder.getView<TextView>(R.id.rankText).setBackgroundResource(R.drawable.rank_badge_first)
                holder.getView<TextView>(R.id.rankText).text = ""
                holder.setBackgroundResource(R.id.rankTro, R.drawable.rank_bg_first)
            }

            1 -> {
                holder.getView<TextView>(R.id.rankText).setBackgroundResource(R.drawable.rank_badge_second)
                holder.getView<TextView>(R.id.rankText).text = ""
                holder.setBackgroundResource(R.id.rankTro, R.drawable.rank_bg_second)
            }

            2 -> {
                holder.getView<TextView>(R.id.rankText).setBackgroundResource(R.drawable.rank_badge_third)
                holder.getView<TextView>(R.id.rankText).text = ""
                holder.setBackgroundResource(R.id.rankTro, R.drawable.rank_bg_third)
            }

            else -> {
                // Clearing the background is needed because holders are recycled; a holder last
                // used for position 0 would otherwise keep the first-place badge.
                holder.getView<TextView>(R.id.rankText).background = null
                // Ranks are one-based, so position 3 shows "4".
                holder.getView<TextView>(R.id.rankText).text = (holder.getAdapterPosition() + 1).toString()
                holder.setBackgroundResource(R.id.rankTro, R.drawable.rank_bg_default)
            }
        }

        val imageView = holder.getView<ImageView>(R.id.genderImge)
        // Any gender other than exactly "female", including null, gets the male icon.
        if (item.gender == "female")
            imageView.setImageResource(R.drawable.ic_gender_female)
        else
            imageView.setImageResource(R.drawable.ic_gender_male)

        // The first avatar URL in the list overwrites item.avatar, so the model itself is changed
        // and later binds reuse that URL.
        if (!item.avatarList.isNullOrEmpty())
            item.avatar = item.avatarList?.get(0)?.url

        // Loads into the application context rather than the view's context. The same placeholder
        // is shown both while loading and on failure.
        Glide.with(AppManager.appContext)
            .load(CacheKeyGlideUrl(item.avatar))
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .transform(BorderTransform(context, 3, Color.parseColor("#E4E4E4")))
            .into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.nickname, item.nickname)
        holder.setText(R.id.location, item.locale)
        holder.setText(R.id.rankAge, item.age.toString())
        // A missing loveInfo counts as 0 before formatting.
        val maincount = CountFormatter.formatCount(item.loveInfo?.loveValue ?: 0)
        holder.setText(R.id.coinCount, maincount)

        // Both branches set visibility so that a recycled row never keeps a stale state.
        if (showBadge) {
            holder.setVisible(R.id.rank_up_rl, true)
        } else {
            holder.setVisible(R.id.rank_up_rl, false)
        }

        holder.getView<ImageView>(R.id.rank_up_rl)?.singleClick {
            // The position is read when the click happens, not at bind time, so it reflects any
            // moves since binding.
            setOnItemChildClick(it, holder.getAdapterPosition())
        }

        // Online status: living or online
        val onlineRl = holder.getView<LinearLayout>(R.id.online_rl)
        val onlineIv = holder.getView<AppCompatImageView>(R.id.online_iv)
        val onlineTv: TextView = holder.getView<AppCompatTextView>(R.id.online_tv)
        // Only the exact strings "Living" and "Online" show the status row, with the status text
        // as its label; any other value, including null, hides it.
        if (item.girlOnlineStatus == "Living") {
            onlineIv.setImageResource(R.drawable.ic_status_living)
            onlineRl.visibility = View.VISIBLE
            onlineTv.text = item.girlOnlineStatus
        } else if (item.girlOnlineStatus == "Online") {
            onlineIv.setImageResource(R.drawable.ic_status_online)
            onlineRl.visibility = View.VISIBLE
            onlineTv.text = item.girlOnlineStatus
        } else {
            onlineRl.visibility = View.GONE
        }

    }

    /**
     * Has no effect on rows until they are bound again.
     */
    fun setShowBadge(showBadge: Boolean) {
        this.showBadge = showBadge
    }
}
