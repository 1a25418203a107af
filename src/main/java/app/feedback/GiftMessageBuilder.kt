/*
 * Assembles styled chat lines for lucky-gift messages in a live room. Each append helper writes a
 * short placeholder text onto the end of the shared builder and covers it with a span (image,
 * level badge or text style), so those characters are what the span replaces on screen.
 * buildLiveMessage and buildLuckyGiftText call the helpers in sequence, so each span's position
 * depends on the builder length at the moment of its call.
 */
package app.feedback

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import app.constants.GiftItemKeys
import app.constants.RoleKeys
import app.span.LevelBadgeSpan
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.GiftRepository
import com.example.config.R
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.LiveMessage

object GiftMessageBuilder {

    fun appendVipBadge(builder: SpannableStringBuilder, msg: LiveMessage) {
        // The start offset is taken before appending, so the span covers exactly the placeholder
        // characters.
        val start = builder.length
        builder.append("[vip]")
        val vipDrawable = AppManager.getAppContext().resources
            .getDrawable(R.drawable.icon_room_vip)
        vipDrawable.setBounds(0, 0, DensityUtils.dp(22.5f), DensityUtils.dp(18f))
        builder.setSpan(ImageSpan(vipDrawable, ImageSpan.ALIGN_CENTER), start, start + "[vip]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" ")
    }

    fun appendLevelBadge(builder: SpannableStringBuilder, msg: LiveMessage) {
        val start = builder.length
        builder.append("[l]")
        // Hosts get the host background and everyone else gets the user background; a null
        // showType becomes an empty label.
        val badgeSpan = LevelBadgeSpan(
            AppManager.getAppContext(),
            msg.senderInfo?.showType ?: "",
            AppManager.getAppContext().resources.getColor(R.color.white),
            if (msg.senderInfo?.showType == RoleKeys.host) R.drawable.live_room_host_type_bg
            else R.drawable.live_room_user_type_bg,
            0
        )
        // No trailing space follows, unlike the VIP badge, so the next element sits directly after
        // the badge.
        builder.setSpan(badgeSpan, start, start + "[l]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun appendNickname(builder: SpannableStringBuilder, nikeName: String) {
        val colors = ColorStateList.valueOf(Color.parseColor("#FFB200"))
        val textAppearance = TextAppearanceSpan(null, 0, DensityUtils.sp(11f), colors, null)
        val nickStart = builder.length
        builder.append(nikeName)
        builder.setSpan(textAppearance, nickStart, nickStart + nikeName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun appendGiftName(builder: SpannableStringBuilder, giftName: String) {
        val giftText = "[$giftName]"
        val spanStart = builder.length
        builder.append(giftText)
        val icon = GiftRepository.getGiftDrawable(
            GiftRepository.findGiftByName(giftName) ?: GiftModel().apply { id = 1; name = GiftItemKeys.ball; coins = 100 }
        )
        icon.setBounds(0, 0, DensityUtils.dp(22.5f), DensityUtils.dp(18f))
        builder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), spanStart, spanStart + giftText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun buildLiveMessage(msg: LiveMessage): CharSequence {
        val builder = SpannableStringBuilder()
        // Elements go in this order: level badge, VIP badge, nickname, fixed phrase, sent gift,
        // receiver, then won gifts. Each optional part is skipped when its data is missing.
        if (!msg.senderInfo?.showType.isNullOrEmpty()) {
            appendLevelBadge(builder, msg)
        }
        if (msg.senderInfo?.vip == true) {
            appendVipBadge(builder, msg)
        }
        val nick = if (!msg.senderInfo?.nickname.isNullOrEmpty()) {
            msg.senderInfo?.nickname + ": "
        } else null
        if (!nick.isNullOrEmpty()) {
            appendNickname(builder, nick)
        }
        builder.append("send a lucky gift ")
        msg.giftMessage?.giftName?.let { giftName ->
            appendGiftName(builder, giftName)
        }
        val receiver = msg.receiverInfo?.nickname
        // With no receiver or no receiver nickname, the line addresses the reader instead, as in
        // ", you get ".
        builder.append(if (msg.receiverInfo != null && receiver != null) ", $receiver get " else ", you get ")
        GiftModel.getRealLuckyGiftList(msg.giftMessage?.realLuckyGiftIds)?.forEach { giftItem ->
            giftItem?.name?.let { giftName ->
                appendGiftName(builder, giftName)
            }
            // The count is appended even when the item has no name, so it then follows the
            // previous gift.
            val giftNum = giftItem?.giftNum ?: 1
            // Missing or non-positive counts show as one: giftNum 0 gives "x1", and giftNum 3
            // gives "x3".
            val quantity = if (giftNum > 0) giftNum else 1
            builder.append("x$quantity")
        }
        return builder
    }

    fun buildLuckyGiftText(sendUser: String, gift: GiftModel, authorNickname: String): CharSequence {
        val builder = SpannableStringBuilder()
        // Unlike buildLiveMessage, this line has no badges or nickname styling, and the receiver
        // is named by authorNickname.
        builder.append("$sendUser" + "send a lucky gift ")
        gift.name?.let { giftName ->
            appendGiftName(builder, giftName)
        }
        builder.append(", $authorNickname get ")
        GiftModel.getRealLuckyGiftList(gift.realLuckyGiftIds)?.forEach { item ->
            item?.name?.let { giftName ->
                appendGiftName(builder, giftName)
            }
            val giftNum = item?.giftNum ?: 1
            val qty = if (giftNum > 0) giftNum else 1
            builder.append("x$qty")
        }
        return builder
    }
}
