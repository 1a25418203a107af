/*
 * Backs a RecyclerView chat list: it keeps an ordered list of ChatItem rows, maps each row's
 * msgType to one of three layouts (text, voice, gift) and fills those layouts from the row's JSON
 * content. Callers change the list through insertMessage, setHistory, updateItems,
 * updateItemStatus and clear, and each of these sends the matching RecyclerView change notice so
 * that onBindViewHolder runs again for the affected rows. Binding compares fromId with the device
 * id to choose between a "Me" label and a gendered label for the other side. Clicks, translation
 * taps and gift cancel checks are handed back through ChatItemListener.
 */
package com.example.other.play

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.VoiceMessageViewHolder
import app.constants.GreetingKeys
import app.constants.IntCodes
import app.constants.UserTypes
import app.feedback.GiftMessageBuilder
import app.popup.PopupDialogs
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.config.model.ChatContentModel
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.Validator
import com.example.config.model.ChatItem
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.example.other.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.tencent.bugly.crashreport.CrashReport
import rc.VideoStateCallback

/**
 * gender decides between the "her" and "he" labels on rows from the other side, authorNickname is
 * passed into lucky gift text, and listener receives every click, translate and cancel callback
 * raised while binding.
 */
class ChatAdapter(gender: String, authorType: String, authorId: String,
                  authorNickname: String, listener: ChatItemListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; both
     * methods must agree on these values.
     */
    private var textType: Int = 0
    private val iconType = 1
    private val voiceType = 2
    private val giftType = 3
    private val logTag = String::class.java.simpleName

    /**
     * The only data source for getItemCount and binding; every mutator below pairs its change here
     * with a notify call so RecyclerView's view of the list stays in step.
     */
    private val items = ArrayList<ChatItem>()
    var gender = gender
    var authorType = authorType
    var authorId = authorId
    var authorNickname = authorNickname
    val listener: ChatItemListener = listener

    fun clear() {
        items.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Sent messages (isSend true) are always appended at the end. Received ones are placed after
     * the last row with a smaller id, scanning from the tail. Example: ids [3, 5, 9] and incoming
     * 7, so 9 is skipped, 5 < 7 gives insertIndex 2, and the result is [3, 5, 7, 9]. If no row has
     * a smaller id, or ids are null, insertIndex stays at size and the message is appended.
     */
    fun insertMessage(msg: ChatItem, isSend: Boolean) {
        LogUtil.logError(logTag, "isSend->" + isSend + ",msg->" + msg.content)
        var insertIndex = this.items.size
        //如果不是自己发出的消息，需要根据 id 顺序插入
        if (!isSend) {
            // The scan runs backwards because new messages usually belong near the end, so the
            // loop tends to stop after a few steps.
            for (i in (this.items.size - 1) downTo 0) {
                val local = this.items[i]
                // A duplicate id is only caught if it sits after the first smaller id found; the
                // loop breaks as soon as it finds that smaller id.
                if (local.id != null && msg.id != null
                        && local.id == msg.id) {
                    //已存在，不重复插入
                    return
                }
                val mSeq: Long? = local.id
                val rSeq: Long? = msg.id
                if ((mSeq != null && rSeq != null && mSeq < rSeq)) {
                    insertIndex = i + 1;
                    break
                }
            }
        }
        this.items.add(insertIndex, msg)
        LogUtil.logInfo("LiveChatAdapter", "insertIndex:" + insertIndex + " data.size:" + this.items.size)

        // Notifies a single inserted row so RecyclerView can animate it instead of rebinding the
        // whole list.
        this.notifyItemRangeInserted(insertIndex, 1)
        LogUtil.logError(logTag, "isSend->" + isSend + ",hasInserted->" + this.items.size)
    }

    fun setNickname(name: String) {
        authorNickname = name
    }

    /**
     * Copies only sendStatus from msg onto the stored row with the same id, then rebinds that row;
     * for gifts this is what makes the withdrawn icon appear.
     */
    fun updateItemStatus(msg: ChatItem) {
        if (this.items.isEmpty()) {
            return
        }
        var itemIndex = 0
        for (i in 0 until this.items.size) {
            val item = this.items[i]
            if (item.id == msg.id) {
                item.sendStatus = msg.sendStatus
                itemIndex = i
                break
            }
        }
        this.notifyItemChanged(itemIndex)
    }

    /**
     * An empty history list is ignored and the current rows stay. Otherwise all rows are removed
     * and the history replaces them, with a removal notice sent before the insertion notice so the
     * counts RecyclerView sees match at each step.
     */
    fun setHistory(historyList: ArrayList<ChatItem>) {
        if (historyList.isEmpty() == false) {
            val count = items.size
            items.clear()
            notifyItemRangeRemoved(0, count)
            items.addAll(0, historyList)
            notifyItemRangeInserted(0, historyList.size)
        }
    }

    /**
     * Same replace pattern as setHistory, but for any List; an empty list again leaves the current
     * rows untouched.
     */
    fun updateItems(itemList: List<ChatItem>) {
        if (itemList.isEmpty() == false) {
            val count = items.size
            items.clear()
            notifyItemRangeRemoved(0, count)
            items.addAll(itemList)
            notifyItemRangeInserted(0, itemList.size)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only "voice" and "gift" get their own layouts. Every other msgType, including "icon",
     * "image", "video" and "whatsapp", falls into textType and is told apart later inside the text
     * branch of onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val type = when (item.msgType) {
            "text" -> {
                textType
            }

            "voice" -> {
                voiceType
            }
            "gift" -> {
                giftType
            }
            else -> {
                textType
            }
        }
        return type
    }

    /**
     * Binding runs in three stages: parse item.content as JSON into ChatContentModel, pick the
     * branch by view type, then reset every view property that a recycled holder might still carry
     * from an earlier row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is read at holder.adapterPosition, while the view type below is read at
        // position.
        val item = items[holder.adapterPosition]
        var content: ChatContentModel = ChatContentModel()
        if (item.content.isNotEmpty()) {
            // Malformed JSON must not crash the list, so a parse failure keeps the empty default
            // model, logs the raw content and reports it to Bugly as a caught exception.
            try {
                val gson = CommonConfig.instance.getGson()!!
                content = gson.fromJson(item.content, ChatContentModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.logErrorThrowable("msg_error", item.content, e)
                val throwable = Throwable( "chat msg:" + item.content)
                CrashReport.postCatchedException(throwable)
            }
        }
        val viewtype = getItemViewType(position)
        val prefix = "he : "
        if (viewtype == textType) {
            val messageViewHolder = holder as TextMessageViewHolder
            // A fromId of "-1" is coloured like the user's own messages.
            if (item.fromId == DeviceId.instance.getDeviceId()
                    || item.fromId == "-1") {
                messageViewHolder.textView.setTextColor(Color.parseColor("#f9b721"))
            } else {
                messageViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"))
            }

            // Holders are recycled, and the else branch below shrinks a row to 0x0. These lines
            // restore wrap-content size and the 5dp margin every time the holder is reused for a
            // visible row.
            val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.bottomMargin = DensityUtils.dpToPx(5f)
            holder.itemView.layoutParams = layoutParams
            // Clears the underline flag, which only the "image" branch sets, so a recycled image
            // row does not leave underlined text on a normal message.
            messageViewHolder.textView.paint.flags = messageViewHolder.textView.paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
            when (item.msgType) {
                "icon" -> {
                    // Maps the greeting key in content.name to a fixed phrase; unknown keys show
                    // just the prefix.
                    val text = when (content.name) {
                        GreetingKeys.like -> "I like u~"
                        GreetingKeys.hello -> "Hello~"
                        else -> ""
                    }
                    holder.itemView.visibility = View.VISIBLE
                    messageViewHolder.translateIcon.visibility = View.GONE
                    if (item.fromId != DeviceId.instance.getDeviceId()) {
                        if (gender == "female") {
                            messageViewHolder.textView.text = "her : " + text
                        } else {
                            messageViewHolder.textView.text = "he : " + text
                        }
                    } else {
                        messageViewHolder.textView.text = "Me: $text"
                    }
                }
                "text" -> {
                    // Rows whose text is null, empty or only whitespace are hidden rather than
                    // shown as an empty line.
                    if (!content.text.isNullOrEmpty()
                            && !content.text?.trim().isNullOrBlank()) {
                        holder.itemView.visibility = View.VISIBLE
                        if (item.fromId != DeviceId.instance.getDeviceId()) {
                            // The translate icon is shown only for incoming text; each other
                            // branch hides it so it is not left over from a recycled holder.
                            messageViewHolder.translateIcon.visibility = View.VISIBLE
                            if (gender == "female") {
                                messageViewHolder.textView.text = "her : " + content.text?.trim()
                            } else {
                                messageViewHolder.textView.text = prefix + content.text?.trim()
                            }
                        } else {
                            messageViewHolder.translateIcon.visibility = View.GONE
                            messageViewHolder.textView.text = "Me: " + content.text?.trim()
                            LogUtil.logError(logTag, "text=" + content.text?.trim())
                        }
                    } else {
                        holder.itemView.visibility = View.GONE
                    }
                    // The translate handler is attached even when the icon is hidden, and it
                    // passes the TextView so the listener can write the translated text back into
                    // it.
                    messageViewHolder.translateIcon.singleClick {
                        listener.onTranslate(messageViewHolder.textView, item)
                    }
                }
                "image" -> {
                    holder.itemView.visibility = View.VISIBLE
                    messageViewHolder.translateIcon.visibility = View.GONE
                    messageViewHolder.textView.paint.flags = messageViewHolder.textView.paint.flags or Paint.UNDERLINE_TEXT_FLAG
                    messageViewHolder.textView.paint.isAntiAlias = true
                    if (item.fromId != DeviceId.instance.getDeviceId()) {
                        if (gender == "female") {
                            messageViewHolder.textView.text = "her : [image]"
                        } else {
                            messageViewHolder.textView.text = "he : [image]"
                        }
                    } else {
                        messageViewHolder.textView.text = "Me: [image]"
                    }
                }
                "video" -> {
                    holder.itemView.visibility = View.VISIBLE
                    messageViewHolder.translateIcon.visibility = View.GONE
                    if (item.fromId != DeviceId.instance.getDeviceId()) {
                        if (gender == "female") {
                            messageViewHolder.textView.text = "her : [video]"
                        } else {
                            messageViewHolder.textView.text = "he : [video]"
                        }
                    } else {
                        messageViewHolder.textView.text = "Me: [video]"
                    }
                }
                "whatsapp" -> {
                    holder.itemView.visibility = View.VISIBLE
                    messageViewHolder.translateIcon.visibility = View.GONE
                    if (item.fromId != DeviceId.instance.getDeviceId()) {
                        if (gender == "female") {
                            messageViewHolder.textView.text = "her : [whatsapp]"
                        } else {
                            messageViewHolder.textView.text = "he : [whatsapp]"
                        }
                    } else {
                        messageViewHolder.textView.text = "Me: [whatsapp]"
                    }
                }
                else -> {
                    val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.height = 0
                    layoutParams.width = 0
                    layoutParams.bottomMargin = 0
                    holder.itemView.layoutParams = layoutParams
                    holder.itemView.visibility = View.GONE
                }
            }
            // Every text-layout row forwards clicks to onItemClick, hidden ones included.
            holder.itemView.singleClick {
                listener.onItemClick(item)
            }
        } else if (viewtype == voiceType) {
            // Voice rows use white (-1) for the other side's name and the accent colour for the
            // user's own name.
            val voiceHolder = holder as VoiceMessageViewHolder
            if (item.fromId != DeviceId.instance.getDeviceId()) {
                if (gender == "female") {
                    voiceHolder.name.text = "her:"
                } else {
                    voiceHolder.name.text = "he:"
                }
                voiceHolder.name.setTextColor(-1)
            } else {
                voiceHolder.name.text = "Me:"
                voiceHolder.name.setTextColor(Color.parseColor("#f9b721"))
            }
            // Parses content again into a separate model; on failure the duration and playUrl come
            // from an empty ChatContentModel.
            var voiceContent: ChatContentModel = ChatContentModel()
            if (item.content.isNotEmpty()) {
                try {
                    val gson = CommonConfig.instance.getGson()!!
                    voiceContent = gson.fromJson(item.content, ChatContentModel::class.java)
                } catch (e: Exception) {
                    LogUtil.logErrorThrowable("msg_error", item.content, e)
                }
            }
            voiceHolder.duration.text = "${Validator.formatDuration(voiceContent.duration, 0)}"
            // A new player configuration is built on every bind so a recycled holder points at
            // this row's playUrl. The URL is also the play tag, and looping and touch gestures are
            // turned off.
            voiceHolder.videoOptions = GSYVideoOptionBuilder()
            voiceHolder.videoOptions?.setIsTouchWiget(false)?.setUrl(voiceContent.playUrl)?.setCacheWithPlay(true)?.setRotateViewAuto(false)?.setLockLand(false)
                    ?.setPlayTag(voiceContent.playUrl)?.setShowFullAnimation(false)?.setNeedShowWifiTip(false)?.setNeedLockFull(false)?.setLooping(false)?.setThumbPlay(false)
                    ?.build(voiceHolder.player)
            // The wave animation starts once the player reports it is prepared, so it tracks
            // actual playback rather than the tap.
            voiceHolder.player.setVideoAllCallBack(object : VideoStateCallback() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    voiceHolder.voiceAnimation.playAnimation()
                }
            })
            // The tap toggles playback based on whether the animation is running. This means the
            // animation state acts as the play/pause flag, and pause and cancel have to stay
            // paired with it.
            holder.itemView.singleClick {
                if (voiceHolder.voiceAnimation.isAnimating) {
                    voiceHolder.player.onVideoPause()
                    voiceHolder.voiceAnimation.cancelAnimation()
                } else {
                    voiceHolder.player.onVideoResume()
                    voiceHolder.voiceAnimation.playAnimation()
                    // Repeats the wave up to 100 times after a resume, restarting from the first
                    // frame each time.
                    voiceHolder.voiceAnimation.repeatCount = 100
                    voiceHolder.voiceAnimation.repeatMode = ValueAnimator.RESTART
                }
            }
            voiceHolder.voiceAnimation.visibility = View.VISIBLE
        } else if (viewtype == giftType) {
            val giftHolder = holder as GiftMessageViewHolder
            if (item.fromId == DeviceId.instance.getDeviceId()
                    || item.fromId == "-1") {
                giftHolder.messageText.setTextColor(Color.parseColor("#f9b721"))
            } else {
                giftHolder.messageText.setTextColor(Color.parseColor("#FFFFFF"))
            }

            val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.bottomMargin = DensityUtils.dpToPx(5f)
            holder.itemView.layoutParams = layoutParams
            // Gift content is parsed as GiftModel; a parse failure leaves a default GiftModel, so
            // the name lookup and coin checks below run against empty values.
            var giftModel: GiftModel = GiftModel()
            if (item.content.isNotEmpty()) {
                try {
                    val gson = CommonConfig.instance.getGson()!!
                    giftModel = gson.fromJson(item.content, GiftModel::class.java)
                } catch (e: Exception) {
                    LogUtil.logErrorThrowable("msg_error", item.content, e)
                }
            }
            holder.itemView.visibility = View.VISIBLE
            // Prefix rules for gifts: "Me: " for the user's own id or "-1", "her :" for the other
            // side when gender is "female", otherwise the shared "he : " prefix.
            var strPrefix = prefix
            if (item.fromId == DeviceId.instance.getDeviceId()
                    || item.fromId == "-1") {
                strPrefix = "Me: "
            } else {
                if (gender == "female") {
                    strPrefix = "her :"
                }
            }
            // Lucky gifts are drawn only as text built by GiftMessageBuilder, with the icon
            // hidden. Other gifts show the prefix plus an image loaded from the repository URL,
            // and Glide falls back to the local drawable for that name if the load fails.
            if (giftModel.giftTypePack == UserTypes.lucky) {
                val giftText = GiftMessageBuilder.buildLuckyGiftText(strPrefix,
                        giftModel, this.authorNickname)
                giftHolder.messageText.text = giftText
                giftHolder.giftIcon.visibility = View.GONE
            } else {
                giftHolder.messageText.text = strPrefix
                giftHolder.giftIcon.visibility = View.VISIBLE
                GlideUtil.getRequestManager(holder.itemView)
                        .load(CacheKeyGlideUrl(GiftRepository.findGiftByName(giftModel.name)?.imageUrl))
                        .error(GiftRepository.getDrawableResId(giftModel.name))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(giftHolder.giftIcon)
            }
            // The status 3 marks a gift already withdrawn. It shows the withdrawn icon
            // and tip, and the click handler is cleared in this branch.
            if (item.sendStatus == IntCodes.three
                    && giftModel.giftTypePack != UserTypes.lucky) {
                giftHolder.cancelGiftIcon.setOnClickListener(null)
                giftHolder.cancelGiftIcon.visibility = View.VISIBLE
                giftHolder.cancelGiftIcon.setImageResource(R.drawable.icon_gift_withdraw4)
                giftHolder.cancelGiftTip.visibility = View.VISIBLE
            } else if (item.sendTime > System.currentTimeMillis() - CommonConfig.instance.cancelGiftTimeLimit
                            && giftModel.coins >= CommonConfig.instance.cancelGiftMinCoins
                            && giftModel.giftTypePack != UserTypes.lucky) {
                giftHolder.cancelGiftIcon.visibility = View.VISIBLE
                giftHolder.cancelGiftIcon.setImageResource(R.drawable.icon_gift_withdraw3)
                giftHolder.cancelGiftTip.visibility = View.GONE
                giftHolder.cancelGiftIcon.singleClick {
                    // Guards against a tap that arrives after updateItemStatus has marked the gift
                    // withdrawn but before the row has been rebound.
                    if (item.sendStatus == IntCodes.three) {
                        return@singleClick
                    }
                    PopupDialogs.showConfirmPopup(it.context,
                            it.resources.getString(R.string.cancel_gift_confirm_pop),
                            {

                            },
                            {
                                // Cancelling the dialog does nothing. On confirm, the listener
                                // decides and performs the withdrawal, and a false return only
                                // shows a failure toast.
                                val canCancel =
                                        listener.canCancelGift(item, giftModel)
                                if (!canCancel) {
                                    ToastUtil.instance.showResource(R.string.cancel_gift_fail_toast)
                                }
                            }, true, false,
                            it.resources.getString(R.string.cancel_gift_pop_title),
                            it.resources.getString(R.string.cancel_gift_pop_cancel_button)).show(it)
                }
            } else {
                // Both withdraw views are hidden explicitly so a recycled gift holder never shows
                // another row's withdraw state.
                giftHolder.cancelGiftIcon.visibility = View.GONE
                giftHolder.cancelGiftTip.visibility = View.GONE
            }
        }
    }

    /**
     * The else branch matches getItemViewType's fallback to the text layout, so an unexpected type
     * code still gets a usable holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            textType -> {
                val textView = LayoutInflater.from(parent.context).inflate(R.layout.play_chat_item, parent, false)
                TextMessageViewHolder(textView)
            }
            voiceType -> {
                val voiceView = LayoutInflater.from(parent.context).inflate(R.layout.item_live_chat_vocie, parent, false)
                VoiceMessageViewHolder(voiceView)
            }
            giftType -> {
                val giftView = LayoutInflater.from(parent.context).inflate(R.layout.play_gift_item, parent, false)
                GiftMessageViewHolder(giftView)
            }
            else -> {
                val textView = LayoutInflater.from(parent.context).inflate(R.layout.play_chat_item, parent, false)
                TextMessageViewHolder(textView)
            }
        }
    }

    class TextMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.live_msg_item)
        val translateIcon: ImageView = view.findViewById(R.id.translate)
        private val cancelGiftIcon: ImageView = view.findViewById(R.id.cancel_gift_iv)
        private val cancelGiftTip: TextView = view.findViewById(R.id.cancel_gift_tip_tv)
    }

    /**
     * Holds the views the gift branch fills: the text, the gift image and the withdraw icon and
     * tip.
     */
    class GiftMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView = view.findViewById(R.id.live_msg_item)
        val giftIcon: ImageView = view.findViewById(R.id.gift_iv)
        val cancelGiftIcon: ImageView = view.findViewById(R.id.cancel_gift_iv)
        val cancelGiftTip: TextView = view.findViewById(R.id.cancel_gift_tip_tv)
    }

    /**
     * Callbacks raised from binding; canCancelGift returns whether the withdrawal went ahead, and
     * false makes the adapter show a failure toast.
     */
    interface ChatItemListener {
        fun canCancelGift(item: ChatItem, giftModel: GiftModel): Boolean
        fun onTranslate(textView: TextView, item: ChatItem)
        fun onItemClick(item: ChatItem)
    }
}
