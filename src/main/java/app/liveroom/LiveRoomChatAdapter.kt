/*
 * Renders live-room chat messages for a BaseQuickAdapter. convert colours each line by sender and
 * hides blank text messages. Text and room-entry messages are built by buildTextMessage, lucky
 * gifts by GiftMessageBuilder, and other gifts by buildGiftText. addMessage appends at the bottom.
 * removeMessage deletes a row and saves a positive text-message id in preferences. prependHistory
 * later reads those ids, drops matching history entries, and replaces the whole list with what is
 * left.
 */
package app.liveroom

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.constants.GiftEventKeys
import app.constants.RoomModeKeys
import app.constants.UserTypes
import app.feedback.GiftMessageBuilder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.model.liveroom.LiveMessage
import com.example.config.singleClick
import com.example.other.R


/**
 * 聊天Adapter
 */
class LiveRoomChatAdapter(layoutResId: Int, data: MutableList<LiveMessage>) :
    BaseQuickAdapter<LiveMessage, BaseViewHolder>(layoutResId, data) {
    private var messages: MutableList<LiveMessage> = data
    private val viewTypeText = 1
    private val viewTypeGift = 2
    private val tag = "LiveRoomChatAdapter"
    /**
     * Room mode read only by buildGiftText. It starts as the live-room mode and changes only
     * through setTarget.
     */
    private var target = RoomModeKeys.instance.liveRoom

    companion object {
        /**
         * Joined with the app's key suffix to form the preference key that removeMessage writes
         * removed text-message ids to and prependHistory reads from.
         */
        private val cachePrefix = "text"

    }

    override fun convert(holder: BaseViewHolder, item: LiveMessage) {
        val textView = holder.getView<TextView>(R.id.live_msg_item)
        val translateIcon = holder.getView<ImageView>(R.id.translate)
        textView.setMaxLines(5)

        // Lines from this device and lines whose sender udid is "-1" get #f9b721, and all others
        // get white. A missing senderInfo gives a null udid, which counts as another sender.
        if (item.senderInfo?.udid != DeviceId.instance.deviceId) {
            if (item.senderInfo?.udid != "-1") {
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                textView.setTextColor(Color.parseColor("#f9b721"))
            }
        } else {
            textView.setTextColor(Color.parseColor("#f9b721"))
        }

        // Reset on every bind because rows are recycled. No code here makes it visible again.
        translateIcon.visibility = View.GONE

        // 聊天消息渲染
        when (item.messageType) {
            GiftEventKeys.text,
            GiftEventKeys.enterLive -> {
                val rawText = item.textMessage?.text?.trim()
                // Blank or missing text hides the row, but the message stays in the data list.
                if (rawText.isNullOrBlank()) {
                    holder.itemView.visibility =
                        View.GONE
                } else {
                    holder.itemView.visibility =
                        View.VISIBLE
                    textView.text = buildTextMessage(item)
                }
            }

            // 礼物消息渲染
            GiftEventKeys.gift -> {

                holder.itemView.visibility =
                    View.VISIBLE
                // 幸运礼物发的消息 另一个区分消息类型处理
                if (item.giftMessage?.giftTypePack == UserTypes.instance.lucky) {
                    textView.text =
                        GiftMessageBuilder.buildLiveMessage(item)
                } else {
                    textView.text = buildGiftText(item)
                }
            }
        }
        val reportIcon = holder.getView<ImageView>(R.id.report_iv)
        // The tap is passed to the base adapter's item-child click handling with the holder's
        // current position.
        if (reportIcon != null) {
            reportIcon.singleClick { setOnItemChildClick(it, holder.adapterPosition) }
        }
    }


    /**
     * Builds the plain gift line. Example: sender Ann, receiver Bob, multRoom mode, gift Rose,
     * count 3 gives "Ann: send a gift to Bob [Rose]x3". The badges come first, and only "Rose" is
     * bold, 14sp and #f9b721.
     */
    fun buildGiftText(msg: LiveMessage): CharSequence {
        val ssb = SpannableStringBuilder()

        // 1. level badge
        if (!msg.senderInfo?.showType.isNullOrEmpty()) {
            GiftMessageBuilder.appendLevelBadge(ssb, msg)
        }

        if (msg.senderInfo?.vip == true) {
            GiftMessageBuilder.appendVipBadge(ssb, msg)
        }

        // 2. Judge if nickname is empty (from liveMessage.senderInfo.nickname), and handle separately:
        val senderNick = msg.senderInfo?.nickname
        val showNickname = senderNick != null && senderNick.isNotEmpty()
        if (showNickname) {
            GiftMessageBuilder.appendNickname(ssb, "${msg.senderInfo?.nickname}: ")
        }
        // The 14sp size is converted to pixels because TextAppearanceSpan takes pixels.
        val giftNameSpan = TextAppearanceSpan(
            null,
            Typeface.BOLD,
            DensityUtils.sp2px(14f),
            ColorStateList.valueOf(Color.parseColor("#f9b721")),
            null
        )
        val nickname = msg.receiverInfo?.nickname
        // The receiver is named only in multi-room mode and only when a receiver nickname exists.
        val txt = if (target == RoomModeKeys.instance.multRoom && nickname != null) {
            "send a gift to $nickname ["
        } else {
            "send a gift ["
        }

        val giftCountText = "]x${msg.giftMessage?.giftNum}"
        ssb.append(txt)
        val giftName = msg.giftMessage?.giftName
        if (giftName != null) {
            // The start is taken before appending so the span covers exactly the gift name.
            val start = ssb.length
            val end = start + giftName.length
            ssb.append(giftName)
            ssb.setSpan(giftNameSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ssb.append(giftCountText)

        return ssb
    }

    fun buildTextMessage(msg: LiveMessage): CharSequence {
        // If a translation is requested but missing, the original text is shown.
        val body = if (msg.textMessage?.isTranslate == true) {
            msg.textMessage?.translate ?: msg.textMessage?.text
        } else {
            msg.textMessage?.text
        }

        val ssb = SpannableStringBuilder()

        // 1. 等级标识
        if (!msg.senderInfo?.showType.isNullOrEmpty()) {
            GiftMessageBuilder.appendLevelBadge(ssb, msg)
        }

        // 2. VIP 标识
        if (msg.senderInfo?.vip == true) {
            GiftMessageBuilder.appendVipBadge(ssb, msg)
        }

        // 3. 昵称
        val senderNick = msg.senderInfo?.nickname
        val showNickname = !senderNick.isNullOrEmpty()
        if (showNickname) {
            // Room-entry lines join the nickname and text with a space, and chat lines use ": ".
            // Example: "Ann hi" versus "Ann: hi".
            val nicknameText = if (msg.messageType == GiftEventKeys.enterLive) {
                "${msg.senderInfo?.nickname} "
            } else {
                "${msg.senderInfo?.nickname}: "
            }
            GiftMessageBuilder.appendNickname(ssb, nicknameText)
        }

        // 4. 正文
        ssb.append(body.toString())

        return ssb
    }


    /**
     * 增加消息并刷新列表
     */
    fun addMessage(msg: LiveMessage, scrollToBottom: Boolean) {
        // New messages always go to the end, e.g. position 5 when 5 rows exist.
        val startPosition = data.size
        data.add(startPosition, msg)
        notifyItemRangeInserted(startPosition, 1)
    }

    /**
     * 移除指定消息
     */
    fun removeMessage(msg: LiveMessage) {
        try {
            var pos = data.indexOf(msg)
            if (pos != -1) {
                data.removeAt(pos)
                // 更新 UI 以删除 pos 位置的项

                notifyItemRemoved(pos)

                // 如果移除后仍有剩余项，则刷新剩余项的位置
                val remain = data.size - pos
                if (remain > 0) {
                    notifyItemRangeChanged(pos, remain)
                }

                // 如果是文本消息，持久化其 id
                val id: Int? = msg.textMessage?.id
                // Only positive ids are saved, and the same id can be added more than once.
                if (id != null && id > 0) {
                    val key = cachePrefix + CommonConfig.INSTANCE.appInfo.keySuffix
                    val cached =
                        ArrayList(PreferenceStore.instance.getList(key, Int::class.java)) // 保证可变
                    cached.add(id)
                    PreferenceStore.instance.putList(key, cached)
                }

            }
        } catch (th: Throwable) {
            // Any failure is logged and not rethrown, so the caller never sees an error.
            LogUtil.logErrorThrowable(tag, "removeMessage failed", th)
        }
    }


    /**
     * 切换当前context 房间还是模特
     */
    fun setTarget(state: String) {
        this.target = state
    }

    /**
     * 插入历史消息到最上面
     */
    fun prependHistory(historyList: ArrayList<LiveMessage>) {

        // Empty history returns early and keeps the current messages.
        if (historyList.isEmpty()) {
            return
        }

        // ✅ 第一步：读取本地缓存的 ID 列表
        val key = cachePrefix + CommonConfig.INSTANCE.appInfo.keySuffix
        val cachedIds = ArrayList(PreferenceStore.instance.getList(key, Int::class.java))


        // ✅ 第二步：每个 ID 移除第一个匹配项
        for (id in cachedIds) {
            for (i in 0 until historyList.size) {
                if (historyList[i].textMessage?.id == id) {
                    historyList.removeAt(i)
                    break
                }
            }
        }
        // 清空旧消息
        val oldSize = data.size
        // Every current row is removed before the filtered history is inserted, so the history
        // becomes the whole list.
        data.clear()
        notifyItemRangeRemoved(0, oldSize)

        // 重新插入历史消息
        data.addAll(0, historyList)
        notifyItemRangeInserted(0, historyList.size)

    }

}
