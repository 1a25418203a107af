/*
 * Shows GiftModel entries in a RecyclerView, one row per gift with its image, name and coin price.
 * A tap on a row is forwarded to the GiftClickListener given at construction. Rows are read from
 * the list by position on each bind.
 */
package com.example.other.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.example.other.R

class GiftAdapter(private val giftData: ArrayList<GiftModel>, val param: GiftClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = giftData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_chat_live, parent, false)
        return GiftViewHolder(view)
    }

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val nameText: TextView = itemView.findViewById(R.id.gift_name_tv)
        val priceText: AppCompatTextView = itemView.findViewById(R.id.price)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail because onCreateViewHolder only returns GiftViewHolder.
        val viewHolder = holder as GiftViewHolder
        val item = giftData[position]
        // The image loads from imageUrl through CacheKeyGlideUrl. If loading fails, the drawable
        // that GiftRepository gives for the gift's name is shown instead.
        GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(item.imageUrl))
            .error(GiftRepository.getDrawableResId(item.name))
            .into(viewHolder.image)
        viewHolder.nameText.text = item.name
        viewHolder.priceText.text = item.coins.toString()
        // The click handler is set again on every bind, so a recycled row reports the gift now
        // bound to it.
        holder.itemView?.singleClick{
            param.onGiftClick(item)
        }
    }
    interface GiftClickListener {
        fun onGiftClick(gift: GiftModel)
    }
}
