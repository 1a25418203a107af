package com.example.other.chat.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import chat.ChatAdapter
import app.insets.DensityUtils
import com.example.cache.AvatarImageCache
import com.example.config.AnimationFactory
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.other.R
import popup.PopupBuilder
import callback.ChatCallback
import android.app.Dialog

class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {


    var girl: Girl? = null
    private var giftShown = false
    val TAG: String = ChatFragment::class.java.simpleName
    var popupWindow: PopupWindow? = null
    var animatorSet: AnimatorSet? = null
    private var chatSessionId: String? = null
    private var chatGroupId: String? = null
    private var presenter: ChatView? = null
    private var girlId: String? = "0"
    private var mode: String = "mock"

    companion object {

        private var lastPopupTime: Long = 0

        // 两次礼物弹窗之间的最小间隔（毫秒）
        private val POPUP_INTERVAL: Int
        fun newInstance(arguments: Bundle?, sessionId: String?): ChatFragment {
            val result = ChatFragment()
            result.arguments = arguments
            // The session id is kept only in a field, not in the arguments Bundle.
            result.chatSessionId = sessionId
            return result
        }
    }

    fun getChatSender(): ChatView? {
        return presenter
    }

    fun getChatGroupId(): String? {
        return chatGroupId
    }

    fun getChatSessionId(): String? {
        return chatSessionId
    }

    /**
     * girl页显示礼物的动画弹窗
     */
    fun showGiftPopup() {
        if (giftShown) return
        val field = view?.findViewById<ImageView>(R.id.gift)
        if (field == null || field.visibility != View.VISIBLE) return
        // Set before the popupWindow and interval checks, so a call rejected by either still uses
        // up this instance's one chance to show the popup.
        giftShown = true
        if (popupWindow != null) return

        //popupWindow销毁之后间隔一段时间，才允许再弹出来
        val now = System.currentTimeMillis()
        // lastPopupTime lives in the companion object, so this throttle is shared by every
        // ChatFragment instance, not only this one.
        if (now - lastPopupTime <= POPUP_INTERVAL) return
        lastPopupTime = now


        var activity = activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        val contentView = TextView(requireActivity())
        val msg = "Send gifts for quickly reply"
        contentView.text = msg
        contentView.setTextColor(Color.parseColor("#201E1E"))
        contentView.setPadding(
            0, 0, 0,
            DensityUtils.dpToPx(
                requireActivity(), 5
            )
        )
        contentView.gravity = Gravity.CENTER
        contentView.layoutParams = ViewGroup.LayoutParams(
            DensityUtils.dpToPx(
                requireActivity(), 264
            ),
            DensityUtils.dpToPx(
                requireActivity(), 68
            )
        )
        contentView.setBackgroundResource(R.drawable.icon_gift_animation_bg)
        popupWindow = PopupWindow(
            DensityUtils.dpToPx(
                requireActivity(), 264
            ),
            DensityUtils.dpToPx(
                requireActivity(), 68
            )
        )
        popupWindow?.let {
            it.contentView = contentView
            // Clearing the reference on dismiss lets the popupWindow != null check pass again for
            // later popups.
            it.setOnDismissListener {
                popupWindow = null
            }
        }
        // The activity is checked again after the views and window are built, so a popup is never
        // shown for a finishing activity.
        activity = this.activity
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            popupWindow = null
            return
        }
        val location = IntArray(2)
        requireView().findViewById<ImageView>(R.id.gift).getLocationOnScreen(location)
        try {
            popupWindow?.let { popupWindow ->

                //算出后面横向位置和动画
                popupWindow.showAtLocation(
                    requireView().findViewById<ImageView>(R.id.gift),
                    Gravity.NO_GRAVITY,
                    location[0] - popupWindow.width * 5 / 8,
                    location[1] - popupWindow.height
                )
            }

            val shake = AnimationFactory.shake(contentView, 3, 800)!!
            // The shake plays once and then repeats 5 more times before onAnimationEnd dismisses
            // the popup.
            shake.repeatCount = 5

            animatorSet = AnimatorSet()
            //播放
            animatorSet?.let {
                it.play(shake)
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        val activity = this@ChatFragment.activity
                        // If the activity is already gone, the reference is only dropped and
                        // dismiss is not called.
                        if (activity == null || activity.isFinishing || activity.isDestroyed) {
                            popupWindow = null
                            return
                        }
                        try {
                            // If dismiss throws, the animator and popup references are both reset
                            // here.
                            popupWindow?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            animatorSet = null
                            popupWindow = null
                        }
                    }
                })
                it.start()
            }
        } catch (ee: Exception) {
            // A failure while showing or animating cancels the animator and drops both references.
            ee.printStackTrace()
            animatorSet?.cancel()
            animatorSet = null
            popupWindow = null
        }
    }


    override fun setMessages(itemList: List<ChatItem>, isRrearrange: Boolean, enableScroll: Boolean) {
        // When a rearrange is requested, itemList is ignored and the presenter rebuilds the
        // messages.
        if (isRrearrange) {
            ToastUtil.showDebug("need arrange again")
            presenter?.rearrangeMessages(mode)
        } else {
            if (itemList.isNotEmpty()) {
                if (hasNewMessages(itemList)) {
                    showGiftPopup()
                }
                val rvSessionList = view?.findViewById<RecyclerView>(R.id.list)
                if (rvSessionList != null) {
                    (rvSessionList.adapter as ChatAdapter?)?.let { adapter ->
                        var itemList2: List<ChatItem> = itemList
                        // The adapter update always runs on the main thread, even when setMessages
                        // is called from another thread.
                        ThreadUtils.runOnMainThread {
                            setItemListAndScroll(adapter, itemList2, this)
                        }
                    }
                }

            }
            // This runs whether or not itemList is empty.
            if (enableScroll) {
                sendWelcomeMessage()
            }
        }
        LogUtil.logError(TAG, "replaceMsg")
    }

    private var dialog: Dialog? = null
    private var dialogText: TextView? = null

    fun showDialog(msgText: String) {
        // The dialog is built only once. Later calls just replace its text and show it again.
        if (dialog == null) {
            // activity!! throws if the fragment is not attached.
            dialog = ViewUtils.createLoadingDialog(activity!!, msgText, false)
            dialogText = dialog!!.findViewById<TextView>(R.id.text)
        }
        dialogText?.text = msgText
        dialog!!.show()
    }

    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    private var sendFailedPopup: PopupBuilder? = null

    fun getSendFailedPopup(): PopupBuilder? {
        return sendFailedPopup
    }

    override fun showNoCoinPopu() {
        view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.setFocusable(false)
        val name = resources.getString(R.string.Buy_Vip_And_Coins_tv52)
        // The dialog's session id is the presenter's girl id, or empty when there is no presenter.
        val sessionId = presenter?.getGirlId() ?: ""
        val girlId = this.girlId ?: ""
        val girlPortrait = AvatarImageCache.getInstance().validateUrl(this.girlId, girl?.avatarList?.get(0)?.url ?: "")
        val myPortrait = ""
        val desc = resources.getString(R.string.Buy_Vip_And_Coins_tv53)
        showBuyDialog(
            1, 0, name, myPortrait,
            "", sessionId, girlId, girlPortrait, "", desc, "coinsPerChat", { }, { },
            girl?.locale ?: ""
        )
    }

    override fun hideEmptyView() {
        val rv = view?.findViewById<RecyclerView>(R.id.list)
        rv?.let {
            (it.adapter as ChatAdapter?)?.let { it1 -> it1.clearMessages() }
        }
    }
}
