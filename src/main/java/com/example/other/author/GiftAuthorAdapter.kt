/*
 * Binds a list of gift entries to rows. Each row shows the gift's image, its count and, in coin
 * mode, a grayscale thumbnail with a coin icon. A tap on a row hands that row's gift entry to the
 * click listener.
 */
package com.example.other.author

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.AppHolder
import com.example.config.GlideUtil
import com.example.config.model.gift.GiftInfo
import com.example.config.singleClick
import com.example.config.view.GrayscaleHelper
import com.example.other.R

class GiftAuthorAdapter(
    private val giftData: ArrayList<GiftInfo.GiftInfoBean.GiftInfoListBean>,
    val clickListener: OnGiftClickListener,
    private val showCoin: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnGiftClickListener {
        fun onGiftClick(bean: GiftInfo.GiftInfoBean.GiftInfoListBean)
    }

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.image)
        val priceText: AppCompatTextView = itemView.findViewById(R.id.price)
        var coinIcon = itemView.findViewById<ImageView>(R.id.coin_icon)
    }

    override fun getItemCount(): Int = giftData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gift_author, parent, false)
        return GiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GiftViewHolder
        val bean = giftData[position]

        // The image URL is found by looking up the gift's name in GiftRepository. If that lookup
        // yields nothing or the load fails, the local drawable for that name is shown instead.
        GlideUtil.getRequestManager(AppHolder.instance.appContext)
            .load(CacheKeyGlideUrl(GiftRepository.findGiftByName(bean.name)?.imageUrl))
            .error(GiftRepository.getDrawableResId(bean.name))
            .into(viewHolder.thumb)
        // With a count of 5, coin mode shows "5" and the other mode shows "× 5".
        viewHolder.priceText.text =
            if (showCoin) "${bean.num}" else "× ${bean.num}"

        // The grayscale filter and the coin icon apply only when showCoin is true; otherwise the
        // coin icon is hidden.
        if (showCoin) {
            GrayscaleHelper.setGrayscale(viewHolder.thumb)
            viewHolder.coinIcon.visibility = View.VISIBLE
        } else {
            viewHolder.coinIcon.visibility = View.GONE
        }

        // The listener is set again on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.itemView?.singleClick {
            clickListener?.onGiftClick(
                bean
            )
        }
    }
}
