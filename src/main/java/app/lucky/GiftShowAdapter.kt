/*
 * Shows the gifts on offer as an icon with its coin price, one row per list element, inflated from
 * the show layout. The holder caches the two views. onBindViewHolder writes coins as plain digits
 * and loads the icon, falling back to the drawable GiftRepository gives for the gift name when the
 * image fails to load.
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

class GiftShowAdapter(private val gifts:ArrayList<GiftModel>):RecyclerView.Adapter<GiftShowAdapter.ShowViewHolder>() {

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val gift: GiftModel? = gifts[position]
        // Inside run, coins, imageUrl and name refer to the gift's own properties, while holder
        // still refers to the row being bound.
        gift?.run {
            holder.priceView?.run { text = coins.toString() }
            holder.giftIcon?.let { giftIcon ->
                GlideUtil.getRequestManager(AppHolder.appContext)
                    .load(CacheKeyGlideUrl(imageUrl))
                    .error(GiftRepository.getDrawableResId(name))
                    .into(giftIcon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_lucky_gifts_show,parent,false)
        return ShowViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    class ShowViewHolder(view: View):RecyclerView.ViewHolder(view){
        val giftIcon: ImageView? = view.findViewById<View>(R.id.gift_iv) as ImageView
        val priceView: TextView? = view.findViewById<View>(R.id.tv_gift_price) as TextView
    }
}
