/*
 * Lists the draw rules for lucky gifts: each row shows a gift's icon, its coin price and its
 * chance as a percentage. Rows are inflated from the rule layout, and RuleViewHolder holds the
 * three views. onBindViewHolder reads the gift at the position and falls back to a local drawable
 * chosen by the gift name when the icon fails to load.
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

import java.text.DecimalFormat
import java.util.ArrayList

class GiftRuleAdapter(private val gifts: ArrayList<GiftModel>) : RecyclerView.Adapter<GiftRuleAdapter.RuleViewHolder>() {

    override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
        val gift: GiftModel = gifts[position]
        holder.coinCount?.let { coinCount ->
            coinCount.text = gift.coins.toString()
        }
        holder.probability?.let { probability ->
            val format = DecimalFormat("#.#")
            // probability is read as a fraction: 0.1234 becomes 12.34 and shows as "12.3%", while
            // 0.3 becomes 30 and shows as "30%".
            val value = gift.probability * 100
            probability.text = "${format.format(value)}%"
        }
        holder.giftIcon?.let { giftIcon ->
            val imageUrl = CacheKeyGlideUrl(gift.imageUrl)
            GlideUtil.getRequestManager(AppHolder.appContext).load(imageUrl).error(GiftRepository.getDrawableResId(gift.name)).into(giftIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lucky_gift_rule, parent, false)
        return RuleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    class RuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val giftIcon: ImageView? = view.findViewById<View>(R.id.gift_iv) as ImageView
        val coinCount: TextView? = view.findViewById<View>(R.id.coin_count_tv) as TextView
        val probability: TextView? = view.findViewById(R.id.probability_tv)
    }
}
