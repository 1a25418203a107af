/*
 * Shows each gift in the list as an icon with a count beside it, one row per element of the
 * constructor list. onCreateViewHolder inflates the receive layout. GiftViewHolder looks up the
 * icon and count views once for each row. onBindViewHolder then fills them for the gift at that
 * position, so a num of 3 shows as "x3". getItemCount reads the same list, so the list must not
 * change without notifying the adapter.
 */
package app.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.model.gift.GiftModel

import java.util.ArrayList

class GiftListAdapter(private val gifts: ArrayList<GiftModel>):RecyclerView.Adapter<GiftListAdapter.GiftViewHolder>() {

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift: GiftModel? = gifts[position]
        gift?.let {
            holder.countView?.run {
                text = "x"+gift.num
            }
            // The icon loads from the gift's image URL; if loading fails, the local drawable that
            // GiftRepository maps from the gift name is shown instead.
            holder.giftIcon?.let { giftIcon ->
                GlideUtil.getRequestManager(AppHolder.appContext)
                    .load(CacheKeyGlideUrl(it.imageUrl))
                    .error(GiftRepository.getDrawableResId(it.name))
                    .into(giftIcon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_lucky_gifts_receive,parent,false)
        return GiftViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    class GiftViewHolder(view: View):RecyclerView.ViewHolder(view){
        val giftIcon: ImageView? = view.findViewById<View>(R.id.gift_iv) as ImageView
        val countView: TextView? = view.findViewById<View>(R.id.count_tv) as TextView
    }
}
