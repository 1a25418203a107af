/*
 * Shows a feed of lucky-gift wins: each notice row has a headline naming the winner and a
 * container holding the won gifts with their counts. onBindViewHolder shortens and HTML-escapes
 * the nickname, formats it into a string resource and renders it with Html.fromHtml. It then
 * rebuilds the gift container by inflating one detail view per gift.
 */
package app.lucky

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.model.LuckyGiftList

import java.util.ArrayList

class LuckyNoticeAdapter(private val notices: ArrayList<LuckyGiftList.LuckyNotice>) : RecyclerView.Adapter<LuckyNoticeAdapter.NoticeViewHolder>() {

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val notice: LuckyGiftList.LuckyNotice? = notices[position]
        notice?.let { n ->
            var nickName = n.nickName
            // A null or empty nickname falls back to "User". Names of 11 or more characters keep
            // their first 10 and gain "...", so a 12-character name shows as 10 characters plus
            // "...", while a 10-character name stays whole.
            nickName = if (nickName.isNullOrEmpty()) "User" else nickName
            if (nickName.length >= 11) {
                nickName = nickName.substring(0, 10)
                nickName += "..."
            }
            holder.itemView?.context?.let { context ->
                holder.recordTop?.let { recordTop ->
                    val record = context.getString(R.string.lucky_gift_record_label_all, "<font color='#F145FF'>${TextUtils.htmlEncode(nickName)}</font>")
                    recordTop.text = Html.fromHtml(record)
                }
                // The container is cleared first because holders are reused; without this, gift
                // views from an earlier notice would remain and the new ones would be appended
                // after them.
                holder.giftContainer?.removeAllViews()
                val giftList = n.gifts
                if (!giftList.isNullOrEmpty()) {
                    val iterator = giftList.iterator()
                    while (iterator.hasNext()) {
                        val gift = iterator.next()
                        // Each detail view is inflated without a parent and gets its own count
                        // text and icon load before it is added to the container.
                        val view = View.inflate(context, R.layout.item_lucky_gift_record_detail, null)
                        val count = view.findViewById<TextView>(R.id.count_tv)
                        val icon = view.findViewById<ImageView>(R.id.icon_iv)
                        count.text = "x" + gift.num
                        GlideUtil.getRequestManager(AppHolder.appContext)
                            .load(CacheKeyGlideUrl(gift.imageUrl))
                            .error(GiftRepository.getDrawableResId(gift.name))
                            .into(icon)
                        holder.giftContainer?.addView(view)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lucky_gift_record, parent, false)
        return NoticeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notices.size
    }

    class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recordTop: TextView? = view.findViewById<View>(R.id.record_top_tv) as TextView
        val giftContainer: LinearLayout? = view.findViewById<View>(R.id.gift_container) as LinearLayout
    }
}
