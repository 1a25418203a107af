/*
 * Backs a live-room chat RecyclerView that shows ordinary chat lines and gift lines in two row
 * layouts. All rows come from one in-memory list, and the public mutators keep it in step with
 * RecyclerView through matching notify calls. On bind, each item's JSON content is parsed with the
 * shared Gson into ChatContentModel or GiftModel. The parsed item, the sender id and the gender
 * field then decide the text colour, the sender prefix and which icons show. Clicks are passed on
 * through ChatActionListener, and gift rows also decide whether a withdraw button is offered.
 */
package com.brasabex.video.live.live

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.GreetingKeys
import app.constants.IntCodes
import app.constants.SystemKeys
import app.constants.UserTypes
import app.feedback.GiftMessageBuilder
import app.popup.PopupDialogs
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.brasabex.video.live.R
import com.tencent.bugly.crashreport.CrashReport

/**
 * gender picks the "her :" or "he :" prefix for other senders, and authorNickname is passed to the
 * lucky-gift text builder; both are read on each bind, so changing gender only affects rows bound
 * afterwards.
 */
class LiveChatAdapter(
        private var gender: String,
        private var authorId: String,
        private var authorNickname: String,
        private var listener: ChatActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks fired from row clicks; tryCancelGift returns false when the withdraw could not be
     * started, which makes the adapter show the failure toast.
     */
    interface ChatActionListener {
        fun onTranslate(view: TextView, msg: ChatItem)

        fun onItemClick(data: ChatItem?)

        fun onReport(data: ChatItem)

        fun tryCancelGift(msg: ChatItem, giftModel: GiftModel): Boolean
    }


    /**
     * Every item whose msgType is not "gift" uses chatViewType and every "gift" item uses
     * giftViewType; the two values must stay different because onCreateViewHolder chooses the
     * layout by comparing with giftViewType.
     */
    private var chatViewType = 0
    private val giftViewType = 3

    /**
     * Empties the list and redraws everything in one step.
     */
    fun clearMessages() {
        messages.clear()
        notifyDataSetChanged()
    }

    fun getListener(): ChatActionListener {
        return listener
    }

    /**
     * Display order equals list order; change it only through the methods here, which pair each
     * change with a notify call so RecyclerView's view of the data stays consistent.
     */
    private val messages: ArrayList<ChatItem> = ArrayList()

    /**
     * With before true the message is appended at the end without any duplicate check. With before
     * false the list is scanned from the end, on the assumption that it is sorted ascending by id.
     * It returns early if it meets the same non-null id, and otherwise inserts right after the
     * first item with a smaller id. For ids [1,3,5] and a new id 4, position 2 (id 5) is skipped,
     * position 1 (id 3) matches, so insertIndex is 2, giving [1,3,4,5]. If nothing smaller is
     * found, or either id is null, the message is appended.
     */
    fun insertMessage(msg: ChatItem, before: Boolean) {
        var insertIndex = messages.size
        if (!before) {
            for (position in (messages.size - 1) downTo 0) {
                if (messages[position].id != null && msg.id != null && messages[position].id == msg.id) {
                    return
                }
                if (messages[position].id != null && msg.id != null
                        && messages[position].id < msg.id) {
                    insertIndex = position + 1
                    break
                }
            }
        }
        messages.add(insertIndex, msg)
        LogUtil.logInfo("LiveChatAdapter", "insertIndex:$insertIndex data.size:${messages.size}")
        notifyItemRangeInserted(insertIndex, 1)
    }

    fun setAuthorId(id: String) {
        this.authorId = id
    }

    /**
     * Copies sendStatus onto the first item with an equal id; two null ids also count as equal. If
     * no item matches, changeIndex stays 0 and row 0 is rebound with its unchanged data.
     */
    fun updateSendStatus(msg: ChatItem) {
        if (messages.isEmpty()) return
        var changeIndex = 0
        for (index in 0 until messages.size) {
            val tempMsg = messages[index]
            if (tempMsg.id == msg.id) {
                tempMsg.sendStatus = msg.sendStatus
                changeIndex = index
                break
            }
        }
        this.notifyItemChanged(changeIndex)
    }

    fun setGender(ge: String) {
        this.gender = ge
    }

    /**
     * An empty history list is ignored and the current messages stay. Otherwise the old rows are
     * removed and the history is added, then everything is redrawn. The thread is logged because
     * adapter data should only change on the main thread.
     */
    fun replaceWithHistory(historyList: ArrayList<ChatItem>) {
        LogUtil.logDebug("currentThread:", "${Thread.currentThread()}")
        if (historyList.isNotEmpty()) {
            val size = messages.size
            messages.run {
                if (messages.size > 0) {
                    clear()
                    notifyItemRangeRemoved(0, size)
                }
                addAll(historyList)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Same replacement as replaceWithHistory but with range notifications: with 4 old items and 3
     * new ones it reports removal of 0..3 and then insertion of 0..2. An empty itemList leaves the
     * list untouched.
     */
    fun setItems(itemList: List<ChatItem>) {
        if (itemList.isNotEmpty()) {
            messages.run {
                if (messages.size > 0) {
                    val size = messages.size
                    clear()
                    notifyItemRangeRemoved(0, size)
                }
                addAll(itemList)
                notifyItemRangeInserted(0, itemList.size)
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (messages[position].msgType == "gift") giftViewType else chatViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is read at the holder's adapter position, while the type check below uses the
        // position argument.
        val chatItem = messages[holder.adapterPosition]
        // chatMessage stays an empty ChatContentModel when content is empty or not valid JSON. A
        // parse failure is logged and reported to Bugly as a caught exception, and binding goes on
        // with the empty model.
        var chatMessage = ChatContentModel()
        if (chatItem.content.isNotEmpty()) {
            try {
                chatMessage = CommonConfig.instance.gson!!.fromJson(chatItem.content, ChatContentModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                CrashReport.postCatchedException(Throwable("chat msg:" + chatItem.content))
            }
        }

        // Size and margin are reset on every bind because the unknown-type branch shrinks the row
        // to 0×0; a recycled holder would otherwise stay collapsed.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.bottomMargin = DensityUtils.dpToPx(5f)
        holder.itemView.layoutParams = layoutParams

        if (getItemViewType(position) == giftViewType) {
            val giftHolder = holder as GiftMessageHolder
            // A sender counts as self when fromId equals this device's id or is "-1"; those gift
            // lines are drawn gold and all others white.
            if (chatItem.fromId == DeviceId.instance.getDeviceId() || chatItem.fromId == "-1") {
                giftHolder.getMsgText().setTextColor(Color.parseColor("#f9b721"))
            } else {
                giftHolder.getMsgText().setTextColor(Color.parseColor("#FFFFFF"))
            }
            // A failed gift parse is logged and the default GiftModel is used, so name and coins
            // keep its defaults.
            var giftMessage = GiftModel()
            if (chatItem.content.isNotEmpty()) {
                try {
                    giftMessage = CommonConfig.instance.gson!!.fromJson(chatItem.content, GiftModel::class.java)
                } catch (e: Exception) {
                    LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                }
            }
            holder.itemView.visibility = View.VISIBLE

            // Gift rows use the same self test as the colour above, giving "Me:" or a gender-based
            // prefix.
            var senderPrefix = if (chatItem.fromId == DeviceId.instance.getDeviceId() || chatItem.fromId == "-1") "Me:" else if (gender == "female") "her :" else "he :"
            // Lucky gifts get their whole line from GiftMessageBuilder and show no gift image;
            // other gifts show only the prefix plus the image.
            if (giftMessage.giftTypePack == UserTypes.instance.lucky) {
                giftHolder.getMsgText().text =
                        GiftMessageBuilder.buildLuckyGiftText(senderPrefix, giftMessage, authorNickname)
                giftHolder.getGiftIv()?.visibility = View.GONE
            } else {
                giftHolder.getMsgText().text = senderPrefix
                giftHolder.getGiftIv()?.visibility = View.VISIBLE
                // The image URL is looked up by gift name; the local drawable for the same name is
                // the error image shown when that load fails.
                val usingUrl = GiftRepository.findGiftByName(giftMessage.name)?.imageUrl
                GlideUtil.getRequestManager(holder.itemView)
                        .load(CacheKeyGlideUrl(usingUrl))
                        .error(GiftRepository.getDrawableResId(giftMessage.name))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(giftHolder.getGiftIv()!!)
            }
            // Three outcomes. If sendStatus equals IntCodes three, the row shows the withdrawn
            // icon and tip with no click action. If the gift is still inside the time window,
            // meets the coin minimum and is not lucky, the row shows a clickable withdraw icon.
            // Otherwise both views are hidden.
            if (chatItem.sendStatus == IntCodes.instance.three && giftMessage.giftTypePack != UserTypes.instance.lucky) {//撤回成功
                giftHolder.getCancelGiftIv()?.visibility = View.VISIBLE
                giftHolder.getCancelGiftIv()?.setImageResource(R.drawable.icon_gift_withdraw4)
                giftHolder.getCancelGiftIv()?.setOnClickListener(null)
                giftHolder.getCancelGiftTipTv()?.visibility = View.VISIBLE
            } else if (chatItem.sendTime > System.currentTimeMillis() - CommonConfig.instance.cancelGiftTimeLimit
                    && giftMessage.coins >= CommonConfig.instance.cancelGiftMinCoins
                    && giftMessage.giftTypePack != UserTypes.instance.lucky) {
                giftHolder.getCancelGiftIv()?.visibility = View.VISIBLE
                giftHolder.getCancelGiftIv()?.setImageResource(R.drawable.icon_gift_withdraw3)
                giftHolder.getCancelGiftTipTv()?.visibility = View.GONE
                // The status is checked again on click because the gift may have been withdrawn
                // after this row was bound. The confirm callback then asks the listener to cancel
                // and shows a toast if it returns false.
                giftHolder.getCancelGiftIv()?.singleClick {
                    if (chatItem.sendStatus != IntCodes.instance.three) {
                        PopupDialogs.showConfirmPopup(it.context, it.resources.getString(R.string.cancel_gift_confirm_pop), {},{
                            if (!listener.tryCancelGift(chatItem, giftMessage)) {
                                ToastUtil.instance.showResource(R.string.cancel_gift_fail_toast)
                            }
                        }, true, title = it.resources.getString(com.example.other.R.string.cancel_gift_pop_title), cancelText = it.resources.getString(com.example.other.R.string.cancel_gift_pop_cancel_button))
                                .show(it)
                    }
                }


            } else {
                // Lucky gifts, gifts outside the window and gifts below the coin minimum show
                // neither the withdraw icon nor the tip.
                giftHolder.getCancelGiftIv()?.visibility = View.GONE
                giftHolder.getCancelGiftTipTv()?.visibility = View.GONE
            }

        } else {
            val msgHolder = holder as TextMessageHolder
            // System messages are drawn cyan, the user's own messages (device id or "-1") gold,
            // and everyone else white.
            if (chatItem.fromId == SystemKeys.instance.system) {
                msgHolder.getMsgText().setTextColor(Color.parseColor("#19ffd5"))
            } else if (chatItem.fromId == DeviceId.instance.getDeviceId() || chatItem.fromId == "-1") {
                msgHolder.getMsgText().setTextColor(Color.parseColor("#f9b721"))
            } else {
                msgHolder.getMsgText().setTextColor(Color.parseColor("#FFFFFF"))
            }

            // Every non-gift row, whatever its type, forwards report taps with its item.
            msgHolder.getReportIv()?.singleClick {
                listener.onReport(chatItem)
            }

            when (chatItem.msgType) {
                "text" -> {
                    // A missing or blank text hides the row. Unlike the colour check, "Me:" here
                    // requires fromId to equal the device id, so a "-1" sender gets a gender
                    // prefix and a translate icon. System text is shown without any prefix.
                    val text = chatMessage.text?.trim()
                    if (text == null || text.isBlank()) {
                        holder.itemView.visibility = View.GONE
                    } else {
                        holder.itemView.visibility = View.VISIBLE
                        if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                            msgHolder.getTranslateIv().visibility = View.GONE
                            msgHolder.getMsgText().text = "Me: ${chatMessage.text?.trim()}"
                        } else {
                            msgHolder.getTranslateIv().visibility = View.VISIBLE
                            if (chatItem.fromId == SystemKeys.instance.system) {
                                msgHolder.getMsgText().text = chatMessage.text?.trim()
                            } else {
                                if (gender == "female") {
                                    msgHolder.getMsgText().text = "her : ${chatMessage.text?.trim()}"
                                } else {
                                    msgHolder.getMsgText().text = "he : ${chatMessage.text?.trim()}"
                                }
                            }
                        }
                    }
                    // The listener receives the TextView itself so it can write the translation
                    // into it; this listener is set even when the icon is hidden.
                    msgHolder.getTranslateIv().singleClick {
                        listener.onTranslate(msgHolder.getMsgText(), chatItem)
                    }
                }
                "voice" -> {
                    // Voice, image, video and whatsapp rows all show a bracketed placeholder after
                    // the prefix and hide the translate icon.
                    holder.itemView.visibility = View.VISIBLE
                    msgHolder.getTranslateIv().visibility = View.GONE
                    if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                        msgHolder.getMsgText().text = "Me: [voice]"
                    } else {
                        if (gender == "female") {
                            msgHolder.getMsgText().text = "her : [voice]"
                        } else {
                            msgHolder.getMsgText().text = "he : [voice]"
                        }
                    }
                }

                "image" -> {
                    holder.itemView.visibility = View.VISIBLE
                    msgHolder.getTranslateIv().visibility = View.GONE
                    if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                        msgHolder.getMsgText().text = "Me: [image]"
                    } else {

                        if (gender == "female") {
                            msgHolder.getMsgText().text = "her : [image]"
                        } else {
                            msgHolder.getMsgText().text = "he : [image]"
                        }
                    }
                }
                "video" -> {
                    holder.itemView.visibility = View.VISIBLE
                    msgHolder.getTranslateIv().visibility = View.GONE
                    if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                        msgHolder.getMsgText().text = "Me: [video]"
                    } else {
                        if (gender == "female") {
                            msgHolder.getMsgText().text = "her : [video]"
                        } else {
                            msgHolder.getMsgText().text = "he : [video]"
                        }
                    }
                }
                "whatsapp" -> {
                    holder.itemView.visibility = View.VISIBLE
                    msgHolder.getTranslateIv().visibility = View.GONE
                    if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                        msgHolder.getMsgText().text = "Me: [whatsapp]"
                    } else {
                        if (gender == "female") {
                            msgHolder.getMsgText().text = "her : [whatsapp]"
                        } else {
                            msgHolder.getMsgText().text = "he : [whatsapp]"
                        }
                    }
                }
                "icon" -> {

                    // Greeting icons map to fixed phrases; an unrecognised name leaves tip empty,
                    // so the line shows only the prefix, such as "Me: ".
                    var tip = ""

                    when (chatMessage.name) {
                        GreetingKeys.instance.hello -> tip = "Hello~"
                        GreetingKeys.instance.like -> tip = "I like u~"
                    }

                    holder.itemView.visibility = View.VISIBLE
                    msgHolder.getTranslateIv().visibility = View.GONE

                    if (chatItem.fromId == DeviceId.instance.getDeviceId()) {
                        msgHolder.getMsgText().text = "Me: $tip"
                    } else {
                        if (gender == "female") {
                            msgHolder.getMsgText().text = "her : $tip"
                        } else {

                            msgHolder.getMsgText().text = "he : $tip"
                        }
                    }
                }
                else -> {
                    // Unknown message types are collapsed to zero size and hidden; the reset near
                    // the top of the method restores the size when the holder is reused.
                    val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.height = 0
                    layoutParams.width = 0
                    layoutParams.bottomMargin = 0
                    holder.itemView.layoutParams = layoutParams
                    holder.itemView.visibility = View.GONE
                }
            }

            // Every non-gift row forwards taps on the whole row to onItemClick.
            holder.itemView.singleClick {
                listener.onItemClick(chatItem)
            }

        }
    }

    /**
     * Gift rows inflate play_gift_item and all other view types inflate live_chat_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == giftViewType) {
            val view = inflater.inflate(R.layout.play_gift_item, parent, false)
            holder = GiftMessageHolder(view)
        } else {
            val view = inflater.inflate(R.layout.live_chat_item, parent, false)
            holder = TextMessageHolder(view)
        }

        return holder
    }


    /**
     * Views are looked up once per holder. Assigning them to non-null types means a layout without
     * one of these ids fails when the holder is created, not later during bind.
     */
    class TextMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val msgText: TextView = itemView.findViewById(R.id.live_msg_item)
        private val translateIv: ImageView = itemView.findViewById(R.id.translate)
        private val cancelGiftIv: ImageView = itemView.findViewById(R.id.cancel_gift_iv)
        private val cancelGiftTipTv: TextView = itemView.findViewById(R.id.cancel_gift_tip_tv)
        private val reportIv: ImageView = itemView.findViewById(R.id.report_iv)

        fun getMsgText(): TextView {
            return msgText
        }

        fun getReportIv(): ImageView {
            return reportIv
        }

        fun getTranslateIv(): ImageView {
            return translateIv
        }
    }

    /**
     * The getters declare nullable return types even though the fields are non-null, which is why
     * the bind code reaches these views through safe calls.
     */
    class GiftMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val msgText: TextView = itemView.findViewById(R.id.live_msg_item)
        private val giftIv: ImageView = itemView.findViewById(R.id.gift_iv)
        private val cancelGiftIv: ImageView = itemView.findViewById(R.id.cancel_gift_iv)
        private val cancelGiftTipTv: TextView = itemView.findViewById(R.id.cancel_gift_tip_tv)

        fun getCancelGiftIv(): ImageView? = cancelGiftIv
        fun getCancelGiftTipTv() = cancelGiftTipTv

        fun getGiftIv(): ImageView? = giftIv

        fun getMsgText(): TextView {
            return msgText
        }

    }
}
