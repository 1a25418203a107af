/*
 * Fills the cells of the winning-gift grid that LuckyHistoryAdapter nests in each history record;
 * each cell shows a gift icon and its count, so a num of 2 shows as "x2". The icon falls back to
 * the drawable GiftRepository gives for the gift name if the image fails to load.
 */
package app.lucky

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.model.gift.GiftModel

class WinningGiftAdapter(layoutResId: Int, data: MutableList<GiftModel>) :
    BaseQuickAdapter<GiftModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: GiftModel) {
        val iv = holder.getView<ImageView>(R.id.award_icon)
        val imageUrl = CacheKeyGlideUrl(item.imageUrl)
        GlideUtil.getRequestManager(AppHolder.appContext).load(imageUrl)
            .error(GiftRepository.getDrawableResId(item.name)).into(iv)
        val number = item.num
        holder.getView<TextView>(R.id.award_number).text = "x$number"
    }
}
