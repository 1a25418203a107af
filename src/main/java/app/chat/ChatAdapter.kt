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
import rc.VideoStateCallback

internal val NoopImageAction: (ImageView) -> Unit = { }

/**
 * Glide listener for chat images. On failure it either asks the server for a new URL or falls back
 * to the default icon, and it always reports the error.
 */
class GlideLoadListener internal constructor(
    private val url: String?,
    private val holder: RecyclerView.ViewHolder,
    private val item: ChatItem,
    private val adapter: ChatAdapter
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Only URLs containing "akamai" get a refreshed address from the server. Any other failure
        // shows the default icon straight away.
        if (url?.contains("akamai") == true) {
            // The refresh runs on the io scheduler and its result is handled on the main thread,
            // because the handlers touch views.
            ApiManager.api.refreshPlayUrl(DeviceId.deviceId, url ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    updateImageAfterLoad(holder, item, adapter, response)
                }, { e2 ->
                    showDefaultIcon(holder, item, e2)
                }, {
                }, { disposable ->
                    addDisposable(adapter, disposable)
                })
        } else {
            runCatching {
                if (holder is ChatViewHolder && (item.msgType == "video" || item.msgType == "image")) holder.img?.setImageResource(R.drawable.default_icon_round)
            }
        }
        // Every failed load is reported, whichever branch ran. A null item id is reported as 0.
        ApiManager.reportErrorWithId("resource", item.id ?: 0L, DeviceId.deviceId, "$url", "")
        // Returning false lets Glide go on with its usual failure handling for the target, so the
        // refresh above does not replace it.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean = false

    private fun updateImageAfterLoad(
        holder: RecyclerView.ViewHolder,
        msg: ChatItem,
        adapter: ChatAdapter,
        response: RefreshResponse
    ) {
        // Any failure while picking or loading the view is swallowed, and the old image stays.
        runCatching {
            // Only code 0 counts as a valid refreshed URL. Any other code leaves the view
            // untouched.
            if (response.code == 0) {
                // 条件中的强转在类型不符时抛出异常，由 runCatching 忽略
                val imageView: ImageView = when (holder) {
                    holder as ChatViewHolder -> when (msg.msgType) {
                        "image", "video" -> (holder as ChatViewHolder).img
                        "like", "text" -> {
                            // For "like" and "text" messages the refreshed URL is also stored as
                            // the author avatar.
                            adapter.setAuthorAvatar(response.data ?: "")
                            (holder as ChatViewHolder).icon
                        }
                        else -> (holder as ChatViewHolder).icon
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
                // In the else branch the target is a new ImageView that is never attached, so
                // nothing visible changes.
                GlideUtil.getRequestManager(AppManager.getAppContext()).load(CacheKeyGlideUrl(response.data)).transition(
                    DrawableTransitionOptions.withCrossFade()).into(imageView)
            }
        }
    }

    private fun showDefaultIcon(
        holder: RecyclerView.ViewHolder,
        msg: ChatItem,
        e: Throwable
    ) {
        runCatching {
            if (holder is ChatViewHolder && (msg.msgType == "video" || msg.msgType == "image")) holder.img?.setImageResource(
                R.drawable.default_icon_round)
        }
    }
    private fun addDisposable(adapter: ChatAdapter, disposable: Disposable) {
        adapter.disposable?.add(disposable)
    }
}
internal val NoopImageAction2: (ImageView) -> Unit = { }

internal class GiftCancelAction(
    private val item: ChatItem,
    private val adapter: ChatAdapter,
    private val gift: Ref.ObjectRef<GiftModel>
) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        // 弹窗确认后取消当前礼物
        if (item.sendStatus != IntCodes.SEND_CANCELED) {
            PopupDialogs.showConfirmPopup(
                it.context,
                it.resources.getString(R.string.cancel_gift_confirm_pop),
                {},
                {
                    // The listener returns false when the cancel did not go through, and only then
                    // is the failure toast shown.
                    if (!adapter.listener.onGiftLongPress(item, gift.element)) {
                        ToastUtil.showResource(R.string.cancel_gift_fail_toast)
                    }
                },
                true,
                title = it.resources.getString(R.string.cancel_gift_pop_title),
                cancelText = it.resources.getString(R.string.cancel_gift_pop_cancel_button)
            ).show(it)
        }
    }
}

internal class MomentsOpenAction(
    private val content: Ref.ObjectRef<ChatContentModel>,
    private val adapter: ChatAdapter
) : (ConstraintLayout) -> Unit {
    override fun invoke(view: ConstraintLayout) {
        openMoments(view)
    }

    private fun openMoments(layout: ConstraintLayout) {
        // Without a moment id nothing is posted, so no screen is opened.
        if (!content.element?.momentId.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString(DeviceInfoKeys.UDID, adapter.authorId)
            bundle.putString(DeviceInfoKeys.TYPE, "author")
            bundle.putString(DeviceInfoKeys.MOMENTS_ID, content.element?.momentId)
            // The screen is started by whoever subscribes to this RxBus tag. The tag string must
            // match theirs.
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
class VideoProgressListener internal constructor(
    private val holder: RecyclerView.ViewHolder
) : VideoStateCallback() {
    /**
     * Every event pauses the animation, whatever its type. The holder must be a
     * VoiceMessageHolder, or the cast throws.
     */
    override fun onEvent(eventType: String?, vararg args: Any?) {
        (holder as VoiceMessageHolder).voiceAnimation.pauseAnimation()
    }
}
internal val NoopImageAction9: (ImageView) -> Unit = { }

internal class VideoToggleAction(
    private val holder: RecyclerView.ViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        toggleVideoPlayback(view)
    }

    private fun toggleVideoPlayback(it: View) {
        // The animation state stands in for the playback state, so the two must always be started
        // and paused together.
        if ((holder as VoiceMessageHolder).voiceAnimation.isAnimating) {
            holder.player.onVideoPause()
            holder.voiceAnimation.pauseAnimation()
        } else {
            holder.player.play()
            holder.voiceAnimation.playAnimation()
            // The animation loops, restarting from the beginning each time, for up to 100 repeats.
            holder.voiceAnimation.repeatCount = 100
            holder.voiceAnimation.repeatMode = ValueAnimator.RESTART
        }
    }
}

internal class ChatItemSendAction(
    private val item: ChatItem,
    private val adapter: ChatAdapter
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        resendMessage(view)
    }

    private fun resendMessage(it: AppCompatTextView) {
        // 只发送失败才可以重新发送
        if (item.sendStatus == IntCodes.SEND_FAILED) {
            adapter.listener.onResendClick(item)
        }
    }
}
internal val NoopViewAction: (View) -> Unit = { }

internal class TranslateToggleAction(
    private val item: ChatItem,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: ChatAdapter,
    private val content: Ref.ObjectRef<ChatContentModel>
) : (View) -> Unit {
    override fun invoke(view: View) {
        toggleTranslation(view)
    }

    private fun toggleTranslation(it: View) {
        // 展示翻译
        if (item.translateStr.isNullOrEmpty()) {
            // 没有相关翻译，进行翻译操作
            (holder as ChatViewHolder).translateProgress.visibility = View.VISIBLE
            holder.translateIcon.visibility = View.GONE
            // The spinner stays visible and the icon hidden until the translation result comes
            // back.
            invokeLaunchTranslateMsg(adapter, item, holder, content.element)
        } else {
            // 有相关翻译，不再进行翻译，直接显示最后翻译结果
            (holder as ChatViewHolder).translateIcon.visibility = View.GONE
            holder.translateProgress.visibility = View.GONE
            // A stored translation is reused with no new request.
            holder.translateSwitch.text = item.translateStr
            item.setSwitchStatus(true)
        }
    }
}
internal val NoopViewAction2: (View) -> Unit = { }

internal val NoopViewAction3: (View) -> Unit = { }
class LinkClickListener internal constructor() : QMUILinkTextView.OnLinkClickListener {
    /**
     * Both c and b copy the link and show a toast. a ignores the click.
     */
    override fun c(url: String?) {
        url?.let {
            ToastUtil.show2("copied $it")
            SystemUtil.copyToClipboard(it, AppManager.getAppContext())
        }
    }

    override fun a(url: String?) { }

    override fun b(url: String?) {
        url?.let {
            ToastUtil.show2("copied $it")
            SystemUtil.copyToClipboard(it, AppManager.getAppContext())
        }
    }
}
internal val NoopImageAction10: (ImageView) -> Unit = { }

internal class UnlockCardAction(
    private val content: Ref.ObjectRef<ChatContentModel>,
    private val adapter: ChatAdapter,
    private val item: ChatItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        unlockCard(view)
    }

    private fun unlockCard(it: View) {
        // Only locked cards react. The retry is sent before tracking, so a tracking failure cannot
        // block it.
        if (content.element.isLocked()) {
            adapter.listener?.onRetryMsg(item)
            val json = JSONObject()
            try {
                json.put(SensorsKeys.typeKey, "CARD")
                json.put(SensorsKeys.sourceKey, "whatspp")
                json.put(SensorsKeys.actionKey, "UNLOCK")
                json.put("page_url", "Dialogue")
                json.put("page_url_parameter", "author_id=${adapter.authorId}")
                EventTracker.getInstance().trackClick(json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
