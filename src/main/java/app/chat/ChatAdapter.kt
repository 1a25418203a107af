/*
 * Renders a one-to-one chat as a RecyclerView list. The list is an ordered list of ChatItem kept
 * in data. getItemViewType maps each item's msgType, and whether its fromId equals authorId, to a
 * number. onCreateViewHolder inflates the layout for that number, and onBindViewHolder parses the
 * item's JSON content with Gson and fills the holder. Images and avatars load through Glide, and
 * taps and long presses go to ChatAdapterListener; small top-level classes wrap single actions
 * such as gift withdrawal, opening moments, unlocking a card, voice playback and translation. A
 * text translation comes from the item's stored string first, then from a cache row keyed by the
 * MD5 of the text, then from the network service, and results are written back through the
 * GreenDAO DAOs. The adapter's own update, insert and remove methods follow each change to data
 * with a matching notify call, and setDisposable must be called before GlideLoadListener's refresh
 * subscriptions can be collected.
 */
package app.chat

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.DeviceInfoKeys
import app.constants.IntCodes
import app.network.ApiManager
import app.popup.PopupDialogs
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.SystemUtil
import com.example.config.ToastUtil
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.RefreshResponse
import com.example.config.model.gift.GiftModel
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import app.analytics.PageNames
import app.analytics.SensorsLogTracker
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.cache.AvatarImageCache
import com.example.cache.CacheManager
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.CountryNameResolver
import com.example.config.DensityUtils
import com.example.config.GiftRepository
import com.example.config.LogUtil
import com.example.config.Md5Hasher
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.model.ChatItemDao
import com.example.config.model.ChatItemUri
import com.example.config.model.FeedbackNode
import com.example.config.model.Girl
import com.example.config.model.translate.TranslateCacheModel
import com.example.config.model.translate.TranslateCacheModelDao
import com.example.config.model.translate.TranslateModel
import com.example.config.model.util.GreenDaoManager
import com.example.config.net.api.Api
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.config.view.RoundedBlurTransform
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.tencent.bugly.crashreport.CrashReport
import app.constants.UserTypes
import app.constants.GreetingKeys
import app.feedback.GiftMessageBuilder
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * An ImageView callback that does nothing.
 */
internal val NoopImageAction: (ImageView) -> Unit = { }

/**
 * Glide listener for message media and avatars. When a load fails, it either asks the server for a
 * fresh URL and reloads the image, or falls back to the default icon. In both cases it reports the
 * failure.
 */
class GlideLoadListener internal constructor(
    private val url: String?,
    private val holder: RecyclerView.ViewHolder,
    private val item: ChatItem,
    private val adapter: ChatAdapter
) : RequestListener<Drawable> {
    /**
     * Returning false at the end leaves Glide's own failure handling, such as the error drawable,
     * in place; the refresh below runs in addition to it.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Only URLs containing "akamai" go through refreshPlayUrl, and a null url takes the else
        // branch. The request runs on the io scheduler and its callbacks on the main thread, so
        // the views can be touched directly. The fourth callback hands the subscription to the
        // adapter's composite.
        if (url?.contains("akamai") == true) {
            ApiManager.api.refreshPlayUrl(DeviceId.deviceId, url ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    updateImageAfterLoad(holder, item, adapter, response)
                }, { refreshError ->
                    showDefaultIcon(holder, item, refreshError)
                }, {
                }, { disposable ->
                    addDisposable(adapter, disposable)
                })
        } else {
            // For every other URL, only the media view of image and video messages is reset to the
            // default round icon. Avatars keep Glide's error drawable, and any exception here is
            // dropped by runCatching.
            runCatching {
                if (holder is ChatItemHolder && (item.msgType == "video" || item.msgType == "image")) holder.img?.setImageResource(R.drawable.default_icon_round)
            }
        }
        // The failure is reported for every URL, refreshed or not, with 0 as the id when the
        // message has none.
        ApiManager.reportErrorWithId("resource", item.id ?: 0L, DeviceId.deviceId, "$url", "")
        return false
    }

    /**
     * Returning false lets Glide set the loaded drawable on its target as usual.
     */
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean = false

    /**
     * Called on the main thread when refreshPlayUrl succeeds. It acts only when response.code is
     * 0, and it treats response.data as the new URL.
     */
    private fun updateImageAfterLoad(
        holder: RecyclerView.ViewHolder,
        msg: ChatItem,
        adapter: ChatAdapter,
        response: RefreshResponse
    ) {
        runCatching {
            if (response.code == 0) {
                // 条件中的强转在类型不符时抛出异常，由 runCatching 忽略
                val imageView: ImageView = when (holder) {
                    // For a ChatItemHolder, image and video messages reload their media view. Text
                    // and like messages reload the avatar and also store the new URL as the author
                    // avatar. All other types reload the avatar without storing it.
                    holder as ChatItemHolder -> when (msg.msgType) {
                        "image", "video" -> holder.img!!
                        "like", "text" -> {
                            // setAuthorAvatar does not notify the adapter, so other rows pick up
                            // the stored avatar only when they are bound again.
                            adapter.setAuthorAvatar(response.data ?: "")
                            holder.icon!!
                        }
                        else -> holder.icon!!
                    }
                    holder as VideoCallHolder -> {
                        adapter.setAuthorAvatar(response.data ?: "")
                        (holder as VideoCallHolder).icon
                    }
                    holder as WhatsappContactViewHolder -> {
                        GlideUtil.getRequestManager(AppManager.getAppContext()).load(CacheKeyGlideUrl(response.data)).transition(
                            DrawableTransitionOptions.withCrossFade()).into((holder as WhatsappContactViewHolder).whatsappIcon)
                        adapter.setAuthorAvatar(response.data ?: "")
                        (holder as VideoCallHolder).icon
                    }
                    else -> ImageView(AppManager.getAppContext())
                }
                // The refreshed URL is loaded with a cross-fade into the view picked by the when
                // above.
                GlideUtil.getRequestManager(AppManager.getAppContext()).load(CacheKeyGlideUrl(response.data)).transition(
                    DrawableTransitionOptions.withCrossFade()).into(imageView)
            }
        }
    }

    /**
     * Error path of the URL refresh. It uses the same fallback as the non-refresh branch: only
     * image and video media views get the default icon.
     */
    private fun showDefaultIcon(
        holder: RecyclerView.ViewHolder,
        msg: ChatItem,
        e: Throwable
    ) {
        runCatching {
            if (holder is ChatItemHolder && (msg.msgType == "video" || msg.msgType == "image")) holder.img?.setImageResource(
                R.drawable.default_icon_round)
        }
    }
    /**
     * When setDisposable has not been called, the composite is null and the subscription is not
     * collected.
     */
    private fun addDisposable(adapter: ChatAdapter, disposable: Disposable) {
        adapter.getDisposable()?.add(disposable)
    }
}
internal val NoopImageAction2: (ImageView) -> Unit = { }

/**
 * Click action for withdrawing a gift. The gift is read from the Ref when the click happens, so a
 * value assigned to gift.element after this object is built is the one passed to the listener.
 */
internal class GiftCancelAction(
    private val item: ChatItem,
    private val adapter: ChatAdapter,
    private val gift: Ref.ObjectRef<GiftModel>
) : (ImageView) -> Unit {
    /**
     * Nothing happens when the message has send status IntCodes.three. That is the status under
     * which onBindViewHolder shows the second withdraw icon and the cancel tip.
     */
    override fun invoke(view: ImageView) {
        // 弹窗确认后取消当前礼物
        if (item.sendStatus != IntCodes.three) {
            // The confirm popup takes its texts from the tapped view's resources and is anchored
            // with show(view).
            PopupDialogs.showConfirmPopup(
                view.context,
                view.resources.getString(R.string.cancel_gift_confirm_pop),
                {},
                {
                    // A false return from onGiftWithdrawClick is taken as a refused withdrawal,
                    // and the failure toast is shown.
                    if (!adapter.getListener().onGiftWithdrawClick(item, gift.element)) {
                        ToastUtil.showResource(R.string.cancel_gift_fail_toast)
                    }
                },
                true,
                title = view.resources.getString(R.string.cancel_gift_pop_title),
                cancelText = view.resources.getString(R.string.cancel_gift_pop_cancel_button)
            ).show(view)
        }
    }
}

/**
 * Click action that opens the author's moments. The content Ref is read when the click happens.
 */
internal class MomentsOpenAction(
    private val content: Ref.ObjectRef<ChatContentModel>,
    private val adapter: ChatAdapter
) : (ConstraintLayout) -> Unit {
    override fun invoke(view: ConstraintLayout) {
        openMoments(view)
    }

    private fun openMoments(layout: ConstraintLayout) {
        // If content.element is null, the safe call makes momentId null, so both a missing model
        // and a missing or empty id post nothing.
        if (!content.element?.momentId.isNullOrEmpty()) {
            // The bundle carries the author id, the fixed type "author" and the moment id.
            // Subscribers to the START_MOMENTS_ACTIVITY tag on RxBus receive it.
            val bundle = Bundle()
            bundle.putString(DeviceInfoKeys.udid, adapter.getAuthorId())
            bundle.putString(DeviceInfoKeys.type, "author")
            bundle.putString(DeviceInfoKeys.momentsId, content.element?.momentId)
            RxBus.get().post("START_MOMENTS_ACTIVITY", bundle)
        }
    }
}
internal val NoopImageAction3: (ImageView) -> Unit = { }

internal val NoopImageAction4: (ImageView) -> Unit = { }

internal val NoopImageAction5: (ImageView) -> Unit = { }

internal val NoopImageAction6: (ImageView) -> Unit = { }

internal val NoopImageAction7: (ImageView) -> Unit = { }

internal val NoopImageAction8: (ImageView) -> Unit = { }
/**
 * Player callback for voice messages. Of the player events, it reacts only to playback reaching
 * its end.
 */
class VideoProgressListener internal constructor(
    private val holder: RecyclerView.ViewHolder
) : GSYSampleCallBack() {
    /**
     * The end of playback pauses the animation. The holder must be a VoiceMessageHolder, or the
     * cast throws.
     */
    override fun onAutoComplete(eventType: String?, vararg args: Any?) {
        (holder as VoiceMessageHolder).voiceAnimation.pauseAnimation()
    }
}
internal val NoopImageAction9: (ImageView) -> Unit = { }

/**
 * Play and pause toggle for a voice message. The voice animation's running state decides which
 * branch runs. The holder must be a VoiceMessageHolder, or the cast throws ClassCastException.
 */
internal class VideoToggleAction(
    private val holder: RecyclerView.ViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        toggleVideoPlayback(view)
    }

    private fun toggleVideoPlayback(view: View) {
        // After this cast Kotlin smart-casts holder, so the lines below use player and
        // voiceAnimation without casting again.
        if ((holder as VoiceMessageHolder).voiceAnimation.isAnimating) {
            // Pausing the animation together with the player keeps the two in step, so the next
            // tap takes the play branch.
            holder.player.onVideoPause()
            holder.voiceAnimation.pauseAnimation()
        } else {
            // Playback and animation start together, so isAnimating then reads true and the next
            // tap pauses.
            holder.player.startPlayLogic()
            holder.voiceAnimation.playAnimation()
            // The animation restarts from the beginning on each repeat, up to 100 repeats, while
            // the voice plays.
            holder.voiceAnimation.repeatCount = 100
            holder.voiceAnimation.repeatMode = ValueAnimator.RESTART
        }
    }
}

/**
 * Resend action for a message bubble.
 */
internal class ChatItemSendAction(
    private val item: ChatItem,
    private val adapter: ChatAdapter
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        resendMessage(view)
    }

    private fun resendMessage(view: AppCompatTextView) {
        // 只发送失败才可以重新发送
        if (item.sendStatus == IntCodes.two) {
            // Resending is left to onAlertClick, the same callback that the alert icon and the
            // failed bubble call in onBindViewHolder.
            adapter.getListener().onAlertClick(item)
        }
    }
}
/**
 * A View callback that does nothing.
 */
internal val NoopViewAction: (View) -> Unit = { }

/**
 * Translate button action. It starts a translation when the message has none and otherwise shows
 * the stored one. The holder must be a ChatItemHolder, or the casts throw.
 */
internal class TranslateToggleAction(
    private val item: ChatItem,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: ChatAdapter,
    private val content: Ref.ObjectRef<ChatContentModel>
) : (View) -> Unit {
    override fun invoke(view: View) {
        toggleTranslation(view)
    }

    private fun toggleTranslation(view: View) {
        // 展示翻译
        if (item.translateStr.isNullOrEmpty()) {
            // 没有相关翻译，进行翻译操作
            (holder as ChatItemHolder).translateProgress?.visibility = View.VISIBLE
            // The progress indicator replaces the icon, so the icon cannot be tapped again while
            // the request is running.
            holder.translateIcon?.visibility = View.GONE
            // Every outcome of translateMsg ends by hiding the progress again: a found
            // translation, a network result, an empty result or an error.
            adapter.translateMsgMainLaunch(item, holder, content.element)
        } else {
            // 有相关翻译，不再进行翻译，直接显示最后翻译结果
            (holder as ChatItemHolder).translateIcon?.visibility = View.GONE
            holder.translateProgress?.visibility = View.GONE
            holder.translateSwitch?.text = item.translateStr
            // Setting the switch status makes onBindViewHolder show the translation after the row
            // is recycled; binding also turns the switch on by itself whenever translateStr is
            // set.
            item.setSwitchStatus(true)
        }
    }
}
internal val NoopViewAction2: (View) -> Unit = { }

internal val NoopViewAction3: (View) -> Unit = { }
/**
 * Link handler for QMUILinkTextView. It copies web and mail links to the clipboard.
 */
class LinkClickListener internal constructor() : QMUILinkTextView.OnLinkClickListener {
    /**
     * Web and mail links are copied with a toast. Tel links are ignored.
     */
    override fun onWebUrlLinkClick(url: String?) {
        url?.let {
            // The toast shows the full copied link after the word copied.
            ToastUtil.show2("copied $it")
            SystemUtil.copyToClipboard(it, AppManager.getAppContext())
        }
    }

    override fun onTelLinkClick(url: String?) { }

    override fun onMailLinkClick(url: String?) {
        url?.let {
            ToastUtil.show2("copied $it")
            SystemUtil.copyToClipboard(it, AppManager.getAppContext())
        }
    }
}
internal val NoopImageAction10: (ImageView) -> Unit = { }

/**
 * Unlock action for a locked contact card. It reads the content Ref when the click happens. For a
 * locked card it tells the listener and then logs a click event; an unlocked card does nothing.
 */
internal class UnlockCardAction(
    private val content: Ref.ObjectRef<ChatContentModel>,
    private val adapter: ChatAdapter,
    private val item: ChatItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        unlockCard(view)
    }

    private fun unlockCard(view: View) {
        if (content.element.isLocked()) {
            // The listener call sits outside the try, so only building and sending the tracking
            // event are guarded.
            adapter.getListener().onWhatsappClick(item)
            val json = JSONObject()
            try {
                // The event records the type, source, action and page, with the author id as the
                // page parameter.
                json.put(SensorsKeys.typeKey, "CARD")
                json.put(SensorsKeys.sourceKey, "whatspp")
                json.put(SensorsKeys.actionKey, "UNLOCK")
                json.put("page_url", "Dialogue")
                json.put("page_url_parameter", "author_id=${adapter.getAuthorId()}")
                EventTracker.getInstance().trackClick(json)
            } catch (e: Exception) {
                // A failed JSON put only prints the stack trace; the listener has already been
                // told.
                e.printStackTrace()
            }
        }
    }
}

/**
 * Adapter for a chat with one author. The author's data comes from the constructor. girl,
 * avatarList, authorAvatar and authorNickname can be replaced later through updateGirlInfo and
 * setAuthorAvatar. switchMode decides whether a translation that arrives turns the item's switch
 * on.
 */
class ChatAdapter(
    private val authorId: String,
    authorAvator: String,
    private var authorNickname: String,
    private val roleType: Int,
    authorlocale: String,
    authorDesc: String,
    private var girl: Girl?,
    private val listener: ChatAdapterListener,
    private var switchMode: Boolean,
    private var authorType: String,
    private var authorGender: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Composite for the URL refresh subscriptions that GlideLoadListener starts. It stays null
     * until setDisposable is called.
     */
    private var disposable: CompositeDisposable? = null
    /**
     * Read-status label of the user's own last message. It is kept so that binding a newer last
     * row can hide it first.
     */
    private var seenStatusView: TextView? = null
    /**
     * Avatar list set by updateGirlInfo. Wherever avatarList?.firstOrNull() is used, its first URL
     * wins over authorAvatar.
     */
    private var avatarList: ArrayList<Girl.AvatarBean>? = null
    /**
     * Author avatar URL. setAuthorAvatar replaces it, and updateGirlInfo fills it from the first
     * avatar only while it is empty.
     */
    private var authorAvatar: String = authorAvator
    private val locale: String = authorlocale
    private val description: String = authorDesc
    private val logTag = ChatAdapter::class.java.simpleName
    private var currentUserId = CommonConfig.instance.userId
    /**
     * The DAO is nullable, so every write through it uses dao?. and is skipped when there is no
     * DAO.
     */
    private val dao: ChatItemDao? = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
    private val translateCacheDao: TranslateCacheModelDao =
        GreenDaoManager.getInstance().getmDaoSession().translateCacheModelDao
    /**
     * Rows in display order, ordered by ascending id with the newest last. Positions in this list
     * are adapter positions, so each change has to be followed by the matching notify call.
     */
    private val data: ArrayList<ChatItem> = ArrayList()

    fun getAuthorId(): String {
        return authorId
    }

    fun getDisposable(): CompositeDisposable? {
        return disposable
    }

    fun setDisposable(disposable: CompositeDisposable?) {
        this.disposable = disposable
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not reported to the
     * RecyclerView.
     */
    fun getData(): ArrayList<ChatItem> {
        return data
    }

    fun getListener(): ChatAdapterListener {
        return listener
    }

    /**
     * Drops "whatsapp" messages while the coinsPerWhatsapp config is enabled and keeps all other
     * messages in their order. The config is read again for each message. updateHistoryMsg and
     * updateMsgs use this filter; appendLatestMessages and insertMsg do not.
     */
    private fun filterMessages(messages: List<ChatItem>): ArrayList<ChatItem> {
        val filteredMessages: ArrayList<ChatItem> = ArrayList()
        for (item in messages) {
            if (item.msgType == "whatsapp" && CommonConfig.instance.isConfigEnabled("coinsPerWhatsapp")) {
                continue
            }
            filteredMessages.add(item)
        }
        return filteredMessages
    }

    fun getTranslateCacheDao(): TranslateCacheModelDao {
        return translateCacheDao
    }

    /**
     * add latest msg to list
     */
    fun appendLatestMessages(latestMessages: List<ChatItem>) {
        // size is taken before any change, so it is also the first new position for the range
        // notifications.
        val size = data.size
        // When the list is empty, the new messages are taken as given, without ordering or
        // duplicate checks.
        if (size <= 0) {
            data.addAll(latestMessages)
            notifyItemRangeInserted(size, latestMessages.size)
            return
        }
        if (latestMessages.isNotEmpty()) {
            // If the first new id is greater than the last stored id, the batch is appended as
            // given. If it is not greater, or either id is null, each new message is merged into
            // place one by one.
            if (latestMessages[0].id == null || data[size - 1].id == null || latestMessages[0].id!!.toLong() <= data[size - 1].id!!.toLong()) {
                // Merge rule: walking back from the end, a message whose id is already present is
                // skipped; otherwise it is inserted right after the first smaller id. Example: ids
                // 5, 7, 9 and new ids 8, 10 give 5, 7, 8, 9 and then 5, 7, 8, 9, 10. A message
                // with a null id, or with no smaller id in the list, is not added.
                for (addItem in latestMessages) {
                    LogUtil.logInfo(logTag, "addItem.id:" + addItem.id)
                    // data.size is read again for each message, so messages inserted earlier in
                    // this batch take part in the search.
                    for (i in (data.size - 1) downTo 0) {
                        if (data[i].id != null && addItem.id != null && data[i].id == addItem.id) {
                            LogUtil.logInfo(logTag, "data[i].id:" + data[i].id + " equal")
                            break
                        }
                        if (data[i].id != null && addItem.id != null && data[i].id!!.toLong() < addItem.id!!.toLong()) {
                            LogUtil.logInfo(logTag, "data[i].id:" + data[i].id + " less than ")
                            data.add(i + 1, addItem)
                            break
                        }
                    }
                }
                // Inserts can land at scattered positions, so the whole list is refreshed instead
                // of being notified item by item.
                notifyDataSetChanged()
            } else {
                data.addAll(latestMessages)
                notifyItemRangeInserted(size, latestMessages.size)
            }
        }
    }


    /**
     * Replaces all rows with the filtered history. An empty history, or one where every message is
     * filtered out, leaves the current rows as they are.
     */
    fun updateHistoryMsg(historyList: ArrayList<ChatItem>) {
        val logTag = "test_chat"
        LogUtil.logDebug(logTag, "updateHistoryMsg")
        if (historyList.isNotEmpty()) {
            val filteredList = filterMessages(historyList)
            if (filteredList.isNotEmpty()) {
                val oldSize = data.size
                // The removal is notified against oldSize before the new rows are added, so the
                // RecyclerView sees a remove of the old range and then an insert at 0.
                data.clear()
                notifyItemRangeRemoved(0, oldSize)
                data.addAll(filteredList)
                notifyItemRangeInserted(0, filteredList.size)
            }
        }
    }


    /**
     * Stores the new profile and refreshes every row, because the avatar and nickname appear in
     * many view types.
     */
    fun updateGirlInfo(girlInfo: Girl) {
        val tag = "test_chat"
        this.girl = girlInfo
        LogUtil.logDebug(tag, "updateIcon")
        // A known avatar is kept. Only an empty one is filled from the first avatar URL, or left
        // as "" when the list is null or empty.
        if (authorAvatar.isEmpty()) {
            authorAvatar = girlInfo.avatarList?.firstOrNull()?.url ?: ""
        }
        authorNickname = girlInfo.nickname.toString()
        avatarList = girlInfo.avatarList
        notifyDataSetChanged()
    }

    /**
     * Copies content, the alert flag and tips from msg into the last row in place and rebinds that
     * row. It does not check that msg is that row. data.last() throws NoSuchElementException when
     * the list is empty.
     */
    fun updateLastMsg(msg: ChatItem) {
        val item = data.last()
        item.content = msg.content
        item.setShowAlert(msg.getShowAlert())
        item.tips = msg.getTips()
        notifyItemChanged(data.size - 1)
    }


    /**
     * Works like updateHistoryMsg, except that the filtered result replaces the rows even when it
     * is empty; only an empty input list is ignored. Example: a list holding only whatsapp
     * messages, with coinsPerWhatsapp enabled, clears the chat.
     */
    fun updateMsgs(itemList: List<ChatItem>) {
        val logTag = "test_chat"
        LogUtil.logDebug(logTag, "updateMsg")
        if (itemList.isNotEmpty()) {
            val filteredList = filterMessages(itemList)
            val oldSize = data.size
            data.clear()
            notifyItemRangeRemoved(0, oldSize)
            data.addAll(filteredList)
            notifyItemRangeInserted(0, filteredList.size)
        }
    }

    /**
     * A full refresh is used because every row is gone.
     */
    fun clearMsgs() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends the moment prefix, a space and msg to builder. Only the prefix is styled.
     */
    fun appendMomentPrefix(builder: SpannableStringBuilder, msg: String) {
        val prefix = AppHolder.appContext.resources.getString(R.string.chat_fragment_moment_record)
        // start and end are computed before the append, so the span covers exactly the prefix.
        // Example: on an empty builder with a six-character prefix, the span runs from 0 to 6, and
        // the space and message follow unstyled.
        val start = builder.length
        val end = prefix.length + start
        builder.append(prefix)
        // The span sets only the text size and colour; family and style stay null and 0.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the prefix from taking on the
        // style.
        builder.setSpan(
            TextAppearanceSpan(
                null,
                0,
                DensityUtils.dp2px(13f),
                ColorStateList.valueOf(Color.parseColor("#FFB200")),
                null
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(" ")
        builder.append(msg)
    }

    /**
     * Adds one message. With isJump it is appended at the end with no duplicate check, and the
     * gift hint check runs afterwards. Without isJump it is placed after the newest row that has a
     * smaller id.
     */
    fun insertMsg(msg: ChatItem, isJump: Boolean) {
        LogUtil.logDebug(logTag, "insertMsg")
        var index = data.size
        if (!isJump) {
            // Walks back from the end. A row with the same id ends the call without inserting, but
            // only when the id is positive, so ids of 0 or below are never treated as duplicates.
            // Example: ids 3, 6 and new id 5 give index 1 and the list 3, 5, 6.
            for (i in data.indices.reversed()) {
                if (data[i].id != null && msg.id != null && data[i].id == msg.id && msg.id!!.toLong() > 0) {
                    return
                }
                if (data[i].id != null && msg.id != null && data[i].id!!.toLong() < msg.id!!.toLong()) {
                    index = i + 1
                    break
                }
            }
        }
        // If no smaller id was found, index is still data.size, so the message goes to the end
        // even when its id is smaller than every other id.
        data.add(index, msg)
        LogUtil.logInfo(logTag, "insertIndex:" + index + " data.size:" + data.size)
        notifyItemRangeInserted(index, 1)
        if (isJump) {
            // The check runs on the whole list after the insert, so the new message counts toward
            // it.
            showGiftHintIfNeeded(data)
        }
    }

    /**
     * Walks back from the newest message: stops at the first message from the other side or
     * at a gift, and posts the gift hint once two text messages of the user (or system) were seen.
     */
    fun showGiftHintIfNeeded(msgList: ArrayList<ChatItem>) {
        if (msgList.size == 0) return
        var textMsgCount = 0
        for (i in msgList.indices.reversed()) {
            val item = msgList[i]
            if (item.msgType == "systemType" || item.msgType == "timeline") { // 跳过 systemType & timeline
                continue
            }
            // The user id is read from CommonConfig for each message, so a user id that changes
            // after construction is taken into account.
            val userId = CommonConfig.instance.userId
            // fromId "-1" counts like the user's own messages. Any other sender ends the walk.
            if (item.fromId != userId && item.fromId != "-1") {
                break
            }
            if (item.msgType == "text") {
                textMsgCount++
                if (textMsgCount >= 2) {
                    break
                }
            } else if (item.msgType == "gift") {
                break
            }
        }
        // Example, newest message first: text, text from the user posts the hint. gift, text, text
        // does not. text, then a message from the author, does not either.
        if (textMsgCount >= 2) {
            RxBus.get().post("SHOW_GIFT_HINT_CHAT_DETAIL", "")
        }
    }

    /**
     * Removes a row found by equals and ignores a message that is not in the list. Any Throwable
     * from the lookup or the removal is swallowed.
     */
    fun removeMsg(msg: ChatItem) {
        try {
            val indexOf: Int = data.indexOf(msg)
            if (indexOf != -1) {
                data.removeAt(indexOf)
                notifyItemRemoved(indexOf)
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * duration is in milliseconds and rounded down to whole seconds, and seconds are padded to two
     * digits. Example: 65000 gives "1:05", 600000 gives "10:00", and 0 or a negative value gives
     * "0:00".
     */
    fun formatDuration(duration: Int, type: Int): String {
        if (duration <= 0) {
            return "0:00"
        }
        val minutes = duration / 1000 / 60
        val seconds = duration / 1000 % 60
        return minutes.toString() + ":" + (if (seconds >= 10) seconds.toString() else "0$seconds")
    }

    /**
     * These codes pair with onCreateViewHolder. Messages from authorId take the left layouts (2,
     * 8, 11), and others take the right or default ones (1, 9, 10). Codes 3, 4, 5, 6, 12, 13, 14
     * and 15 do not depend on the sender. Any other msgType, including text, like, image, video
     * and icon, becomes 1 or 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].msgType) {
            "timeline" -> 3
            "moment" -> 15
            "feedbackSelect" -> 13
            "profile" -> 4
            "gift" -> 6
            "voice" -> if (data[position].fromId == authorId) 11 else 10
            "systemType" -> 12
            "videoCall" -> if (data[position].fromId == authorId) 8 else 9
            "whatsapp" -> 5
            "activeTime" -> 14
            else -> if (data[position].fromId == authorId) 2 else 1
        }
    }

    /**
     * Does not notify the adapter; rows show the new avatar the next time they are bound.
     */
    fun setAuthorAvatar(authorAvatar: String) {
        this.authorAvatar = authorAvatar
    }

    /**
     * Finds the row by equals first and by id second, then stores msg itself there, so the adapter
     * holds the caller's instance from then on. A message that matches neither way is ignored.
     */
    fun updateMsg(msg: ChatItem) {
        var index = data.indexOf(msg)
        if (index == -1) {
            index = indexOfMsg(msg)
        }
        if (index != -1) {
            data[index] = msg
            notifyItemChanged(index)
        }
    }

    /**
     * Returns the first row with an equal id. Two null ids count as equal, so a message without an
     * id matches the first row without one.
     */
    private fun indexOfMsg(message: ChatItem): Int {
        val size = data.size
        for (i in 0 until size) {
            if (message.id == data[i].id) {
                return i
            }
        }
        return -1
    }

    /**
     * The item is read at holder.adapterPosition while the view type comes from i. Each branch
     * casts holder to the class that onCreateViewHolder made for that type. Holders are recycled
     * between rows, so the branches set visibilities and click handlers explicitly instead of
     * relying on what the view held before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val chatItem = data[holder.adapterPosition]
        val chatItemType = getItemViewType(i)
        when (chatItemType) {
            // Moment message. Its content JSON supplies the text and an optional cover; on a parse
            // error the empty model is kept and logged.
            15 -> {
                val momentHolder = holder as MessageHolder
                var chatContent = ChatContentModel()
                if (!chatItem.content.isNullOrEmpty()) {
                    try {
                        val gson = CommonConfig.instance.gson!!
                        chatContent =
                            gson.fromJson(chatItem.content, ChatContentModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtil.logInfoThrowable(logTag, chatItem.content, e)
                    }
                }
                val content1 = SpannableStringBuilder()
                // If the text is missing, "Can u call me?" follows the prefix instead.
                appendMomentPrefix(
                    content1,
                    chatContent.content ?: "Can u call me?"
                )
                momentHolder.msg?.text = content1
                AvatarImageCache.getInstance().loadAvatar(
                    avatarList?.firstOrNull()?.url ?: authorAvatar,
                    authorId,
                    avatarList,
                    momentHolder.icon!!,
                    RequestOptions()
                        .override(
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                        ) // 设置固定宽高
                        .error(R.drawable.default_icon_round)
                        .skipMemoryCache(false)
                        .transform(BorderTransform(AppHolder.appContext))
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                    DrawableTransitionOptions.withCrossFade()
                )
                // Without a cover the picture and both "more" views are hidden. With one, the
                // cover loads centre-cropped over a placeholder.
                if (chatContent.cover.isNullOrEmpty()) {
                    momentHolder.momentIcon?.visibility = View.GONE
                    momentHolder.tvMore?.visibility = View.GONE
                    momentHolder.moreIcon?.visibility = View.GONE
                } else {
                    momentHolder.momentIcon?.visibility = View.VISIBLE
                    momentHolder.tvMore?.visibility = View.VISIBLE
                    momentHolder.moreIcon?.visibility = View.VISIBLE
                    GlideUtil.with(momentHolder.momentIcon!!)
                        .load(CacheKeyGlideUrl(chatContent.cover))
                        .placeholder(R.drawable.square_list_image_bg)
                        .centerCrop()
                        .into(momentHolder.momentIcon!!)
                }

                // The empty handler replaces any click handler left on the recycled layout.
                momentHolder.msgLayout?.singleClick {
                }

                momentHolder.icon?.singleClick {
                    listener.onAvatarClick(chatItem)
                }
                // The show event is logged on every bind, so scrolling the row back into view logs
                // it again.
                SensorsLogTracker.logMomentMessageShow(
                    authorId,
                    girl?.locale ?: "",
                    PageNames.chat()
                )
            }

            // Text, like, image, video and icon messages share ChatItemHolder. isSend is true when
            // the author sent the item.
            1, 2 -> {
                val lMsgHolder = holder as ChatItemHolder
                val isSend = chatItem.fromId == authorId

                // Both long presses reach onMsgLongClick. A press on the text view passes
                // msgLayout instead of the text view as the anchor.
                lMsgHolder.msgLayout?.setOnLongClickListener {
                    onMsgLongClick(chatItem, it)
                }
                lMsgHolder.msg?.setOnLongClickListener {
                    onHolderLongClick(holder, chatItem, it)
                }
                // The reply hint's own text is handed back to the listener as the quoted text.
                lMsgHolder.replyHint?.singleClick {
                    listener.onReplyClick(lMsgHolder.replyHint?.text.toString())
                }

                val quoteMsg = chatItem.getReplyMsgStr()
                // The reply hint shows only when the item has a quoted message string.
                if (quoteMsg.isNullOrEmpty()) {
                    lMsgHolder.replyHint?.visibility = View.GONE
                } else {
                    lMsgHolder.replyHint?.visibility = View.VISIBLE
                    lMsgHolder.replyHint?.text = chatItem.getReplyMsgStr()
                }

                // Binding a new last row first hides the read label kept from the earlier last
                // row. The own-message branch below may then show it on this row, so at most the
                // label of the newest bound last row stays visible.
                if (authorId == CommonConfig.instance.readStatusAuthorId() && i == itemCount - 1) {
                    seenStatusView?.visibility = View.GONE
                }

                // The translate icon is toggled by hideTransBtn only on the author-side layout.
                if (getItemViewType(i) == 2) {
                    if (chatItem.hideTransBtn) {
                        lMsgHolder.translateIcon?.visibility = View.GONE
                    } else {
                        lMsgHolder.translateIcon?.visibility = View.VISIBLE
                    }
                }
                // 头像&翻译
                if (isSend) {
                    // Avatar for the author's side. A "real" author gets authorAvatar directly and
                    // a no-op tap. Any other type goes through AvatarImageCache, and tapping the
                    // avatar calls onAvatarClick.
                    if ("real" == authorType) {
                        // 真人 发送的内容
                        if (authorAvatar.isBlank()) {
                            GlideUtil.with(holder.itemView).load(
                                R.drawable.default_icon_round
                            )
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    lMsgHolder.icon!!
                                )
                        } else {
                            GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(authorAvatar))
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    lMsgHolder.icon!!
                                )
                        }

                        // 实现头像单击事件
                        lMsgHolder.icon?.singleClick {}
                    } else {
                        // validateUrl may return a blank URL. The default round icon is then used,
                        // or the assistant icon when the author is the assistant.
                        val imageUrl = AvatarImageCache.getInstance().validateUrl(authorId, authorAvatar)
                        if (imageUrl.isNullOrBlank()) {
                            var avatarRes = R.drawable.default_icon_round
                            if (authorId == CommonConfig.instance.assistantId()) { // 助手使用默认头像
                                avatarRes = R.drawable.icon_assistant_circle
                            }
                            GlideUtil.with(holder.itemView).load(avatarRes)
                                .error(avatarRes)
                                .skipMemoryCache(false)
                                .listener(createGlideListener(imageUrl, holder, chatItem))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    lMsgHolder.icon!!
                                )
                            lMsgHolder.icon?.singleClick {
                                listener.onAvatarClick(chatItem)
                            }

                        } else {
                            // The first URL of avatarList wins over authorAvatar. loadAvatar also
                            // receives the author id and the whole list.
                            val url = avatarList?.firstOrNull()?.url ?: authorAvatar
                            AvatarImageCache.getInstance().loadAvatar(
                                url,
                                authorId,
                                avatarList,
                                lMsgHolder.icon!!,
                                RequestOptions()
                                    .override(
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                    ) // 设置固定宽高
                                    .error(R.drawable.default_icon_round)
                                    .skipMemoryCache(false)
                                    .transform(BorderTransform(AppHolder.appContext))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL),
                                DrawableTransitionOptions.withCrossFade()
                            )
                            // 实现头像单击事件
                            lMsgHolder.icon?.singleClick {
                                listener.onAvatarClick(chatItem)
                            }
                        }

                    }
                } else {
                    // reset msg status text
                    if (CommonConfig.instance.isShowReadStatus() && authorId == CommonConfig.instance.readStatusAuthorId() && i == itemCount - 1) {
                        lMsgHolder.chatSendGiftText?.visibility = View.VISIBLE
                        seenStatusView = lMsgHolder.chatSendGiftText
                    } else {
                        lMsgHolder.chatSendGiftText?.visibility = View.GONE
                    }

                    // 头像
                    val avatarUrl = CommonConfig.instance.userAvatar()
                    // With no avatar of its own, the user gets the default round icon at the same
                    // size and crop.
                    if (avatarUrl.isNullOrBlank()) {
                        GlideUtil.with(holder.itemView)
                            .load(R.drawable.default_icon_round)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            )
                            .transform(
                                CircleCrop()
                            )
                            .into(
                                lMsgHolder.icon!!
                            )
                    } else {
                        GlideUtil.with(holder.itemView)
                            .load(
                                CacheKeyGlideUrl(
                                    avatarUrl
                                )
                            )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.drawable.default_icon_round)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            )
                            .transform(
                                CircleCrop()
                            )
                            .into(
                                lMsgHolder.icon!!
                            )
                    }
                    // Tapping your own avatar does nothing; the empty handler replaces any handler
                    // left from a recycled row.
                    lMsgHolder.icon?.singleClick { }

                    // show or hide the alert tip
                    lMsgHolder.chatAlertIcon?.visibility = View.GONE
                    // When isShowAlert is set or sendStatus is IntCodes.two, the alert icon shows,
                    // and both the icon and the bubble call onAlertClick. Otherwise the bubble's
                    // handler is cleared.
                    if (chatItem.isShowAlert || chatItem.sendStatus == IntCodes.two) { // 显示「！」事件
                        lMsgHolder.chatAlertIcon?.visibility = View.VISIBLE
                        lMsgHolder.chatAlertIcon?.singleClick {
                            listener.onAlertClick(chatItem)
                        }
                        lMsgHolder.msg?.singleClick { listener.onAlertClick(chatItem) }
                    } else { // 隐藏「！」事件
                        lMsgHolder.chatAlertIcon?.visibility = View.GONE
                        lMsgHolder.msg?.singleClick { }
                    }

                    // 显示「tips」
                    val tips = chatItem.tips
                    // feedbackWaitTips shows the item's tips whenever they are not blank.
                    if (tips.isNullOrBlank()) {
                        lMsgHolder.feedbackWaitTips?.visibility = View.GONE
                    } else {
                        lMsgHolder.feedbackWaitTips?.visibility = View.VISIBLE
                        lMsgHolder.feedbackWaitTips?.text = chatItem.tips
                    }
                }

                // content is parsed again on every bind. A translation stored inside the JSON is
                // copied onto the item only when the item has none. Parse failures are logged and
                // reported to Bugly, and the empty model is used.
                var chatContent = ChatContentModel()
                if (chatItem.content.isNotEmpty()) {
                    try {
                        val gson = CommonConfig.instance.gson!!
                        chatContent =
                            gson.fromJson(chatItem.content, ChatContentModel::class.java)
                        if (chatItem.translateStr.isNullOrEmpty()) {
                            if (!chatContent.translateStr.isNullOrEmpty()) {
                                chatItem.translateStr = chatContent.translateStr
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                        CrashReport.postCatchedException(Throwable("chat msg:" + chatItem.content))
                    }
                }

                // Text and like messages show a bubble together with the translation line.
                if (chatItem.msgType == "text" || chatItem.msgType == "like") {
                    lMsgHolder.msgLayout?.visibility = View.VISIBLE

                    val msgContent: String? = chatItem.translateStr
                    // Any stored translation turns the switch on, so a translated message always
                    // shows its translation.
                    if (msgContent?.isNotEmpty() == true) {
                        chatItem.isSwitchStatus = true
                    }

                    // If the switch is on but there is no translation yet, the original text shows
                    // under a progress indicator and translation starts at once, without a tap.
                    if (chatItem.isSwitchStatus) {
                        if (!chatItem.translateStr.isNullOrEmpty()) {
                            lMsgHolder.translateLayout?.visibility = View.GONE
                            lMsgHolder.translateProgress?.visibility = View.GONE
                            lMsgHolder.translateSwitch?.text = chatItem.translateStr
                        } else {
                            lMsgHolder.translateLayout?.visibility = View.GONE
                            lMsgHolder.translateProgress?.visibility = View.VISIBLE
                            val str = chatContent.text
                            lMsgHolder.translateSwitch?.text = str?.trim()

                            translateMsgMainLaunch(chatItem, lMsgHolder, chatContent)
                        }
                    } else {
                        // If the switch is off, the prompt shows, and a tap on the translate icon
                        // starts translation. The handler keeps the chatItem, lMsgHolder and
                        // chatContent of this bind.
                        lMsgHolder.translateLayout?.visibility = View.VISIBLE
                        lMsgHolder.translateSwitch?.text =
                            "click to translate"
                        val transText = lMsgHolder.translateIcon
                        if (transText != null) {
                            transText.singleClick {
                                lMsgHolder.translateProgress?.visibility = View.VISIBLE
                                lMsgHolder.translateLayout?.visibility = View.GONE
                                translateMsgMainLaunch(chatItem, lMsgHolder, chatContent)
                            }
                        }
                    }

                    if (chatContent.text != null) {
                        var content = chatContent.text.trim()
                        try {
                            // A text can carry one link, written as <sl>…</sl> or <wl>…</wl>
                            // around a ChatItemUri JSON. When both tags appear, <sl> is used, and
                            // only the first pair is handled.
                            if (content.contains("<sl>") || content.contains("<wl>")) {
                                var linkType = "sl"
                                if (content.contains("<sl>")) {
                                    linkType = "sl"
                                } else if (content.contains("<wl>")) {
                                    linkType = "wl"
                                }
                                // split[1] is the text after the first opening tag, and split1[0]
                                // is the JSON before the closing tag. The tags and JSON are
                                // replaced by the title. Example: Hi
                                // <sl>{"title":"Shop","uri":"u"}</sl>! becomes Hi Shop! with the
                                // link on Shop.
                                val split: List<String> = content.split("<${linkType}>")
                                val split1: List<String> = split[1].split("</${linkType}>")
                                val chatItemUri: ChatItemUri =
                                    Gson().fromJson(split1[0], ChatItemUri::class.java)
                                content =
                                    split[0] + chatItemUri.title + (if (split1.size > 1) split1[1] else "")
                                // indexOf finds the first occurrence of the title, so the span
                                // goes on the earliest matching text in the message.
                                val titleStart: Int = content.indexOf(chatItemUri.title.toString())
                                val spannableString = SpannableString(content)
                                // Tapping the title calls onLinkClick with the title and uri. The
                                // span is drawn underlined in its own colour.
                                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        listener.onLinkClick(chatItemUri.title, chatItemUri.uri)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isAntiAlias = true
                                        ds.flags = ds.flags or Paint.UNDERLINE_TEXT_FLAG
                                        ds.color = Color.parseColor("#FFBD3C")
                                    }
                                }
                                spannableString.setSpan(
                                    clickableSpan,
                                    titleStart,
                                    titleStart + chatItemUri.title!!.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                val transTextView: TextView? = lMsgHolder.msg
                                if (transTextView != null) {
                                    // LinkMovementMethod is what lets the ClickableSpan receive
                                    // taps in a TextView.
                                    transTextView.movementMethod =
                                        LinkMovementMethod.getInstance()
                                    transTextView.text = spannableString
                                    // The model's text is set to the version without tags.
                                    chatContent.setText(content)
                                }
                            } else {
                                lMsgHolder.msg?.text = content
                                if (lMsgHolder.msg is QMUILinkTextView) {
                                    val view: QMUILinkTextView = lMsgHolder.msg
                                    // The listener has empty handlers and replaces any earlier
                                    // one, so tapping a link found in plain text does nothing.
                                    view.setOnLinkClickListener(object : QMUILinkTextView.OnLinkClickListener {
                                        override fun onTelLinkClick(phoneNumber: String?) {
                                        }

                                        override fun onMailLinkClick(mailAddress: String?) {
                                        }

                                        override fun onWebUrlLinkClick(url: String?) {
                                        }
                                    })
                                }
                            }
                        } catch (e: Exception) {
                            // Failures while building the link, such as bad JSON or a null title,
                            // are only logged.
                            LogUtil.logError(logTag, e.localizedMessage)
                        }
                    }

                    // Text rows hide every media view and clear the row's click handler.
                    lMsgHolder.lockedTip?.visibility = View.GONE
                    lMsgHolder.msg?.visibility = View.VISIBLE
                    lMsgHolder.msgLayout?.visibility = View.VISIBLE
                    lMsgHolder.play?.visibility = View.GONE
                    lMsgHolder.img?.visibility = View.GONE
                    lMsgHolder.mask?.visibility = View.GONE
                    lMsgHolder.lock?.visibility = View.GONE
                    holder.itemView.singleClick { }
                } else if (chatItem.msgType == "video") {
                    // Video messages show a 155dp square centre-cropped thumbnail instead of the
                    // bubble.
                    lMsgHolder.msgLayout?.visibility = View.GONE
                    lMsgHolder.msg?.visibility = View.GONE
                    lMsgHolder.img?.visibility = View.VISIBLE
                    lMsgHolder.img?.layoutParams?.width = DensityUtils.dp2px(155f)
                    lMsgHolder.img?.layoutParams?.height = DensityUtils.dp2px(155f)
                    lMsgHolder.img?.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Only a locked video from the author gets the blurred cover, the lock, the
                    // mask and the locked tip, and a tap on it calls onLockedVideoClick.
                    if (isSend && chatContent.isLocked) {
                        lMsgHolder.play?.visibility = View.VISIBLE
                        lMsgHolder.lockedTip?.visibility = View.VISIBLE
                        lMsgHolder.lockedTip?.text = chatContent.text
                        lMsgHolder.mask?.visibility = View.VISIBLE
                        lMsgHolder.lock?.visibility = View.VISIBLE
                        val coverUrl = chatContent.cover ?: ""
                        GlideUtil.with(lMsgHolder.img!!)
                            .load(CacheKeyGlideUrl(coverUrl))
                            .transform(CenterCrop(), RoundedBlurTransform(25, 4))
                            .listener(createGlideListener(coverUrl, holder, chatItem))
                            .into(lMsgHolder.img!!)
                        holder.itemView.singleClick {
                            listener.onLockedVideoClick(chatItem)
                        }
                    } else {
                        // Any other video shows a plain cover requested at 130dp, and a tap on it
                        // calls onVideoClick.
                        lMsgHolder.play?.visibility = View.VISIBLE
                        lMsgHolder.mask?.visibility = View.GONE
                        lMsgHolder.lock?.visibility = View.GONE
                        lMsgHolder.lockedTip?.visibility = View.GONE

                        val coverUrl = chatContent.cover ?: ""
                        GlideUtil.with(holder.itemView)
                            .load(CacheKeyGlideUrl(coverUrl))
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 130f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 130f)
                            )
                            .listener(createGlideListener(coverUrl, holder, chatItem))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(lMsgHolder.img!!)

                        holder.itemView.singleClick {
                            listener.onVideoClick(chatItem)
                        }
                    }

                    // The proxy URL that CacheManager hands back is written into
                    // chatContent.playUrl, the model parsed for this bind.
                    CacheManager.getInstance().getProxyUrl(
                        AppHolder.appContext,
                        chatContent.playUrl,
                        chatContent.link,
                        null
                    ) { playUrl -> chatContent.playUrl = playUrl!! }
                } else if (chatItem.msgType == "image") {

                    // Image messages use the same 155dp square as video, without the play icon.
                    lMsgHolder.msgLayout?.visibility = View.GONE
                    lMsgHolder.img?.visibility = View.VISIBLE
                    lMsgHolder.img?.layoutParams?.width = DensityUtils.dp2px(155f)
                    lMsgHolder.img?.layoutParams?.height = DensityUtils.dp2px(155f)
                    lMsgHolder.img?.scaleType = ImageView.ScaleType.CENTER_CROP
                    lMsgHolder.msg?.visibility = View.GONE
                    lMsgHolder.play?.visibility = View.GONE
                    // A locked image from the author is blurred with other settings than a locked
                    // video, and a tap on it calls onLockedImageClick.
                    if (isSend && chatContent.isLocked) {
                        lMsgHolder.mask?.visibility = View.VISIBLE
                        lMsgHolder.lockedTip?.visibility = View.VISIBLE
                        lMsgHolder.lockedTip?.text = chatContent.text
                        lMsgHolder.lock?.visibility = View.VISIBLE
                        val coverUrl = chatContent.cover ?: ""
                        GlideUtil.with(lMsgHolder.img!!)
                            .load(CacheKeyGlideUrl(coverUrl))
                            .apply(RequestOptions.bitmapTransform(RoundedBlurTransform(15, 5)))
                            .listener(createGlideListener(coverUrl, holder, chatItem))
                            .into(lMsgHolder.img!!)
                        holder.itemView.singleClick {
                            listener.onLockedImageClick(chatItem)
                        }
                    } else {
                        lMsgHolder.mask?.visibility = View.GONE
                        lMsgHolder.lockedTip?.visibility = View.GONE
                        lMsgHolder.lock?.visibility = View.GONE
                        val imageUrl = chatContent.imageUrl ?: ""
                        // An image URL that starts with http loads from the network. Anything else
                        // is loaded as a local file path.
                        if (imageUrl.startsWith("http")) {
                            GlideUtil.with(holder.itemView)
                                .load(
                                    CacheKeyGlideUrl(
                                        imageUrl
                                    )
                                )
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .listener(createGlideListener(imageUrl, holder, chatItem))
                                .into(
                                    lMsgHolder.img!!
                                )
                        } else {

                            val imageFile = File(imageUrl)

                            GlideUtil.with(holder.itemView)
                                .load(imageFile)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .listener(createGlideListener(imageUrl, holder, chatItem))
                                .into(
                                    lMsgHolder.img!!
                                )
                        }

                        holder.itemView.singleClick {
                            listener.onImageClick(chatItem)
                        }
                    }
                } else if (chatItem.msgType == "icon") {
                    // Icon message: a 100dp picture fitted inside its box, without a bubble or
                    // other media views.
                    lMsgHolder.msgLayout?.visibility = View.GONE
                    lMsgHolder.img?.visibility = View.VISIBLE

                    lMsgHolder.img?.layoutParams?.width = DensityUtils.dp2px(100f)
                    lMsgHolder.img?.layoutParams?.height = DensityUtils.dp2px(100f)
                    lMsgHolder.img?.scaleType = ImageView.ScaleType.FIT_CENTER

                    lMsgHolder.msg?.visibility = View.GONE
                    lMsgHolder.play?.visibility = View.GONE
                    lMsgHolder.mask?.visibility = View.GONE
                    lMsgHolder.lockedTip?.visibility = View.GONE
                    lMsgHolder.lock?.visibility = View.GONE

                    var resId = R.drawable.icon_emoji_hi
                    // The like greeting shows the love-you emoji. Any other name, including null,
                    // shows hi.
                    if (chatContent.name == GreetingKeys.like) {
                        resId = R.drawable.icon_emoji_loveyou
                    }
                    GlideUtil.with(holder.itemView).load(resId)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(lMsgHolder.img!!)
                    holder.itemView.singleClick { }
                }
            }

            // Time separator. content holds epoch milliseconds as text; toLong throws
            // NumberFormatException when it is not a number, and nothing here catches it.
            3 -> {
                val timelineHolder = holder as TimelineHolder
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val sendDate: String = sdf.format(chatItem.content.toLong())
                // Midnight of today is built as text and then parsed. Month and day are unpadded,
                // which SimpleDateFormat accepts when parsing.
                val cal = Calendar.getInstance()
                val curDate =
                    cal[Calendar.YEAR].toString() + "-" + (cal[Calendar.MONTH] + 1) + "-" + cal[Calendar.DAY_OF_MONTH] + " 00:00"
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(curDate)
                // A message from today shows only the time. The formatted string is 16 characters
                // long and the hour starts at index 11, so the subsequence leaves HH:mm. Older
                // messages show date and time.
                if (chatItem.content.toLong() >= date.time) {
                    timelineHolder.timeline?.text = sendDate.subSequence(11, sendDate.length)
                } else {
                    timelineHolder.timeline?.text = sendDate
                }
            }

            // Type 7 binds ChatItemHolder from item_msg_left_en. It sets the author avatar and
            // shows only text and like messages, with no translation or link handling.
            7 -> {
                val lMsgHolder = holder as ChatItemHolder
                val isSend = chatItem.fromId == authorId
                if (isSend) {
                    if ("real" == authorType) {
                        // 真人 发送的内容
                        if (authorAvatar.isBlank()) {
                            GlideUtil.with(holder.itemView).load(
                                R.drawable.default_icon_round
                            )
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    lMsgHolder.icon!!
                                )
                        } else {
                            GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(authorAvatar))
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    lMsgHolder.icon!!
                                )
                        }

                        // 实现头像单击事件
                        lMsgHolder.icon?.singleClick {}
                    } else {
                        val url = avatarList?.firstOrNull()?.url ?: authorAvatar
                        AvatarImageCache.getInstance().loadAvatar(
                            url,
                            authorId,
                            avatarList,
                            lMsgHolder.icon!!,
                            RequestOptions()
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                ) // 设置固定宽高
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .transform(BorderTransform(AppHolder.appContext))
                                .diskCacheStrategy(DiskCacheStrategy.ALL),
                            DrawableTransitionOptions.withCrossFade()
                        )
                        lMsgHolder.icon?.singleClick { listener.onAvatarClick(chatItem) }
                    }
                }
                var model = ChatContentModel()
                if (chatItem.content.isNotEmpty()) {
                    try {
                        val gson = CommonConfig.instance.gson!!
                        model = gson.fromJson(chatItem.content, ChatContentModel::class.java)
                    } catch (e: Exception) {
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                        CrashReport.postCatchedException(Throwable("chat msg:" + chatItem.content))
                    }
                }

                if (chatItem.msgType == "text" || chatItem.msgType == "like") {
                    lMsgHolder.msgLayout?.visibility = View.VISIBLE
                    val str = model.text
                    lMsgHolder.msg?.text = str?.trim()
                    lMsgHolder.lockedTip?.visibility = View.GONE
                    lMsgHolder.msg?.visibility = View.VISIBLE
                    lMsgHolder.msgLayout?.visibility = View.VISIBLE
                    lMsgHolder.play?.visibility = View.GONE
                    lMsgHolder.img?.visibility = View.GONE
                    lMsgHolder.mask?.visibility = View.GONE
                    lMsgHolder.lock?.visibility = View.GONE
                }
            }

            // Video-call notice. On the author's side the avatar is chosen as for text rows; a
            // non-real author also gets avatar and phone handlers.
            8, 9 -> {
                val videoCallHolder = holder as VideoCallHolder
                val isSend = chatItem.fromId == authorId
                if (isSend) {
                    if ("real" == authorType) {
                        // 真人 发送的内容
                        if (authorAvatar.isBlank()) {
                            GlideUtil.with(holder.itemView).load(
                                R.drawable.default_icon_round
                            )
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    videoCallHolder.icon
                                )
                        } else {
                            GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(authorAvatar))
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                )
                                .transform(
                                    CircleCrop()
                                )
                                .into(
                                    videoCallHolder.icon
                                )
                        }

                        // 实现头像单击事件
                        videoCallHolder.icon.singleClick {}
                    } else {
                        // 其他类型用户头像
                        val url = avatarList?.firstOrNull()?.url ?: authorAvatar
                        AvatarImageCache.getInstance().loadAvatar(
                            url,
                            authorId,
                            avatarList,
                            videoCallHolder.icon,
                            RequestOptions()
                                .override(
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                    AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                ) // 设置固定宽高
                                .error(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .transform(BorderTransform(AppHolder.appContext))
                                .diskCacheStrategy(DiskCacheStrategy.ALL),
                            DrawableTransitionOptions.withCrossFade()
                        )

                        videoCallHolder.icon.singleClick { listener.onAvatarClick(chatItem) }
                        videoCallHolder.phoneIconLayout?.singleClick {
                            listener.onVideoCallClick(chatItem)
                        }
                    }
                } else {
                    // On the user's side the user's own avatar is shown, with a no-op tap.
                    val avatarUrl = CommonConfig.instance.userAvatar()
                    if (!avatarUrl.isNullOrBlank()) {
                        GlideUtil.with(holder.itemView)
                            .load(
                                CacheKeyGlideUrl(
                                    avatarUrl
                                )
                            )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.drawable.default_icon_round)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            )
                            .transform(
                                CircleCrop()
                            )
                            .into(
                                videoCallHolder.icon
                            )
                    } else {
                        GlideUtil.with(holder.itemView).load(
                            R.drawable.default_icon_round
                        )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            )
                            .transform(
                                CircleCrop()
                            )
                            .into(
                                videoCallHolder.icon
                            )
                    }
                    videoCallHolder.icon.singleClick { }
                }
                // Both sides show the phone icon, and tapping it calls onVideoCallClick. This
                // overrides the handler set above on the author's side with the same action.
                videoCallHolder.phoneIconLayout?.visibility = View.VISIBLE
                videoCallHolder.phoneIconLayout?.singleClick {
                    listener.onVideoCallClick(chatItem)
                }
                // The label is the send time as hour and minute followed by " send a video call".
                videoCallHolder.videoMsg?.text =
                    TimeFormatter.formatHourMinute(chatItem.sendTime) + " send a video call"
            }

            // Voice message. Whose avatar to show is decided by comparing fromId, as text, with
            // the configured user id, while the layout was chosen by comparing fromId with
            // authorId.
            10, 11 -> {
                val lMsgHolder = holder as VoiceMessageHolder
                if (("" + chatItem.fromId) == CommonConfig.instance.userId) {
                    val imageUrl = CommonConfig.instance.userAvatar()
                    // The user's avatar is loaded without a blank check, so a missing URL ends on
                    // the error drawable.
                    GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(imageUrl))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .skipMemoryCache(false)
                        .override(
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                        )
                        .error(R.drawable.default_icon_round)
                        .transform(CircleCrop())
                        .into(lMsgHolder.icon)
                    lMsgHolder.icon.singleClick {
                    }
                } else {
                    // The author avatar uses DATA disk caching here, which keeps only the source
                    // bytes, while other rows use ALL.
                    GlideUtil.with(holder.itemView)
                        .load(CacheKeyGlideUrl(authorAvatar))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.drawable.default_icon_round)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                        )
                        .transform(CircleCrop())
                        .into(lMsgHolder.icon)
                    lMsgHolder.icon.singleClick {
                    }
                }

                var model = ChatContentModel()
                if (chatItem.content.isNotEmpty()) {
                    try {
                        val gson = CommonConfig.instance.gson!!
                        model = gson.fromJson(chatItem.content, ChatContentModel::class.java)
                    } catch (e: Exception) {
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                    }
                }

                // model.duration is in milliseconds; formatDuration turns it into m:ss.
                lMsgHolder.duration.text = formatDuration(model.duration, 0)
                // A new option builder is made on every bind and applied to the holder's player,
                // with the play URL also used as the play tag. Touch gestures, full screen and the
                // Wi-Fi prompt are off, and playback does not loop.
                lMsgHolder.playerBuilder = GSYVideoOptionBuilder()
                lMsgHolder.playerBuilder?.apply {
                    setIsTouchWiget(false)
                        .setUrl(model.playUrl)
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setPlayTag(model.playUrl)
                        .setShowFullAnimation(false)
                        .setNeedShowWifiTip(false)
                        .setNeedLockFull(false)
                        .setLooping(false)
                        .setThumbPlay(false)
                        .build(lMsgHolder.player)
                }

                // The empty callback replaces any callback left on the recycled player.
                lMsgHolder.player.setVideoAllCallBack(object : GSYSampleCallBack() {})

                // Tapping anywhere on the row starts playback from the player's current setup.
                holder.itemView.singleClick {
                    lMsgHolder.player.startPlayLogic()
                }
                lMsgHolder.voiceAnimation.visibility = View.VISIBLE
                try {
                    // A non-null proxy URL replaces model.playUrl. Any Throwable from the proxy
                    // lookup is dropped.
                    CacheManager.getInstance().getProxyUrl(
                        AppHolder.appContext,
                        model.playUrl,
                        model.link,
                        null
                    ) { playUrl ->
                        if (playUrl != null) {
                            model.playUrl = playUrl
                        }
                    }
                } catch (e: Throwable) {
                }
            }

            // Gift message. All binding sits inside the try, so an item with empty content binds
            // nothing. A parse error or view error is logged and reported.
            6 -> {
                val isSend = chatItem.fromId == authorId
                val lMsgHolder = holder as ChatItemHolder
                var chatGift = GiftModel()
                if (chatItem.content.isNotEmpty()) {
                    try {
                        val gson = CommonConfig.instance.gson!!
                        chatGift = gson.fromJson(chatItem.content, GiftModel::class.java)
                        // The gift's name under its picture (a lucky gift's line already names it).
                        holder.itemView.findViewById<TextView>(if (isSend) R.id.gift_name else R.id.gift_name_left)?.text =
                            if (chatGift.giftTypePack == UserTypes.instance.lucky) "" else chatGift.name
                        // Gifts from authorId are laid out on the right with icon and img. The
                        // other side uses iconLeft and imgLeft.
                        if (isSend) {
                            // 头像信息
                            val imageUrl = AvatarImageCache.getInstance().validateUrl(authorId, authorAvatar)
                            // Author-side avatar, checked by validateUrl, with the default round
                            // icon when the URL is blank.
                            if (imageUrl.isNullOrBlank()) {
                                GlideUtil.with(holder.itemView).load(R.drawable.default_icon_round)
                                    .error(R.drawable.default_icon_round)
                                    .skipMemoryCache(false)
                                    .listener(createGlideListener(imageUrl, holder, chatItem))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .override(
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                    )
                                    .transform(CircleCrop())
                                    .into(lMsgHolder.icon!!)
                            } else {
                                GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(imageUrl))
                                    .error(R.drawable.default_icon_round)
                                    .skipMemoryCache(false)
                                    .listener(createGlideListener(imageUrl, holder, chatItem))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .override(
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                    )
                                    .transform(CircleCrop())
                                    .into(lMsgHolder.icon!!)
                            }

                            // The author's gifts use the right-hand icon, picture and description.
                            // The left-hand views, the bubble and all lock views are hidden.
                            lMsgHolder.mask?.visibility = View.GONE
                            lMsgHolder.lockedTip?.visibility = View.GONE
                            lMsgHolder.lock?.visibility = View.GONE

                            lMsgHolder.imgLeft?.visibility = View.GONE
                            lMsgHolder.contentLeft?.visibility = View.GONE

                            // right side show
                            lMsgHolder.iconLeft?.visibility = View.GONE
                            lMsgHolder.icon?.visibility = View.VISIBLE
                            lMsgHolder.img?.visibility = View.VISIBLE

                            // show gift desc msg content
                            lMsgHolder.content?.visibility = View.VISIBLE

                            lMsgHolder.play?.visibility = View.GONE
                            lMsgHolder.msgLayout?.visibility = View.GONE

                            // The gift picture is looked up by name in GiftRepository. If the
                            // lookup or the load fails, the drawable bundled for that name is
                            // shown.
                            GlideUtil.with(holder.itemView)
                                .load(
                                    CacheKeyGlideUrl(
                                        GiftRepository.findGiftByName(chatGift.name)?.imageUrl
                                    )
                                )
                                .error(GiftRepository.getDrawableResId(chatGift.name))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(lMsgHolder.img!!)
                            lMsgHolder.img?.singleClick {
                            }
                        } else {
                            // The user's own gifts use the left-hand avatar, picture and
                            // description.
                            val imageUrl = CommonConfig.instance.userAvatar()
                            if (!imageUrl.isNullOrBlank()) {
                                GlideUtil.with(holder.itemView)
                                    .load(CacheKeyGlideUrl(imageUrl))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .error(R.drawable.default_icon_round)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(false)
                                    .override(
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                    )
                                    .transform(CircleCrop())
                                    .into(lMsgHolder.iconLeft!!)
                            } else {
                                GlideUtil.with(holder.itemView)
                                    .load(R.drawable.default_icon_round)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(false)
                                    .override(
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                        AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                                    )
                                    .transform(CircleCrop())
                                    .into(lMsgHolder.iconLeft!!)
                            }

                            lMsgHolder.mask?.visibility = View.GONE
                            lMsgHolder.lockedTip?.visibility = View.GONE
                            lMsgHolder.lock?.visibility = View.GONE

                            // gift image info
                            lMsgHolder.imgLeft?.visibility = View.VISIBLE
                            // The left picture is fitted inside a 100dp square.
                            lMsgHolder.imgLeft?.layoutParams?.width = DensityUtils.dp2px(100f)
                            lMsgHolder.imgLeft?.layoutParams?.height = DensityUtils.dp2px(100f)
                            lMsgHolder.imgLeft?.scaleType = ImageView.ScaleType.FIT_CENTER
                            lMsgHolder.contentLeft?.visibility = View.VISIBLE

                            // left side show
                            lMsgHolder.iconLeft?.visibility = View.VISIBLE
                            lMsgHolder.icon?.visibility = View.GONE
                            lMsgHolder.img?.visibility = View.GONE
                            lMsgHolder.content?.visibility = View.GONE

                            lMsgHolder.play?.visibility = View.GONE

                            // Withdraw icon. Status IntCodes.three shows the second icon and the
                            // cancel tip. A gift still inside the withdraw window and worth at
                            // least giftWithdrawCoins shows the first icon, whose tap starts a
                            // withdrawal. Lucky gifts never get the icon. Example: with a 60000 ms
                            // window, a gift sent 30 s ago is inside it and one sent 90 s ago is
                            // not.
                            if (chatItem.sendStatus == IntCodes.three
                                && chatGift.giftTypePack != UserTypes.instance.lucky
                            ) {
                                lMsgHolder.cancelGiftIcon?.visibility = View.VISIBLE
                                lMsgHolder.cancelGiftIcon?.setImageResource(R.drawable.icon_gift_withdraw2)
                                lMsgHolder.cancelGiftTip?.visibility = View.VISIBLE
                            } else if (chatItem.sendTime > (System.currentTimeMillis() - CommonConfig.instance.giftWithdrawTime())
                                && chatGift.coins >= CommonConfig.instance.giftWithdrawCoins()
                                && chatGift.giftTypePack != UserTypes.instance.lucky
                            ) {
                                lMsgHolder.cancelGiftIcon?.visibility = View.VISIBLE
                                lMsgHolder.cancelGiftIcon?.setImageResource(R.drawable.icon_gift_withdraw1)
                                lMsgHolder.cancelGiftTip?.visibility = View.GONE
                                lMsgHolder.cancelGiftIcon?.singleClick {
                                    // The Boolean result is ignored here, while GiftCancelAction
                                    // shows a toast when it is false.
                                    listener.onGiftWithdrawClick(chatItem, chatGift)
                                }
                            } else {
                                lMsgHolder.cancelGiftIcon?.visibility = View.GONE
                                lMsgHolder.cancelGiftTip?.visibility = View.GONE
                            }

                            // A lucky gift shows as a text line built from the gift and the
                            // author's nickname instead of a picture.
                            if (chatGift.giftTypePack == UserTypes.instance.lucky) {
                                lMsgHolder.msgLayout?.visibility = View.VISIBLE
                                lMsgHolder.imgLeft?.visibility = View.GONE
                                lMsgHolder.msg?.setText(
                                    GiftMessageBuilder.buildLuckyGiftText(
                                        "",
                                        chatGift,
                                        authorNickname
                                    )
                                )
                                lMsgHolder.msg?.visibility = View.VISIBLE
                            } else {
                                lMsgHolder.msgLayout?.visibility = View.GONE

                                lMsgHolder.msg?.visibility = View.GONE
                                lMsgHolder.imgLeft?.visibility = View.VISIBLE

                                // Non-lucky gifts load their picture into the left image, with the
                                // same repository lookup and fallback as the author's side.
                                val icon = GiftRepository.findGiftByName(chatGift.name)?.imageUrl
                                GlideUtil.with(holder.itemView)
                                    .load(CacheKeyGlideUrl(icon))
                                    .error(GiftRepository.getDrawableResId(chatGift.name))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(lMsgHolder.imgLeft!!)
                            }

                            lMsgHolder.imgLeft?.singleClick {
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                        CrashReport.postCatchedException(Throwable("chat msg:" + chatItem.content))
                    }
                }
            }

            // Feedback question. The head description becomes the title, and the sub nodes are
            // shown as a nested list.
            13 -> {
                val feedHolder = holder as FeedbackHolder
                if (authorAvatar.isBlank()) {
                    GlideUtil.with(holder.itemView).load(
                        R.drawable.default_icon_round
                    )
                        .error(R.drawable.default_icon_round)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                        )
                        .transform(
                            CircleCrop()
                        )
                        .into(
                            feedHolder.icon
                        )
                } else {
                    GlideUtil.with(holder.itemView).load(CacheKeyGlideUrl(authorAvatar))
                        .error(R.drawable.default_icon_round)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                            AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                        )
                        .transform(
                            CircleCrop()
                        )
                        .into(
                            feedHolder.icon
                        )
                }

                feedHolder.icon.singleClick { }

                feedHolder.title.text = chatItem.feedbackNode.nodeHeadDescription
                // A new layout manager and a new FeedbackNodeAdapter are made on every bind.
                // Nested scrolling is off, so the inner list does not scroll on its own inside the
                // chat.
                feedHolder.recyclerView.layoutManager = LinearLayoutManager(
                    AppHolder.appContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                feedHolder.recyclerView.isNestedScrollingEnabled = false
                val adapter = FeedbackNodeAdapter(
                    R.layout.layout_feeb_back_item,
                    chatItem.feedbackNode.subNodeItemList
                )
                feedHolder.recyclerView.adapter = adapter
                // Taps go through onFeedbackNodeClick, which checks the position against the
                // sub-node list.
                adapter.setOnItemClickListener { adapter1, view, position ->
                    onFeedbackNodeClick(chatItem, adapter1, view, position)
                }
            }

            // Contact card. An item with empty content hides the whole row.
            5 -> {
                val whatsappHolder = holder as WhatsappContactViewHolder
                var whatsapp = ChatContentModel()
                if (chatItem.content.isNotEmpty()) {
                    holder.itemView.visibility = View.VISIBLE
                    try {
                        val gson = CommonConfig.instance.gson!!
                        whatsapp = gson.fromJson(chatItem.content, ChatContentModel::class.java)
                    } catch (e: Exception) {
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, e)
                        CrashReport.postCatchedException(Throwable("chat msg:" + chatItem.content))
                    }
                    // avatar image
                    AvatarImageCache.getInstance().loadAvatar(
                        avatarList?.firstOrNull()?.url ?: authorAvatar,
                        authorId,
                        avatarList,
                        whatsappHolder.icon,
                        RequestOptions()
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            ) // 设置固定宽高
                            .error(R.drawable.default_icon_round)
                            .skipMemoryCache(false)
                            .transform(BorderTransform(AppHolder.appContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL),
                        DrawableTransitionOptions.withCrossFade()
                    )

                    // whatsapp number
                    var whatsappNumber = whatsapp.whatsappNum
                    // A locked card shows six asterisks followed by a number from Random with a
                    // fixed seed, divided by 1000. Because the seed is fixed, the suffix is the
                    // same on every bind.
                    if (whatsapp.isLocked) {
                        whatsappNumber = "******" + Random(223L).nextInt() / 1000
                    }
                    whatsappHolder.whatsappAccount.text = whatsappNumber

                    // whatsapp user nick name
                    whatsappHolder.whatsappName.text = authorNickname

                    // whatsapp content
                    if (whatsapp.isLocked) {
                        // The locked tip and the save view show only for a locked card that has
                        // tip text.
                        val tips = whatsapp.text
                        if (tips.isNullOrEmpty()) {
                            whatsappHolder.lockedTip?.visibility = View.GONE
                            whatsappHolder.save.visibility = View.GONE
                        } else {
                            whatsappHolder.lockedTip?.visibility = View.VISIBLE
                            whatsappHolder.lockedTip?.text = whatsapp.text
                            whatsappHolder.save.visibility = View.VISIBLE
                        }
                    } else {
                        whatsappHolder.lockedTip?.visibility = View.GONE
                        whatsappHolder.save.visibility = View.GONE
                    }

                    // whatsapp image
                    AvatarImageCache.getInstance().loadAvatar(
                        avatarList?.firstOrNull()?.url ?: authorAvatar,
                        authorId,
                        avatarList,
                        whatsappHolder.whatsappIcon,
                        RequestOptions()
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            ) // 设置固定宽高
                            .error(R.drawable.default_icon_round)
                            .skipMemoryCache(false)
                            .transform(BorderTransform(AppHolder.appContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL),
                        DrawableTransitionOptions.withCrossFade()
                    )
                    // Tapping anywhere on the card calls onWhatsappClick, whether it is locked or
                    // not.
                    holder.itemView.singleClick {
                        listener.onWhatsappClick(chatItem)
                    }
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }

            // Profile header. It shows the author's age, avatar, country, name, description and
            // gender.
            4 -> {
                val profileHolder = holder as ProfileViewHolder
                profileHolder.itemView.visibility = View.VISIBLE
                val age = profileHolder.age
                val agePlaceholder = age?.text

                // The age is written only while the age view is empty. A missing age becomes the
                // text "null".
                if (age == null || agePlaceholder.isNullOrEmpty()) {
                    profileHolder.age?.text = girl?.age?.toString() ?: "null"
                }

                // Avatar order: avatarList through AvatarImageCache first. Otherwise a non-blank
                // authorAvatar checked by validateUrl, with "file:" URLs loaded as plain strings
                // and the rest as CacheKeyGlideUrl. Otherwise the default round icon.
                if (avatarList.isNullOrEmpty()) {
                    if (authorAvatar.isNotBlank()) {
                        val url = AvatarImageCache.getInstance().validateUrl(authorId, authorAvatar)
                        if (!url.isNullOrBlank()) {
                            if (url.isNotEmpty()) {
                                GlideUtil.with(AppHolder.appContext)
                                    .load(if (!url.startsWith("file:")) CacheKeyGlideUrl(url) else url)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .transform(CircleCrop())
                                    .error(R.drawable.default_icon_round)
                                    .transition(
                                        DrawableTransitionOptions.with(
                                            DrawableCrossFadeFactory.Builder()
                                                .setCrossFadeEnabled(
                                                    true
                                                )
                                                .build()
                                        )
                                    )
                                    .into(profileHolder.icon)
                            }
                        } else {
                            GlideUtil.with(AppHolder.appContext).load(R.drawable.default_icon_round)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .transform(CircleCrop())
                                .error(R.drawable.default_icon_round)
                                .transition(
                                    DrawableTransitionOptions.with(
                                        DrawableCrossFadeFactory.Builder()
                                            .setCrossFadeEnabled(
                                                true
                                            )
                                            .build()
                                    )
                                )
                                .into(profileHolder.icon)
                        }
                    } else {
                        GlideUtil.with(holder.itemView)
                            .load(R.drawable.default_icon_round)
                            .error(R.drawable.default_icon_round)
                            .skipMemoryCache(false)
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 40f)
                            )
                            .transform(
                                CircleCrop()
                            )
                            .transition(
                                DrawableTransitionOptions.with(
                                    DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
                                        .build()
                                )
                            )
                            .into(
                                profileHolder.icon
                            )
                    }
                } else {
                    AvatarImageCache.getInstance().loadAvatar(
                        avatarList?.get(0)?.url ?: authorAvatar,
                        authorId,
                        avatarList,
                        profileHolder.icon,
                        RequestOptions()
                            .override(
                                AutoSizeUtils.dp2px(AppHolder.appContext, 100f),
                                AutoSizeUtils.dp2px(AppHolder.appContext, 100f)
                            ) // 设置固定宽高
                            .error(R.drawable.default_icon_round)
                            .skipMemoryCache(false)
                            .transform(BorderTransform(AppHolder.appContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL),
                        DrawableTransitionOptions.with(
                            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                        )
                    )
                }

                // The country is resolved twice: first from the locale and receiver id, then from
                // that result and authorId. Only the second call is guarded.
                val languageCode = girl?.locale
                val receiverId = girl?.authorId ?: "0"
                val content1: String = CountryNameResolver.resolveCountryName(languageCode, receiverId)
                try {
                    val content2 = CountryNameResolver.resolveCountryName(content1, authorId)
                    profileHolder.country?.text = content2
                } catch (ignored: Throwable) {
                }
                profileHolder.name?.text = authorNickname
                // The profile's description wins over the one given to the constructor.
                profileHolder.desc?.text = (girl?.description ?: description).toString()

                // gender image
                when (authorGender.lowercase(Locale.getDefault())) {
                    "female" -> {
                        profileHolder.gender.setImageResource(R.drawable.icon_femal)
                        profileHolder.ageLayout.setBackgroundResource(R.drawable.pink_circle_bg)
                        profileHolder.age.setTextColor(Color.parseColor("#ca1d2d"))
                    }
                    else -> {
                        // Any gender other than "female", compared in lower case, gets the male
                        // icon and colours.
                        profileHolder.gender.setImageResource(R.drawable.choose_male)
                        profileHolder.ageLayout.setBackgroundResource(R.drawable.light_blue_circle_bg)
                        profileHolder.age.setTextColor(Color.parseColor("#ffffff"))
                    }
                }

                // The avatar, the name and the layout around them all call onProfileClick.
                profileHolder.icon?.singleClick {
                    listener.onProfileClick()
                }
                profileHolder.name?.singleClick {
                    listener.onProfileClick()
                }
                profileHolder.iconNameLayout?.singleClick {
                    listener.onProfileClick()
                }
            }

            // A system row shows content as it is.
            12 -> {
                val messageHolder = holder as MessageTextViewHolder
                messageHolder.messageText?.text = chatItem.content
            }

            // An active-time row reuses TimelineHolder and shows content as it is.
            14 -> {
                val timelineHolder = holder as TimelineHolder
                timelineHolder.timeline?.text = chatItem.content
            }

            else -> {
                // Any other type is hidden.
                holder.itemView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Each type gets its layout here. Text, calls and voice have left and right variants, and
        // type 1 or any other code falls to item_msg with a ChatItemHolder.
        return when (i) {
            15 -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_msg_left_moment, viewGroup, false)
                MessageHolder(view)
            }
            2 -> {
                val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_msg_left, viewGroup, false)
                ChatItemHolder(view)
            }

            7 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_left_en, viewGroup, false)
                ChatItemHolder(view)
            }

            3 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_timeline, viewGroup, false)
                TimelineHolder(view)
            }

            14 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_active_time, viewGroup, false)
                TimelineHolder(view)
            }

            4 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_profile, viewGroup, false)
                ProfileViewHolder(view)
            }

            5 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_whatsapp, viewGroup, false)
                WhatsappContactViewHolder(view)
            }

            6 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_gift, viewGroup, false)
                ChatItemHolder(view)
            }

            8 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_phone_call_left, viewGroup, false)
                VideoCallHolder(view)
            }

            9 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_phone_call_right, viewGroup, false)
                VideoCallHolder(view)
            }

            10 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_voice_right, viewGroup, false)
                VoiceMessageHolder(view)
            }

            11 -> {
                val view =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_msg_voice_left, viewGroup, false)
                VoiceMessageHolder(view)
            }

            12 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_system_msg, viewGroup, false)
                MessageTextViewHolder(view)
            }

            13 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_feed_back_msg, viewGroup, false)
                FeedbackHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_msg, viewGroup, false)
                ChatItemHolder(view)
            }
        }

    }

    /**
     * Copies sendStatus onto the row with the same id and rebinds that row. If no id matches,
     * adapterIndex stays 0 and the first row is rebound instead.
     */
    fun updateSendStatus(msg: ChatItem) {
        var adapterIndex = 0
        if (data.isNotEmpty()) {
            for (i in data.indices) {
                val item = data[i]
                if (item.id == msg.id) {
                    item.sendStatus = msg.sendStatus
                    adapterIndex = i
                    break
                }
            }
        }
        notifyItemChanged(adapterIndex)
    }

    /**
     * Both callbacks return false, so Glide sets the resource or the error drawable itself.
     */
    private fun createGlideListener(onlineUrl: String?, holder: RecyclerView.ViewHolder, message: ChatItem): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
    }

    /**
     * Forwards the tapped sub node to the listener. Positions beyond the list are ignored.
     */
    private fun onFeedbackNodeClick(msg: ChatItem, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!msg.feedbackNode?.subNodeItemList.isNullOrEmpty()) {
            if (msg.feedbackNode.subNodeItemList!!.size > position) {
                listener.onFeedbackNodeSelected(msg.feedbackNode.subNodeItemList!![position])
            }
        }
    }

    /**
     * Returning true consumes the long press.
     */
    private fun onMsgLongClick(chatItem: ChatItem, v: View): Boolean {
        listener.onMsgLongClick(v, chatItem)
        return true
    }

    /**
     * The holder must be a ChatItemHolder with a msgLayout, which becomes the anchor for the
     * long-press callback.
     */
    private fun onHolderLongClick(holder: RecyclerView.ViewHolder, chatItem: ChatItem, v: View): Boolean {
        listener.onMsgLongClick((holder as ChatItemHolder).msgLayout!!, chatItem)
        return true
    }

    /**
     * Uses the cached translation of the message if there is one, else the translation cache
     * in the database, and only then asks the translate service.
     */
    private suspend fun translateMsg(msg: ChatItem, holder: ChatItemHolder, content: ChatContentModel) {
        if (!msg.translateStr.isNullOrEmpty()) {
            // When switchMode is off, a found translation turns the switch on. When it is on, the
            // current switch state is kept.
            if (!switchMode) {
                msg.isSwitchStatus = true
            }
            // The message is saved on the disk thread while the views are updated right away.
            ThreadUtils.runOnDiskThread { dao?.insertOrReplace(msg) }
            holder.translateSwitch?.text = msg.translateStr
            holder.translateProgress?.visibility = View.GONE
            holder.translateLayout?.visibility = View.GONE
            // The no-op handler keeps the icon from starting a translation that is already done.
            holder.translateIcon?.singleClick { }
            return
        }
        // The cache key is the MD5 of the original text.
        val md5 = Md5Hasher.md5(content.text) ?: ""
        try {
            // The DAO query runs on the IO dispatcher. The coroutine resumes on Main, so the view
            // updates below run on the main thread.
            val translateList = withContext(Dispatchers.IO) {
                translateCacheDao.queryBuilder()
                    .where(TranslateCacheModelDao.Properties.MsgMd5.eq(md5)).list()
            }
            if (!translateList.isNullOrEmpty()) {
                if (!switchMode) {
                    msg.isSwitchStatus = true
                }
                // Only the first cached row is used.
                msg.translateStr = translateList[0].translateStr
                // A message without an id is shown translated but not saved.
                if (msg.id != null) {
                    ThreadUtils.runOnDiskThread { dao?.insertOrReplace(msg) }
                }
                holder.translateSwitch?.text = msg.translateStr
                holder.translateProgress?.visibility = View.GONE
                holder.translateLayout?.visibility = View.GONE
                holder.translateIcon?.singleClick { }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        // The network request is started from the network thread, and its callbacks come back on
        // the main thread.
        ThreadUtils.runOnNetworkThread { requestTranslation(content, msg, holder, md5) }
    }

    /**
     * Calls the translate service with the original text and SystemUtil.getLanguage() as the
     * target language. Success and error are handled on the main thread.
     */
    private fun requestTranslation(content: ChatContentModel, msg: ChatItem, holder: ChatItemHolder, md5: String) {
        val api = ApiManager.api
        api.translate(Api.constants.translateUrl, content.text, Api.constants.apiKey, SystemUtil.getLanguage())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model -> onTranslateSuccess(msg, holder, content, md5, model) },
                { e -> onTranslateError(holder, msg, content, e) }
            )
    }

    private fun onTranslateSuccess(
        msg: ChatItem,
        holder: ChatItemHolder,
        content: ChatContentModel,
        md5: String,
        model: TranslateModel?
    ) {
        // Only the first translation in the response is used.
        if (!model?.data?.translations.isNullOrEmpty()) {
            val translations = model!!.data.translations
            // Html.fromHtml turns entities in the returned text back into plain characters, for
            // example "&amp;" into "&".
            msg.translateStr = Html.fromHtml(translations[0].translatedText).toString()
            if (!switchMode) {
                msg.isSwitchStatus = true
            }
            holder.translateSwitch?.text = msg.translateStr
            holder.translateProgress?.visibility = View.GONE
            holder.translateLayout?.visibility = View.GONE
            holder.translateIcon?.singleClick { }
            // Only a message with an id is saved. The save runs on the network thread.
            if (msg.id != null) {
                ThreadUtils.runOnNetworkThread { saveTranslation(msg, content, md5, translations) }
            }
        } else {
            // An empty result shows the prompt again, and a tap on the icon retries.
            holder.translateLayout?.visibility = View.VISIBLE
            holder.translateProgress?.visibility = View.GONE
            holder.translateSwitch?.text = "click to translate"
            holder.translateIcon?.singleClick {
                holder.translateProgress?.visibility = View.VISIBLE
                holder.translateLayout?.visibility = View.GONE
                translateMsgMainLaunch(msg, holder, content)
            }
        }
        LogUtil.logDebug("translate", "success")
    }

    /**
     * Runs off the main thread. It stores the message and a cache row for the MD5, so translateMsg
     * finds the same text in the cache next time.
     */
    private fun saveTranslation(
        msg: ChatItem,
        content: ChatContentModel,
        md5: String,
        translations: List<TranslateModel.DataBean.TranslationsBean>
    ) {
        dao?.insertOrReplace(msg)
        val cacheModel = TranslateCacheModel()
        cacheModel.setMsg(content.text)
        cacheModel.setMsgMd5(md5)
        // The cached string is decoded with Html.fromHtml exactly as the shown one.
        cacheModel.setTranslateStr(Html.fromHtml(translations[0].translatedText).toString())
        translateCacheDao.insertOrReplace(cacheModel)
    }

    /**
     * An error is logged and the prompt is restored with a retry tap, as for an empty result.
     */
    private fun onTranslateError(holder: ChatItemHolder, msg: ChatItem, content: ChatContentModel, e: Throwable) {
        LogUtil.logDebug("translate", "" + e.localizedMessage)
        holder.translateLayout?.visibility = View.VISIBLE
        holder.translateSwitch?.text = "click to translate"
        holder.translateProgress?.visibility = View.GONE
        holder.translateIcon?.singleClick {
            holder.translateProgress?.visibility = View.VISIBLE
            holder.translateLayout?.visibility = View.GONE
            translateMsgMainLaunch(msg, holder, content)
        }
    }

    /**
     * Each call launches a coroutine in a new scope on the Main dispatcher, and the job is not
     * kept.
     */
    internal fun translateMsgMainLaunch(msg: ChatItem, holder: ChatItemHolder, content: ChatContentModel) {
        CoroutineScope(Dispatchers.Main).launch {
            translateMsg(msg, holder, content)
        }
    }

    /**
     * Callbacks for every action the rows hand back to the screen.
     */
    interface ChatAdapterListener {
        /**
         * Returns whether the withdrawal went through. GiftCancelAction shows a failure toast when
         * it returns false.
         */
        fun onGiftWithdrawClick(chatItem: ChatItem, item: GiftModel?): Boolean
        fun onWhatsappClick(message: ChatItem)
        fun onFeedbackNodeSelected(feedbackNode: FeedbackNode)
        fun onLockedImageClick(message: ChatItem)
        fun onImageClick(message: ChatItem)
        fun onAlertClick(message: ChatItem)
        fun onVideoClick(message: ChatItem)
        fun onLockedVideoClick(message: ChatItem)
        fun onAvatarClick(chatItem: ChatItem)
        fun onLinkClick(title: String?, uri: String?)
        /**
         * v is the view to anchor on. A long press on the text view passes msgLayout here.
         */
        fun onMsgLongClick(v: View, chatItem: ChatItem)
        fun onProfileClick()
        fun onReplyClick(text: String)
        fun onVideoCallClick(chatItem: ChatItem)
    }
}
