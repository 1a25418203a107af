package com.example.other.chat.detail

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.VideoSwipeNames
import app.chat.ChatAdapter
import app.constants.CacheKeys
import app.feedback.FeedbackTree
import app.upload.UploadService
import callback.ChatCallback
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.KeyboardUtils
import com.example.config.SpUtils
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.clickWithTrigger
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.FeedbackNode
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.other.R
import org.json.JSONObject
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper
import popupwindow.PopupBuilder
import java.util.ArrayList

class ChatFragment : BaseViewPagerFragment(),ChatDataView,ChatCallback {
    companion object {
        /**
         * inputMode goes into a field, not into the arguments bundle, so only the instance built
         * here carries it.
         */
        fun newInstance(bundle: Bundle?, inputMode: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundle
            fragment.inputMode = inputMode
            return fragment
        }
    }

    private var keyboardHeight = 0
    private var isInitialized = false
    private var girl: Girl? = null
    private var pendingRunnable: Runnable? = null
    private var inputMode: String? = null
    private var videoList: ArrayList<Video>? = null
    private var currentGirl: Girl? = null
    private var arrangePending = false
    private var tapCount = 0
    private var giftDialog: GiftPanDialog2? = null
    private var inputPanel: BuyEasyCoinPopup? = null
    private var bottomPanel: BuyEasyVipPopup? = null
    private var sendFailedPopup: PopupBuilder? = null
    private var sendFailedText: TextView? = null
    private var presenter: ChatView? = null
    private var resendButton: Button? = null
    private var cancelButton: Button? = null
    private val logTag: String = ChatFragment::class.java.simpleName
    private var girlId: String = "0"
    private var isInitialized2 = false
    private var chatSessionId: String? = null
    private var chatGroupId: String? = null
    private var pendingIds = LongArray(10)

    fun focusInput() {
        val binding = binding
        if (binding != null) {
            val editText = binding.editText2
            if (editText != null) {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputMethodManager != null) {
                    // The keyboard is hidden before it is toggled, so the toggle always ends in
                    // the shown state.
                    if (inputMethodManager.isActive(editText)) {
                        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
                        inputMethodManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }

                }
            }
        }
    }

    private fun handleInputFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            onInputFocused()
        }
    }

    private fun removeChatItem(msg: ChatItem) {
        // The loading indicator is hidden before the message is removed.
        dismissDialog()
        val adapter = rvList?.adapter
        if (adapter != null) {
            (adapter as ChatAdapter).removeMessage(msg)
        }
    }

    // Adds the messages to the list one per second.
    private fun insertMessagesWithDelay(data: List<ChatItem>, adapter: RecyclerView.Adapter<*>) {
        for (i in data.indices) {
            // Message i is posted i seconds after the call. With three items, they land at 0, 1000
            // and 2000 ms, and each post scrolls to the newest row.
            ThreadUtils.runOnMainThreadDelayed({ insertDelayedMessage(adapter, data, i) }, i * 1000L)
        }
    }

    private fun insertDelayedMessage(adapter: RecyclerView.Adapter<*>, data: List<ChatItem>, index: Int) {
        val chatAdapter = adapter as ChatAdapter
        chatAdapter.insertMessage(data[index], false)
        val count = chatAdapter.messageCount()
        rvList?.scrollToPosition(count - 1)
    }

    private fun appendLatestMessages(items: List<ChatItem>) {
        if (items.isNotEmpty()) {
            if (shouldFocusInput(items)) {
                focusInput()
            }
            val adapter = rvList?.adapter
            if (adapter != null) {
                adapter as ChatAdapter
                adapter.appendLatestMessages(items)
                val count = adapter.messageCount()
                rvList?.scrollToPosition(count - 1)
            }
        }
        // This runs even when items is empty, so the welcome text can appear in an empty chat.
        showWelcomeMessage()
    }

    private fun runPendingInputFocus() {
        focusInput()
        // Clearing the reference after use means this focus request is not run a second time.
        pendingRunnable = null
    }

    private fun showHistoryMessages(adapter: RecyclerView.Adapter<*>, historyList: ArrayList<ChatItem>) {
        val chatAdapter = adapter as ChatAdapter
        chatAdapter.addHistoryMessages(historyList)
        val count = chatAdapter.messageCount()
        // Scrolling is skipped when there are no messages, to avoid asking for position -1.
        if (count > 0) {
            rvList!!.scrollToPosition(count - 1)
        }
    }

    private fun setChatItems(adapter: RecyclerView.Adapter<*>, newItems: List<ChatItem>) {
        val chatAdapter = adapter as ChatAdapter
        chatAdapter.updateMessages(newItems)
        val count = chatAdapter.messageCount()
        if (count > 0) {
            rvList?.scrollToPosition(count - 1)
        }
    }

    private fun insertMessage(
        newItem: ChatItem,
        bySelf: Boolean
    ) {
        val adapter = rvList?.adapter
        if (adapter != null) {
            adapter as ChatAdapter
            adapter.insertMessage(newItem, bySelf)
            rvList?.scrollToPosition(adapter.messageCount() - 1)
            // The video row is refreshed after every single insert.
            showVideos(currentGirl, videoList)
        }

    }

    fun getChatSender(): ChatView? = presenter

    fun dismissDialog() {
        val loadingIndicator = binding?.loadingIndicator
        // The visibility check makes repeated calls harmless when the indicator is already gone.
        if (loadingIndicator != null && loadingIndicator.isVisible) {
            loadingIndicator.visibility = android.view.View.GONE
        }
    }

    fun getSendFailedPopup(): PopupBuilder? = sendFailedPopup

    private fun sendLocalImage(
        localPath: String,
        localContentUri: String
    ) {
        val manager = CommonConfig.instance()
        // The local path is recorded with false before anything else, whichever branch follows.
        manager.localImageMap().put(localPath, false)
        val newItem = ChatItem()
        // An entry keyed by the content uri lets an earlier item be sent again without a new
        // upload. Only the send time is renewed.
        val existingItem = manager.chatContentMap().get(localContentUri)
        if (existingItem != null) {
            copyChatItemFields(newItem, existingItem)
            newItem.sendTime = System.currentTimeMillis()
            presenter?.onMessageClick(newItem)
            dismissDialog()
        } else {
            newItem.msgType = "image"
            // Until the upload finishes, the content JSON points at the local content uri as its
            // image url.
            newItem.fromId = "-1"
            newItem.localContentUri = localContentUri
            newItem.localPath = localPath
            val content = ChatContentModel()
            content.setImageUrl(localContentUri)
            content.setType("image")
            val json = manager.gson()!!.toJson(content)
            newItem.content = json
            // The callback keeps both the path and the uri so a failed send can be retried with
            // the same arguments.
            UploadService.getInstance().uploadMedia("", localPath, ImageUploadCallback(newItem, this, localContentUri, localPath))

        }
    }

    private fun startVideoCallFlow() {
        val currentGirl = girl ?: return
        val config = CommonConfig.instance()
        // With video calls off or the per-call coin feature off, the call opens directly, with no
        // confirmation popup.
        if (!config.isVideoCallEnabled() || !config.isFeatureEnabled("coinsPerVideoCall")) {
            openVideoPlay(currentGirl)
            return
        }
        val popupData = PopupData()
        popupData.setGirl(currentGirl)
        val activity = getActivity()
        if (activity != null) {
            val popupWindow = PopupHelper.createMatchConfirmPopup(activity, popupData, object : PopupCallback {
                override fun onCancel() {
                    SensorsLogTracker.logCancelConnecting(currentGirl.authorId, VideoSwipeNames.videoCall)
                }

                override fun onConfirm() {
                    openVideoPlay(currentGirl)
                    SensorsLogTracker.logGotItConnecting(currentGirl.authorId, VideoSwipeNames.videoCall)
                }
            })

            if (popupWindow != null) {
                popupWindow.showAtLocation(view, 17, 0, 0)
            }

        }
    }

    // Ten taps, each within 500 ms of the previous one, set a stored flag and copy the device id
    // together with a stored value to the clipboard.
    private fun trackRapidTaps() {
        // pendingIds holds the time of each tap in the current run, and tapCount is how many are
        // stored. A zero in slot 0 means no run is in progress.
        val now = System.currentTimeMillis()
        if (pendingIds[0] == 0L) {
            pendingIds[0] = now
            tapCount = 1
        } else if (now - pendingIds[tapCount - 1] > 500L) {
            pendingIds = LongArray(10)
            pendingIds[0] = now
            tapCount = 1
        } else {
            pendingIds[tapCount] = now
            tapCount++
            if (tapCount == 10) {
                ToastUtil.show2("success")
                // Clearing the array here keeps the next tap from writing to index 10, past the
                // end of the ten slots. It also makes the next tap start a new run through the
                // first branch.
                pendingIds = LongArray(10)
                val spUtils = SpUtils.getDefault()
                spUtils.putBoolean2(CacheKeys.ConfigKeys.key, true)
                val activity = getActivity()
                if (activity != null) {
                    SystemUtil.copyToClipboard(
                        """${DeviceId.deviceId}
${spUtils.getString(CacheKeys.CacheKeyHolder.key)}""",
                        activity
                    )
                }
            }
        }
    }

    private fun showGiftPanel() {
        val eventData = JSONObject()
        // Analytics failures are caught so the gift panel still opens.
        try {
            eventData.put(SensorsKeys.elementType, "BUTTON")
            eventData.put(SensorsKeys.elementName, "gift")
            eventData.put(SensorsKeys.clickAction, "REDIRECT")
            eventData.put("page_url", "Dialogue")
            eventData.put("author_id_str", girlId)
            EventTracker.instance().trackClick(eventData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val activity = getActivity()
        if (activity != null) {
            // The keyboard is hidden before the dialog is shown. Nothing is shown while giftDialog
            // is null.
            KeyboardUtils.hide(activity)
        }
        val dialog = giftDialog
        if (dialog != null) {
            dialog.updateCoins("")
        }
        val activity2 = getActivity()
        if (activity2 != null) {
            val giftDialog = this.giftDialog
            if (giftDialog != null) {
                val supportFragmentManager = activity2.supportFragmentManager
                giftDialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun showSendFailedPopup(chatItem: ChatItem, path: String, contentUri: String) {
        // The popup, its views and the cancel handler are built only on the first call and reused
        // afterwards.
        if (sendFailedPopup == null) {
            val popup = PopupBuilder.create()
                .setContentView(getActivity(), R.layout.popu_send_failed)
                .setFocusAndOutsideEnable(false)
                .build()
            sendFailedPopup = popup
            sendFailedText = popup!!.findView(R.id.text) as TextView?
            resendButton = sendFailedPopup!!.findView(R.id.resend) as Button?
            val button = sendFailedPopup!!.findView(R.id.canel) as Button?
            cancelButton = button
            button?.clickWithTrigger {
                getSendFailedPopup()?.dismiss()
                getChatSender()?.deleteMessage(chatItem)
            }
        }
        sendFailedText?.text = resources.getString(R.string.popu_send_failed_tv4)
        // The resend handler is set on every call, so it uses this call's path and uri.
        resendButton?.clickWithTrigger {
            sendLocalImage(path, contentUri)
            getSendFailedPopup()?.dismiss()
        }
        sendFailedPopup?.showAtLocation(ivSend, 17, 0, 0)
    }

    private fun smoothScrollToBottom() {
        if (rvList?.adapter != null) {
            // The safe cast leaves count at 0 for any other adapter type, and then no scroll
            // happens.
            val adapter = rvList?.adapter as? ChatAdapter
            val count = adapter?.messageCount() ?: 0
            if (count > 0) {
                rvList?.smoothScrollToPosition(count - 1)
            }
        }
    }

    // Adds the assistant's welcome text, or the configured default text of the feedback chat.
    private fun showWelcomeMessage() {
        val config = CommonConfig.instance()
        // The assistant always gets its welcome text. The feedback chat gets its configured text
        // only until feedback has been sent, and only when that text is not null.
        if (girlId == config.assistantId()) {
            val newItem = ChatItem()
            // Id 0 and fromId equal to girlId make this a local item shown as coming from the
            // other side.
            newItem.id = 0L
            newItem.dbAuthorId = girlId
            newItem.msgType = "text"
            newItem.fromId = girlId
            val content = ChatContentModel()
            content.setType("text")
            content.setText(getActivity()?.getString(R.string.fragment_chat_assistant_welcome) ?: "")
            val json = config.gson()?.toJson(content)
            newItem.setContentModel(content)
            newItem.content = json
            setItemFlag(newItem, false)
        } else if (girlId == config.feedbackAuthorId() && !config.isFeedbackSent()) {
            val feedbackDefaultMsg = config.configData()?.getFeedbackDefaultMsg()
            if (feedbackDefaultMsg != null) {
                val newItem = ChatItem()
                newItem.id = 0L
                newItem.dbAuthorId = girlId
                newItem.msgType = "text"
                newItem.fromId = girlId
                val content = ChatContentModel()
                content.setType("text")
                content.setText(feedbackDefaultMsg)
                val json = config.gson()?.toJson(content)
                newItem.setContentModel(content)
                newItem.content = json
                setItemFlag(newItem, false)
            }
        }
    }

    private fun handleFeedbackNodeItem(feedbackNode: FeedbackNode) {
        if (feedbackNode.getIfSendServer() == true) {
            // Marking feedback as sent stops showWelcomeMessage from adding the default feedback
            // text again.
            CommonConfig.instance().setFeedbackSent(true)
            val text = feedbackNode.getNodeShowTitle()
            if (text != null) {
                sendTextMessage(text, feedbackNode)
            }
        } else {
            val newItem = ChatItem()
            newItem.id = 0L
            newItem.dbAuthorId = girlId
            newItem.msgType = "text"
            // This uses the same fromId as a locally sent image, and it is flagged true, unlike
            // the welcome items.
            newItem.fromId = "-1"
            val content = ChatContentModel()
            content.setType("text")
            content.setText(feedbackNode.getNodeShowTitle())
            val json = CommonConfig.instance().gson()?.toJson(content)
            newItem.setContentModel(content)
            newItem.content = json
            newItem.feedbackNode = feedbackNode
            setItemFlag(newItem, true)
        }
        val tag = this
        // Whichever branch ran, the reply for this node follows one second later.
        ThreadUtils.runOnMainThreadDelayed({ sendDelayedFeedback(feedbackNode, tag) }, 1000L)
    }

    private fun sendDelayedFeedback(feedbackNode: FeedbackNode, fragment: ChatFragment) {
        // The session and group ids are read when the delayed call runs, not when it was
        // scheduled.
        val newItem = FeedbackTree.buildReplyItem(feedbackNode.getId(), fragment.chatSessionId, fragment.chatGroupId)
        fragment.setItemFlag(newItem, false)
    }

    /**
     * id and dbAuthorId are not copied, so the target keeps its own values for them.
     */
    private fun copyChatItemFields(target: ChatItem, source: ChatItem) {
        target.msgType = source.msgType
        target.fromId = source.fromId
        target.localContentUri = source.localContentUri
        target.localPath = source.localPath
        target.localCoverPath = source.localCoverPath
        target.localCoverContentUri = source.localCoverContentUri
        target.content = source.content
        target.sendTime = source.sendTime
    }
}
