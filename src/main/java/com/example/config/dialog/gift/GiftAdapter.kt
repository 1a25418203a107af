/*
 * Shows gifts as list items, each inflated from item_gift_chat_live with an image, a name and a
 * bare coin count, and reports a tapped gift to the OnGiftClickListener. Images load by URL
 * through Glide and fall back to a local drawable looked up by the gift name. The list is read in
 * place as passed to the constructor.
 */
package com.example.config.dialog.gift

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
import com.example.config.R
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick

class GiftAdapter(private var gifts: ArrayList<GiftModel>, listener: OnGiftClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnGiftClickListener? = listener
        private set

    interface OnGiftClickListener {
        fun onGiftClick(gift: GiftModel)
    }

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val nameText: TextView = itemView.findViewById(R.id.gift_name_tv)
        val priceText: AppCompatTextView = itemView.findViewById(R.id.price)
    }

    override fun getItemCount(): Int = gifts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns GiftViewHolder, so this cast holds; any other holder
        // type would throw ClassCastException.
        holder as GiftViewHolder
        val gift = gifts[position]
        GlideUtil.getRequestManager(AppManager.getAppContext())
            .load(CacheKeyGlideUrl(gift.imageUrl))
            .error(GiftRepository.getDrawableResId(gift.name))
            .into(holder.imageView)
        holder.nameText.text = gift.name
        holder.priceText.text = gift.coins.toString()
        // The lambda captures the gift bound at this position, and listener is read only when the
        // tap happens, so a null listener makes the tap do nothing.
        holder.itemView?.singleClick {
            listener?.onGiftClick(gift)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_chat_live, parent, false)
        return GiftViewHolder(view)
    }
}
