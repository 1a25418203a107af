/*
 * Binds each LiveMessage to a gift-history row showing the sender's name and avatar, the gift
 * image and the send time. The gift is looked up by id in GiftRepository, and a drawable chosen by
 * gift name serves as the error image. The chat icon reports taps as item child clicks, which is
 * how the dialog learns a row was chosen.
 */
package com.example.other.liveroom

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.TimeFormatter
import com.example.config.singleClick
import com.example.config.model.liveroom.LiveMessage
import com.example.other.R
import java.text.SimpleDateFormat

class LiveMessageAdapter(layoutId: Int, list: MutableList<LiveMessage>?) :
    BaseQuickAdapter<LiveMessage, BaseViewHolder>(layoutId, list) {
    /**
     * A single formatter is shared by all rows, with its pattern first passed through
     * TimeFormatter.reverseFormatIfRtl.
     */
    private val dateFormat = SimpleDateFormat(TimeFormatter.reverseFormatIfRtl("yyyy-MM-dd HH:mm:ss"))

    override fun convert(holder: BaseViewHolder, item: LiveMessage) {
        holder.setText(R.id.name, item.senderInfo?.nickname)
        val header = holder.getView<ImageView>(R.id.header)
        Glide.with(header).load(CacheKeyGlideUrl(item.senderInfo?.avatar))
            .placeholder(R.drawable.default_icon_round).error(R.drawable.default_icon_round)
            .into(header)

        item.giftMessage?.let { giftMessage ->
            val giftModel = GiftRepository.findGiftById(giftMessage.giftId.toLong())
            GlideUtil.getRequestManager(AppHolder.getAppContext()).load(CacheKeyGlideUrl(giftModel?.imageUrl))
                .error(GiftRepository.getDrawableResId(item.giftMessage?.giftName))
                .into(holder.getView<ImageView>(R.id.gift_type))
        }
        // createTime is handed directly to SimpleDateFormat.format.
        holder.setText(R.id.send_time, dateFormat.format(item.createTime))

        holder.getView<ImageView>(R.id.iv_chat).singleClick {
            // adapterPosition is read at click time, so it reflects the row's current position.
            setOnItemChildClick(it, holder.adapterPosition)
        }
    }
}
