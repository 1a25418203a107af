/*
 * Binds each gift menu row by putting the item's serve text in the title and, when the item has a
 * gift name, finding that gift in GiftRepository by name. The gift's image is then loaded with
 * Glide, with a fallback drawable from the gift's name, and its coin price is shown beneath.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.model.gift.GiftMenuModel

class GiftMenuAdapter(layoutResId: Int, data: MutableList<GiftMenuModel>?) :
    BaseQuickAdapter<GiftMenuModel, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: BaseViewHolder,
        item: GiftMenuModel
    ) {
        holder.getView<TextView>(R.id.tv_title)?.isSelected = true
        // A null serve value shows an empty string, which also clears text left over from a
        // recycled row.
        holder.getView<TextView>(R.id.tv_title)?.text = item.serve?:""
        val giftName = item.giftName
        val iv = holder.getView<View>(R.id.iv_gift)
        val tvPrice = holder.getView<View>(R.id.tv_gift_price)
        giftName?.let {
            // When no gift matches the name, the image URL and fallback name passed on are null,
            // and the price reads "0 coins".
            val gift = GiftRepository.findGiftByName(it)
            GlideUtil.getRequestManager(AppManager.instance.appContext)
                .load(CacheKeyGlideUrl(gift?.imageUrl))
                .error(GiftRepository.getDrawableResId(gift?.name))
                .into(iv as ImageView)
            (tvPrice as TextView?)?.text = "${gift?.coins ?: 0} coins"
        }
    }
}
