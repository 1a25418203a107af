package com.example.other.chat.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.analytics.EventTracker
import analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.constants.ChatKeys
import app.constants.LiveRoomPages
import app.constants.VipFeatureKeys
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.FileUtil
import com.example.config.LogUtil
import com.example.config.PayUtils
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.Video
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.VideoAdapter
import com.google.gson.Gson
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import messaging.ChatCallback
import messaging.ChatPresenter

class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {
    private var chatSocket: ChatPresenter? = null
    var presenter: ChatDetailContract? = null
    private var pickImageLauncher: ActivityResultLauncher<*>? = null

    /**
     * Uses the base fragment's CompositeDisposable, so subscriptions share its lifecycle.
     */
    override fun getDisposable(): CompositeDisposable {
        return getCompositeDisposable()
    }

    private val logTag = ChatFragment::class.java.simpleName
    private var videoList: ArrayList<Video>? = null
    private var currentGirl: Girl? = null

    fun appendHistory(
        historyClassName: String?,
        itemIndex: Int,
        chatData: HistoryListModel
    ) {
        presenter?.showHistory(historyClassName, itemIndex, chatData)
    }

    override fun onItemChanged(msg: ChatItem) {
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            val chatAdapter = list.adapter as ChatAdapter
            chatAdapter.updateLastMessage(msg)
            val list2 = view?.findViewById<RecyclerView>(R.id.list)
            // Scrolls to the last message after the latest one is updated.
            list2?.smoothScrollToPosition(chatAdapter.messages.size - 1)
        }
    }

    override fun onItemRemoved(msg: ChatItem) {
        // The list is only changed on the main thread, whatever thread this callback arrives on.
        ThreadUtils.runOnMainThread { addMessageToList(this@ChatFragment, msg) }
    }

    override fun onItemAdded(msg: ChatItem) {
        // The message is removed from the presenter before the adapter is updated. showVideos then
        // re-runs with the cached girl and videos, so the strip follows the new item count.
        presenter?.removeMessage(msg)
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            (list.adapter as ChatAdapter).updateMessage(msg)
            showVideos(currentGirl, videoList)
        }
    }

    private var unreadCount = 0
    private var index = 0
    private var girl: Girl? = null
    private var girlId = "0"
    private var girlName = ""
    private var avatarUrl = ""
    private var draft = ""
    private var mode = "mock"
    private var gender = "female"
    private var fallbackId = ""
    private var girlCountry = ""
    private var pendingAction = ""
    private var draftToSend: String? = null
    private var chatId: String? = null
    private var trackParam2: String? = null
    private var tagName: String? = null
    private var pendingRunnable: Runnable? = null
    private var giftShown = false
    private var pageSource = ""
    private var listLoaded = false
    fun isHasSend(): Boolean {
        return hasSent
    }

    private var hasSent = false
    private var arrangePending = false
    private val requestCode = 0

    fun hasSendMsg(): Boolean {
        return arrangePending
    }

    private var inputMode: String? = null
    private var lastPosition = 0

    override fun showVideos(girl: Girl?, videoList: ArrayList<Video>?) {
        this.videoList = videoList
        currentGirl = girl
        if (videoList != null && !videoList.isEmpty() && girl != null) {
            val list = view?.findViewById<RecyclerView>(R.id.list)
            if (list != null && list.adapter != null) {
                val cnt = (list.adapter as? ChatAdapter)?.itemCount ?: 0
                // With 10 or more chat items the moments strip is hidden; below that it is
                // inflated if needed and shown.
                if (cnt >= 10) {
                    val listView =
                        view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listView?.setVisibility(View.GONE)
                } else {
                    var vs = view?.findViewById<ViewStub>(R.id.moments_list_vs)
                    // A ViewStub has a parent only until it is inflated, because inflate()
                    // replaces it in the layout. This check makes the strip inflate only once.
                    if (vs?.parent != null) {
                        vs = view?.findViewById(R.id.moments_list_vs)
                        vs?.inflate()
                    }
                    val listView = view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listView?.setVisibility(View.VISIBLE)
                    val listImageLayout = view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listImageLayout?.singleClick{ onChatVisible(this@ChatFragment) }
                    when (val size = videoList.size) {
                        3, 4 -> {
                            // Pads a list of 3 or 4 videos to 5 by repeating the third one. With 3
                            // videos, two copies of videoList[2] are added; with 4, one copy.
                            // Lists of 1, 2 or 5 or more are left as they are. The list passed in
                            // is changed in place, and it is the same list stored in
                            // this.videoList, so a later call with it sees 5 items and adds
                            // nothing.
                            val lastVideo = videoList[2] // We know the third video exists
                            for (i in videoList.size until 5) {
                                videoList.add(lastVideo)
                            }
                        }
                    }
                    val momentsList = view?.findViewById<RecyclerView>(R.id.moments_list)
                    if (momentsList != null) {
                        momentsList.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false))
                        momentsList.setNestedScrollingEnabled(false)
                        momentsList.setFocusable(false)
                        momentsList.setAdapter(VideoAdapter(videoList, girl, object: VideoAdapter.AdapterCallback {
                            override fun onVideoClick(video: Video, index: Int) {
                                onChatVisible(this@ChatFragment)
                            }

                            override fun onPictureClick(video: Video, index: Int) {
                                onChatVisible(this@ChatFragment)
                            }

                            override fun onContactAuthor(authorId: String) {
                                onChatVisible(this@ChatFragment)
                            }
                        }, ChatKeys.chat))
                    }
                }
            }
        }
    }

    fun refreshIfVisible(remove: Boolean) {
        if (remove) {
            // Refreshes only when remove is true and a socket exists.
            if (chatSocket != null) {
                chatSocket!!.refresh()
            }
        }
    }

    /**
     * Resets the like state to -1 and always returns false.
     */
    fun clearLikeState(): Boolean {
        CommonConfig.getInstance().setLikeState(-1)
        return false
    }

    override fun setItemFlag(msg: ChatItem, flag: Boolean) {
        ThreadUtils.runOnMainThread { insertMessageAndScroll(this@ChatFragment, msg, flag) }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("LIKE_GIRL")])
    fun likeSuccess(expireTime: String) {
        girl?.setLiked(true)
        ToastUtil.instance.show2("Like her success")
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("LOAD_LATEST_MSG")])
    fun loadMsg(content: String) {
        presenter?.showLoading()
    }

    override fun showMessages(chatList: ArrayList<ChatItem>) {
        // When new messages arrive, clearPendingRunnable runs 1000 ms later. The Runnable is kept
        // in pendingRunnable.
        if (hasNewMessages(chatList)) {
            pendingRunnable = Runnable { clearPendingRunnable(this@ChatFragment) }
            ThreadUtils.runOnMainThreadDelayed(pendingRunnable, 1000)
        }
        LogUtil.logError("11", "insertList")
        // Any text message sent from this device sets arrangePending, which hasSendMsg reports.
        // Nothing here resets it.
        for (item in chatList) {
            if (item.fromId == DeviceId.instance.deviceId && item.msgType == "text") {
                // This message came from the user
                arrangePending = true
            }
        }
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            val cAdapter = list.adapter as ChatAdapter
            // The history list is replaced on the main thread, so the adapter is only changed
            // there.
            ThreadUtils.runOnMainThread {
                replaceHistoryList(cAdapter, chatList, this@ChatFragment)
            }
        }
    }

    private var pendingIds: LongArray? = null

    fun sendImageMessage(uri: String, path: String, message: ChatItem) {
        ThreadUtils.runOnMainThread {
            showSendFailedPopup(this@ChatFragment, message, path, uri)
        }
    }

    private var pendingCount = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pendingCount && data != null) {
            // A result without a ChatItem under "result" ends handling here, and the list is not
            // touched.
            val chatItem = data.getSerializableExtra("result") as ChatItem? ?: return

            presenter?.removeMessage(chatItem)
            val list = view?.findViewById<RecyclerView>(R.id.list)
            if (list != null && list.adapter != null) {
                (list.adapter as ChatAdapter).updateMessage(chatItem)
                // Same sequence as onItemAdded: the presenter drops the item, the adapter updates
                // it, and the strip visibility is re-checked.
                showVideos(currentGirl, videoList)
            }
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            presenter?.let {
                initView()
                it.setTyping(true)
                it.clearInput()
                it.showToast(mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(logTag, "onCreate")
        CommonConfig.getInstance().onEnterChat()
        // Only the first picked URI is used.
        pickImageLauncher = SystemUtil.instance.registerFragmentPicker(this, 1) { uris ->
            val uri = uris[0]
            val imageType =
                activity?.contentResolver?.getType(uri)?.startsWith("image/") ?: false
            if (imageType || activity?.contentResolver?.getType(uri)?.startsWith("images/") == true) {
                // The system account, the service account and users with the photo-in-message
                // feature upload straight away. Everyone else gets a local image message built and
                // sent on the network thread.
                if (authorIdStr == CommonConfig.getInstance().getSystemAccountId() || authorIdStr == CommonConfig.getInstance().getServiceAccountId() ||
                    PayUtils.instance.isFeatureEnabled(VipFeatureKeys.instance.sendPhotoInMsg)
                ) {
                    showDialog("")
                    uploadImage(this@ChatFragment, uri)
                } else {
                    ThreadUtils.runOnNetworkThread {
                        val item = ChatItem()
                        item.msgType = "image"
                        item.fromId = "-1"
                        val model = ChatContentModel()
                        val currentContext = context
                        if (currentContext != null) {
                            // If the file path cannot be resolved, nothing is sent. If the context
                            // is already gone, the message is still sent, but without an image
                            // URL.
                            val imagePath = FileUtil.instance.getPath(currentContext, uri) ?: return@runOnNetworkThread
                            model.setImageUrl(imagePath)
                        }
                        model.setType("image")
                        val gson: Gson? = CommonConfig.getInstance().getGson()
                        val content = gson?.toJson(model)
                        item.setContentModel(model)
                        item.content = content
                        presenter?.prepareSend()
                        if ("real" != girlType) {
                            "chatGirl" == girlType
                        }
                        presenter?.sendMessage(item)
                        val jsonObject = JSONObject()
                        // JSONObject.put can throw. The catch keeps a tracking failure from
                        // affecting the message, which has already been sent above.
                        try {
                            jsonObject.put("author_id_str", authorIdStr)
                            jsonObject.put("page_url", getPageTag(this@ChatFragment))
                            jsonObject.put(SensorsKeys.instance.localeKey, getGirl()?.locale)
                            EventTracker.getInstance().trackEvent(SensorsLogConst.Tasks.CHAT, jsonObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (activity?.contentResolver?.getType(uri)?.startsWith("video/") == true) {
                // videos are not sent from here
            }
        }
        chatId = SensorsLogTracker.getTertiaryPage()
        trackParam2 = SensorsLogTracker.getSecondaryPage()
        tagName = SensorsLogTracker.getPrimaryPage()
        val arguments = this.arguments
        girlId = arguments?.getString(ARG_ID) ?: "0"
        // A missing id falls back to "0", which counts as invalid. On exit the rest of onCreate is
        // skipped, so presenter stays null, and every use of it here goes through ?.
        if ("0" == girlId) {
            ToastUtil.instance.show2("wrong id")
            if (inputMode != LiveRoomPages.instance.roomLive) {
                exitChat()
                return
            }
        }
        // Each value is read only when its key is present, so absent keys keep the field defaults.
        // A key that is present with a null value gets the elvis fallback instead; for gender that
        // is "", not "female".
        if (arguments?.containsKey(ARG_GIRL) == true) {
            girl = arguments?.getSerializable(ARG_GIRL) as Girl?
        }
        if (arguments?.containsKey(ARG_POSITION) == true) {
            index = arguments?.getInt(ARG_POSITION, 0) ?: 0
        }
        if (arguments?.containsKey(ARG_EXTRA_I) == true) {
            girlCountry = arguments?.getString(ARG_EXTRA_I) ?: ""
        }
        if (arguments?.containsKey(ARG_EXTRA_E) == true) {
            draft = arguments?.getString(ARG_EXTRA_E) ?: ""
        }
        if (arguments?.containsKey(ARG_NAME) == true) {
            girlName = arguments?.getString(ARG_NAME) ?: ""
        }
        if (arguments?.containsKey(ARG_AVATAR) == true) {
            avatarUrl = arguments?.getString(ARG_AVATAR) ?: ""
        }
        if (arguments?.containsKey(ARG_TYPE_INDEX) == true) {
            unreadCount = arguments?.getInt(ARG_TYPE_INDEX, 0) ?: 0
        }
        if (arguments?.containsKey(ARG_SOURCE) == true) {
            mode = arguments?.getString(ARG_SOURCE) ?: "mock"
        }
        if (arguments?.containsKey(ARG_GENDER) == true) {
            gender = arguments?.getString(ARG_GENDER) ?: ""
        }
        if (arguments?.containsKey(ARG_EXTRA_H) == true) {
            fallbackId = arguments?.getString(ARG_EXTRA_H) ?: ""
        }
        if (arguments?.containsKey(ARG_FLAG) == true) {
            listLoaded = arguments?.getBoolean(ARG_FLAG) ?: false
        }
        // The presenter is created only after the arguments are read, because it takes the id,
        // name, avatar and unread count.
        presenter =
            ChatDetailPresenter(
                PrefStore.instance.provide(),
                this, girlId.toString(), girlName, avatarUrl, unreadCount
            )
        if (arguments?.containsKey(ARG_DEFAULT_LABEL) == true) {
            pageSource = arguments?.getString(ARG_DEFAULT_LABEL) ?: "default"
        }
        if (arguments?.containsKey(ARG_EXTRA_K) == true) {
            val action = arguments?.getString(ARG_EXTRA_K)
            // A blank action is ignored and pendingAction stays "".
            if (!action.isNullOrBlank()) {
                pendingAction = arguments?.getString(ARG_EXTRA_K) ?: ""
            }
        }
        // When no serialized Girl is passed, one is built from the separate fields. This makes the
        // girl!! below non-null.
        if (girl == null) {
            girl = Girl(girlId, avatarUrl, girlName, index, girlCountry, draft)
            girl!!.setGender(gender)
            girl?.setType(mode)
        }
        presenter?.bindGirl(girl!!)
    }

    companion object {
        /**
         * The constant names do not match their key strings; callers must use the strings. "type"
         * feeds mode and "source" feeds pendingAction.
         */
        private val ARG_ID = "girlId"
        private val ARG_NAME = "girlName"
        private val ARG_AVATAR = "girlAvatar"
        private val ARG_POSITION = "index"
        private val ARG_GIRL = "girl"
        private val ARG_EXTRA_I = "country"
        private val ARG_EXTRA_E = "draft"
        private val ARG_EXTRA_H = "adGirlId"
        private val ARG_DEFAULT_LABEL = "tag"
        private val ARG_FLAG = "messageLoaded"
        private val ARG_TYPE_INDEX = "unreadCount"
        private val ARG_GENDER = "gender"
        private val ARG_EXTRA_K = "source"
        private val ARG_SOURCE = "type"

        fun newInstance(bundle: Bundle?, action: String?): ChatFragment {
            val fragment = ChatFragment()
            // A null bundle leaves arguments null, so onCreate reads girlId as "0".
            fragment.arguments = bundle
            setSessionId(fragment, action)
            return fragment
        }
    }
}
