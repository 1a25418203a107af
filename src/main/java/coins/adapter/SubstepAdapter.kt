/*
 * Binds one SubstepDay per row of a staged coin-claim list: coin amount, title, description, an
 * optional claim time, and a claim button or a claimed badge chosen by status. The time line is
 * hidden unless canClaimTime is positive, and its wording depends on whether the row is first.
 * Only rows with status ClaimKeys.claim forward clicks to setOnItemChildClick; claimed rows and
 * any other status get an empty click block.
 */
package coins.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.TimeUtils
import com.example.config.model.SubstepDay
import com.example.config.singleClick
import app.constants.ClaimKeys

class SubstepAdapter(layoutResId: Int, data: MutableList<SubstepDay>) :
    BaseQuickAdapter<SubstepDay, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SubstepDay) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        val tvTimeDesc = holder.getView<TextView>(R.id.tv_time_desc)
        val tvToday = holder.getView<TextView>(R.id.tv_claim)
        val ivClaimed: ImageView = holder.getView(R.id.iv_claimed)
        val tvItemCoins: TextView = holder.getView(R.id.tv_item_coins)
        tvItemCoins.text = context.resources.getString(R.string.coins_substep_claim_coins, "${item.coins} ")
        // A null canClaimTime counts as 0, so its time line is hidden.
        val timeStamp = item.canClaimTime ?: 0L
        if (timeStamp<=0) {
            tvTimeDesc?.visibility = View.GONE
        } else {
            tvTimeDesc?.visibility = View.VISIBLE
            // Row 0 uses the can-claim wording and every later row uses the next-claim wording,
            // both with the same minute-formatted time.
            if (holder.adapterPosition == 0) {
                tvTimeDesc?.text = context.resources.getString(
                    R.string.coins_substep_claim_can_claim_time,
                    TimeUtils.formatDateMinute(timeStamp).toString()
                )
            }else {
                tvTimeDesc?.text = context.resources.getString(
                    R.string.coins_substep_claim_next_can_claim_time,
                    TimeUtils.formatDateMinute(timeStamp).toString()
                )
            }

        }
        tvDay?.text = item.Title ?: ""
        tvDesc?.text = item.desc ?: ""
        // Made visible on every bind because the claimed branch hides it and RecyclerView reuses
        // holders across rows.
        tvToday.visibility = View.VISIBLE

        when (item.status) {
            ClaimKeys.claim -> {
                tvToday.setBackgroundResource(R.drawable.sharing_bt1_bg)
                ivClaimed?.visibility = View.GONE
                // Only claimable rows pass a click on to setOnItemChildClick, together with the
                // row's current layoutPosition.
                holder.itemView.singleClick {
                    setOnItemChildClick(it, holder.layoutPosition)
                }
            }
            ClaimKeys.claimed -> {
                tvToday.visibility = View.GONE
                ivClaimed?.visibility = View.VISIBLE
                // The claimed badge is loaded as a bitmap through Glide with the application
                // context and set on ivClaimed once the bitmap is ready.
                GlideUtil.getRequestManager(AppHolder.appContext)
                    .asBitmap()
                    .load(R.drawable.csp_item_claimed)
                    .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                        ) {
                            ivClaimed?.setImageBitmap(resource)
                        }
                    })
                // An empty block, so tapping a claimed row does nothing.
                holder.itemView.singleClick {
                }
            }
            else -> {
                // Any status other than claim or claimed shows a gray button that does nothing
                // when tapped.
                tvToday.setBackgroundResource(R.drawable.csp_claim_gray_bg)
                ivClaimed?.visibility = View.GONE
                holder.itemView.singleClick {
                }
            }
        }
    }
}
