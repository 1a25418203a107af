package com.example.other.chat.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.LinkClickUtils
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.CountryNameResolver
import com.example.config.CacheKeyGlideUrl
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.GlideUtil
import com.example.config.AppManager
import com.example.config.Validator
import com.example.config.PayUtils
import com.example.config.onClick
import com.example.config.base.BasePayActivity
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.FeedbackNode
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.view.BorderTransform
import com.example.other.R
import com.example.other.author.AuthorLiveController
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject
import java.util.Locale
import app.constants.VipFeatureKeys
import app.chat.ChatAdapter
import app.chat.ChatAdapterFaq
import app.analytics.SensorsKeys
import app.analytics.AnalyticsEvents
import app.analytics.EventTracker
import app.feedback.FeedbackTree
import app.popup.PopupDialogs
import w4.ChatCallback

class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {
    companion object {
        val girlIdKey = ""
        val chatTypeKey = ""
        val chatIdKey = ""
        val girlCountryKey = ""
        val sessionIdKey = ""
        val authorIdKey = ""
        val modeKey = ""
        /**
         * The bundle may be null. The session id is passed through setSessionId, not through the
         * arguments.
         */
        fun newInstance(bundle: Bundle?, sessionId: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundle
            fragment.setSessionId(sessionId)
            return fragment
        }
    }

    private var authorInfo: AuthorLiveController? = null

    private var presenter: ChatView? = null

    private var index = 0

    private var girl: Girl? = null
    private var callState = 0
    private var popupWindow: PopupWindow? = null
    /**
     * These defaults stay in effect until they are overwritten.
     */
    private var girlId = "0"
    private var girlName = ""
    private var avatarUrl = ""
    private var draft = ""
    private var mode = "mock"
    private var gender = "female"


    private var girlCountry = ""


    private var rewardNumSend = false
    private var extraIndex = 0
    fun initView() {

        // The feedback and assistant users get no gift, call or report buttons. callState is set
        // to 66 here and in "real" mode, and to 0 in "chatGirl". Any other mode leaves callState
        // as it was.
        if (girlId == CommonConfig.instance.feedbackUserId || girlId == CommonConfig.instance.assistantUserId) {
            requireView().findViewById<ImageView?>(R.id.gift)?.visibility = View.GONE
            requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                View.GONE
            callState = 66
            requireView().findViewById<ImageView?>(R.id.report)?.visibility = View.GONE
        } else {
            if (mode == "real") {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.GONE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.GONE
                callState = 66
            } else if (mode == "chatGirl") {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.VISIBLE
                callState = 0
            } else {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.VISIBLE
            }
        }
        //feedback定制显示内容
        if (girlId == CommonConfig.instance.feedbackUserId) {
            val root: FeedbackNode? =
                FeedbackTree.getRootNode()

            // The FAQ list and its toggle are made visible only when a root node exists. Otherwise
            // they keep their layout visibility.
            if (root != null) {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view)?.let {
                    it.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)?.visibility =
                        View.VISIBLE
                    it.isNestedScrollingEnabled = false
                    val manager = FlexboxLayoutManager(context)
                    manager.O2(0)
                    manager.Q2(0)
                    it.layoutManager = manager
                    val adapter = ChatAdapterFaq(
                        R.layout.adapter_faq_list, root.subNodeItemList
                    )
                    it.adapter = adapter
                    adapter.D0 { adapter, view, position ->
                        onFaqItemClick(root, this, adapter, view, position)

                    }
                }
            }
        } else {
            // Every non-feedback chat hides the FAQ list. Only a non-empty id other than the
            // system user asks the presenter for FAQ data.
            if (girlId == CommonConfig.instance.systemUserId) {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            } else if (!girlId.isNullOrEmpty()) {
                presenter?.requestFaq(girlId)
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            }
        }

        // Each tap flips the list's visibility and swaps the icon, so the "show" icon appears
        // while the list is hidden.
        requireView().findViewById<ImageView>(R.id.faq_hide_show)?.let {
            it.onClick {
                if (requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility == View.VISIBLE) {
                    requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)
                        ?.setImageResource(R.drawable.icon_faq_show)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)
                        ?.setImageResource(R.drawable.icon_faq_hide)
                }
            }
        }


        // A result code is set only when the page was opened with a page source. Back navigation
        // then runs either way.
        requireView().findViewById<ImageView>(R.id.back)?.onClick {
            if (getPageSource().isNotEmpty())
                activity?.setResult(4939)
            activity?.onBackPressed()
        }
        // The report popup is keyed by the girl locale when it is not blank, and falls back to the
        // author id. Both are anchored at the back button.
        requireView().findViewById<ImageView>(R.id.report)?.onClick {
            if (!getGirlLocale().isNullOrBlank()) {
                showReportPop(
                    getGirlLocale(),
                    requireView().findViewById<ImageView>(R.id.back)
                )
            } else
                showReportPop(getAuthorId(), requireView().findViewById<ImageView>(R.id.back))
        }

        // The system user's chat has no input area.
        if (girlId == CommonConfig.instance.systemUserId) {
            setChatVisibility(View.GONE)
        }


        view?.setOnKeyListener { v, keyCode, event ->
            onKeyBack(this, v, keyCode, event)
        }


        requireView().findViewById<TextView>(R.id.title_top)?.text = girlName

        requireView().findViewById<TextView>(R.id.title_top)?.onClick {
            onTitleClick()
        }
        // The resolver runs twice, and the second call takes the first result as input. Any
        // failure in the second call or the view update is swallowed and leaves the location text
        // unchanged.
        val countryNameResolver = CountryNameResolver
        val resolved = countryNameResolver.resolve(
            girl?.locale,
            girl?.authorId ?: "0"
        )
        try {
            val location = countryNameResolver.resolve(
                resolved, girl?.authorId ?: "0"
            )
            val textView =
                requireView().findViewById<AppCompatTextView>(R.id.location)
            textView?.text = location
        } catch (e: Throwable) {
        }

        // Without an avatar list the default icon is always shown. In "real" mode the list is
        // ignored and avatarUrl is used, or the default icon when it is blank. In other modes the
        // first avatar url comes first, then avatarUrl, then the assistant icon for the assistant
        // user, then the default icon.
        if (!girl?.avatarList.isNullOrEmpty()) {
            if ("real" == mode) {
                if (avatarUrl.isNullOrBlank()) {
                    AppManager.let {
                        GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(BorderTransform(it.appContext))
                            .into(requireView().findViewById<ImageView>(R.id.icon))
                    }
                } else {
                    AppManager.let {
                        GlideUtil.with(it.appContext).load(CacheKeyGlideUrl(avatarUrl))
                            .error(R.drawable.default_icon).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(BorderTransform(it.appContext))
                            .into(requireView().findViewById<ImageView>(R.id.icon))
                    }
                }
            } else {
                // The first avatar url must be non-empty for the avatar cache path. The whole list
                // is passed along with it.
                if (!girl?.avatarList.isNullOrEmpty() && !girl?.avatarList?.get(0)?.url.isNullOrEmpty()) {
                    AvatarImageCache.instance.loadAvatar(
                        girl?.avatarList?.get(0)?.url ?: avatarUrl,
                        girlId,
                        girl?.avatarList,
                        requireView().findViewById(R.id.icon),
                        RequestOptions().error(R.drawable.error)
                            .skipMemoryCache(false)
                            .transform(BorderTransform(AppManager.appContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL),
                        DrawableTransitionOptions.withCrossFade()
                    )
                } else {
                    if (!avatarUrl.isNullOrBlank())
                        AppManager.let {
                            GlideUtil.with(it.appContext)
                                .load(CacheKeyGlideUrl(avatarUrl))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(false)
                                .transform(BorderTransform(it.appContext))
                                .into(requireView().findViewById<ImageView>(R.id.icon))
                        }
                    else
                        if (girlId == CommonConfig.instance.assistantUserId) {
                            GlideUtil.with(AppManager.appContext)
                                .load(R.drawable.icon_assistant_circle)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .transform(CircleCrop())
                                .error(R.drawable.icon_assistant_circle)
                                .into(requireView().findViewById<ImageView>(R.id.icon))
                        } else {
                            AppManager.let {
                                GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transform(BorderTransform(it.appContext))
                                    .into(requireView().findViewById<ImageView>(R.id.icon))
                            }
                        }
                }
            }
        } else {
            AppManager.let {
                GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(BorderTransform(it.appContext))
                    .error(R.drawable.default_icon)
                    .into(requireView().findViewById<ImageView>(R.id.icon))
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.info_layout)?.onClick {
            openAuthorPage()
        }

        // The adapter receives the fields as they are at this point. Reassigning them later does
        // not reach the adapter. With no presenter, hasHistory is false.
        requireView().findViewById<RecyclerView?>(R.id.list)?.let {
            it.layoutManager = LinearLayoutManager(it.context)

            val chatAdapter = ChatAdapter(
                girlId,
                avatarUrl,
                girlName,
                index,
                girlCountry,
                draft,
                this.girl,
                object : ChatAdapter.ChatAdapterListener {
                    // The quote is cleared before the gift is sent. The click reports false when
                    // there is no chat sender.
                    override fun onGiftClick(item: ChatItem?, gift: GiftModel): Boolean {
                        setQuoteText("")
                        return getChatSender()?.sendGift(item, gift) ?: false
                    }

                    // If content fails to parse, the error is logged and reported, and an empty
                    // ChatContentModel is used so the popup still opens.
                    override fun onClickWhatsApp(msg: ChatItem) {
                        var contentModel = ChatContentModel()
                        try {
                            contentModel = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                                msg.content,
                                ChatContentModel::class.java
                            )
                        } catch (e: Exception) {
                            LogUtil.error("msg_error", msg.content, e)
                            CrashReport.postCatchedException(Throwable("chat msg:${msg.content}"))
                        }
                        // The WhatsApp pay dialog is used only with no "coinsPerWhatsapp" coin
                        // key, pay state 0, and "whatsapp" listed among unlock types. A null list
                        // counts as not listed. Otherwise a coin buy popup priced from the
                        // message's coins is shown.
                        if (!CommonConfig.instance.containsCoinsKey("coinsPerWhatsapp") && CommonConfig.instance.userPayState == 0 && CommonConfig.instance.unlockTypeList
                                ?.contains(
                                    "whatsapp"
                                ) == true
                        ) {
                            (activity as? BasePayActivity)?.apply {
                                showWhatsappPay(
                                    getPayType(),
                                    requireView().findViewById<AppCompatEditText?>(R.id.edit_msg),
                                    2,
                                    chatWhatsappPopClick(this@ChatFragment),
                                    2,
                                    false,
                                    null
                                )
                            }
                        } else {
                            showBuyPop(
                                1,
                                0,
                                String.format(it.resources.getString(R.string.Buy_Vip_And_Coins_tv15),"${contentModel.coins}"),
                                it.resources.getString(R.string.Buy_Vip_And_Coins_tv16),
                                String.format(it.resources.getString(R.string.Buy_Vip_And_Coins_tv15),"${contentModel.coins}"),
                                "unlock_msg_whatsapp",
                                getAuthorId() ?: "",
                                AvatarImageCache.instance.getAvatarUrl(
                                    getAuthorId(),
                                    getGirl()?.avatarList?.get(0)?.url ?: ""
                                ),
                                "",
                                it.resources.getString(R.string.Buy_Vip_And_Coins_tv17),
                                "coinsPerWhatsapp",
                                chatWhatsappOnClick2(this@ChatFragment, msg),
                                chatWhatsappOnClick3(),
                                getGirl()?.locale ?: "",
                            )
                        }
                    }

                    override fun onFeedbackClick(feedbackNode: FeedbackNode) {
                        onFeedbackNodeClick(feedbackNode)
                    }

                    // A parse failure is logged and reported. The unlock then continues with an
                    // empty model.
                    override fun unlockImage(msg: ChatItem) {
                        var contentModel = ChatContentModel()
                        try {
                            contentModel = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                                msg.content,
                                ChatContentModel::class.java
                            )
                        } catch (e: Exception) {
                            LogUtil.error("msg_error", msg.content, e)
                            CrashReport.postCatchedException(Throwable("chat msg:${msg.content}"))
                        }
                        // Falls back to 40 coins when the message gives none.
                        CommonConfig.instance.unlockImageCoins = contentModel?.coins ?: 40
                        PopupDialogs.showConfirmPop(
                            it.context,
                            "Wanna See It?",
                            "This video will cast ${contentModel?.coins} coins,after payment you will be able to view this picture permanently in the app!",
                            "Yes!",
                            "Later",
                            unlockImagePop(
                                msg,
                                this@ChatFragment,
                                it,
                                contentModel
                            ),
                            true,
                        )
                            .showAt(requireView().findViewById<RecyclerView?>(R.id.list))
                    }

                    override fun onVideoClick(msg: ChatItem) {
                        // The girl locale is stamped on the item before opening, or "" when there
                        // is no girl.
                        msg.locale = getGirl()?.locale ?: ""
                        openMedia(msg)
                    }

                    // Runs on every shown item. A null chat sender gives null rather than false,
                    // so no tip is shown.
                    override fun onItemShow(item: ChatItem?) {
                        if (getChatSender()?.isPayingWithCoins() == false && !CommonConfig.instance.isVipUser) {
                            showFreeTip()
                        }
                    }

                    override fun onImageClick(msg: ChatItem) {
                        msg.locale = getGirl()?.locale ?: ""
                        openMedia(msg)
                    }

                    // If building the tracking JSON fails, the error is only printed and the media
                    // still opens.
                    override fun onUnlockVideoClick(item: ChatItem) {

                        val mJson = JSONObject()
                        try {
                            mJson.put(SensorsKeys.position, "CARD")
                            mJson.put(
                                SensorsKeys.trackEvent,
                                "unlock_video"
                            )
                            mJson.put(SensorsKeys.buttonText, "UNLOCK")
                            mJson.put("page_url", "Dialogue")
                            mJson.put(
                                "page_url_parameter",
                                "author_id=${getAuthorId()}"
                            )
                            mJson.put(
                                SensorsKeys.authorId,
                                getAuthorId()
                            )
                            mJson.put(
                                SensorsKeys.girlLocale,
                                getGirl()?.locale ?: ""
                            )
                            EventTracker.instance.trackClick(mJson)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        item.locale = getGirl()?.locale ?: ""
                        openMedia(item)
                    }

                    override fun onAvatarClick(msg: ChatItem) {
                        openAuthorPage()
                    }

                    override fun onLinkClick(title: String?, url: String?) {

                        LogUtil.print(getLogTag(), "title-->${title},url-->${url}")
                        LinkClickUtils.handleClick(title, url)

                    }

                    override fun onItemLongClick(view: View, msg: ChatItem) {
                    }

                    override fun onHeaderClick() {
                        openAuthorPage()
                    }

                    override fun onTextClick(msg: String) {
                        onMessageTextClick(msg)
                    }

                    override fun onGirlClick(msg: ChatItem) {
                        // Nothing opens when there is no girl.
                        showGirlDetail(getGirl() ?: return)
                    }
                },
                presenter?.hasHistory() ?: false,
                mode = mode,
                gender = gender
            )

            chatAdapter.q0(chatAdapter.a0())

            it.adapter = chatAdapter
            it.setOnTouchListener { v, event ->
                onEditTouchInside(this, v, event)
            }
            it.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onScrollChanged(
                    this,
                    v,
                    left,
                    top,
                    right,
                    bottom,
                    oldLeft,
                    oldTop,
                    oldRight,
                    oldBottom
                )
            }

        }

        requireView().findViewById<ImageView>(R.id.gift)?.onClick {
            closeInputPanel()
            showGiftPanel()
        }

        requireView().findViewById<ImageView>(R.id.whatapp_need_coin)?.onClick {
            // Same gating as the per-message WhatsApp unlock, but the price comes from
            // CommonConfig.coinsPerWhatsapp and the event name is "unlock_whatsapp".
            if (!CommonConfig.instance.containsCoinsKey("coinsPerWhatsapp") && CommonConfig.instance.userPayState == 0 && CommonConfig.instance.unlockTypeList
                    ?.contains(
                        "whatsapp"
                    ) == true
            ) {
                (activity as? BasePayActivity)?.apply {
                    showWhatsappPay(
                        getPayType(),
                        requireView().findViewById<AppCompatEditText?>(R.id.edit_msg),
                        2,
                        initViewPopClick(this@ChatFragment),
                        2,
                        false,
                        null
                    )
                }
            } else {
                showBuyPop(
                    1,
                    0,
                    String.format(
                        resources.getString(R.string.Buy_Vip_And_Coins_tv15),
                        "${CommonConfig.instance.coinsPerWhatsapp}"
                    ),
                    resources.getString(R.string.Buy_Vip_And_Coins_tv16),
                    String.format(
                        resources.getString(R.string.Buy_Vip_And_Coins_tv15),
                        "${CommonConfig.instance.coinsPerWhatsapp}"
                    ),
                    "unlock_whatsapp",
                    getAuthorId() ?: "",
                    AvatarImageCache.instance
                        .getAvatarUrl(getAuthorId(), getGirl()?.avatarList?.get(0)?.url ?: ""),
                    "",
                    resources.getString(R.string.Buy_Vip_And_Coins_tv17),
                    "coinsPerWhatsapp",
                    initViewOnClick2(this),
                    initViewOnClick3(),
                    getGirl()?.locale ?: "",
                )
            }
        }

        requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.onClick {
            startVideoCall()
        }

        requireView().findViewById<ImageView>(R.id.photo)?.onClick {
            // Users without the photo permission get a VIP prompt anchored at the photo button
            // instead of the picker.
            if (PayUtils.hasPermission(VipFeatureKeys.photoKey)) {//vip用户
                getChatSender()?.choosePhoto()
            } else {//非vip用户
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it, "Want to send some naughty photos?",
                        "Regular guys can’t do that,but VIPs can.You’re not regular guys,right?",
                        "Yes!",
                        "Later",
                        openVipPhotoClick(this),
                        true
                    ).showAt(requireView().findViewById<ImageView?>(R.id.photo))

                }

            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.setOnTouchListener { v, event ->
            onEditTouch(this, v, event)
        }

        requireView().findViewById<ImageView?>(R.id.send)?.onClick {
            // An empty input shows a toast. Text that fails Validator, checked in lowercase with
            // the default locale, returns silently.
            if (requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).text
                    .isNullOrEmpty()
            ) {
                ToastUtil.show("empty msg")
                return@onClick
            }
            if (!Validator.isValid(
                    requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).text.toString()
                        .lowercase(Locale.getDefault())
                )
            ) {
                return@onClick
            }
            // The reply id and text are copied into the item now, before they are cleared after
            // sending. content is the JSON form of the same model, and it is null when gson is
            // null.
            val item: ChatItem = ChatItem().apply {
                msgType = "text"
                fromId = "-1"
                val contentModel = ChatContentModel().apply {
                    type = "text"
                    text = requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.text?.toString()
                }
                val content: String? = CommonConfig.instance.gson?.toJson(contentModel)
                setContentModel(contentModel)
                setReplyMsgId(getReplyId())
                setReplyMsgStr(getReplyText())
                this.content = content
            }
            // A direct send is tried before any payment check. On success the input and reply
            // state are reset and the handler returns, so no task tracking or Firebase event is
            // logged for that message.
            val sendSuccess = trySendDirect(item)
            if (sendSuccess) {
                requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).setText("")
                requireView().findViewById<ImageView>(R.id.send)
                    ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                hideReplyView()
                setReplyId("")
                setReplyText("")
                return@onClick
            }

            // Read once, so the send condition, the popup callback and the analytics choice below
            // all use the same value.
            var hasAcceptVideo = getChatSender()?.hasAcceptedVideo() ?: false

            if ("real" == getMode()) {
            } else if ("chatGirl" == getMode()) {
            }

            // The message is sent at once in three cases: video accepted while not paying with
            // coins; paying with coins and either the rich popup is disabled or it was last shown
            // under 3 * 60 * 1000 = 180000 ms ago; or the user is VIP. Since && binds tighter than
            // ||, each case stands alone.
            if (hasAcceptVideo && getChatSender()?.isPayingWithCoins() == false ||
                getChatSender()?.isPayingWithCoins() == true && (isRichPopDisabled() || System.currentTimeMillis() - CommonConfig.instance
                    .richPopTime < 3 * 60 * 1000) || CommonConfig.instance.isVipUser
            ) {
                getChatSender()?.sendMessage(item)
            } else if (getChatSender()?.isPayingWithCoins() == true) {
                // The shown flag and richPopTime are stored before the popup opens. For the next
                // 180000 ms, coin payers skip the popup and the first case above sends straight
                // away.
                setRichPopShown(true)
                CommonConfig.instance.richPopTime = System.currentTimeMillis()
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it,
                        "You’re Toooo Rich!",
                        "Each message costs 10 coins! But VIP members can send messages for free! How would you like to show off your wealth in a different way by become VIP?",
                        "Yes!",
                        "Later",
                        openVipClick(this),
                        true,
                        sendMessageClick(this, item, hasAcceptVideo),
                    ).showAt(requireView().findViewById<ImageView?>(R.id.send))
                }
                // This return skips clearing the input and the reply state. The text stays in
                // place, and the popup's second callback gets the built item together with
                // hasAcceptVideo.
                return@onClick
            } else {
                // The message is kept as pending and the input text is not cleared, but the reply
                // id and text are dropped.
                getChatSender()?.keepPendingMessage(item)
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it,
                        "Out of Free Message",
                        "The maximum number of free messages has been reached,you will be charged 10 coins per one after.But VIP users have NO limit on sending messages! Want to know more?",
                        "Yes!",
                        "Later",
                        openVipFromLimitClick(this),
                        true,
                    ).showAt(requireView().findViewById<ImageView?>(R.id.send))
                }
                setReplyId("")
                setReplyText("")
                return@onClick
            }

            // Only sends from the first case reach this point. Sends that were held back by either
            // popup are not tracked here.
            val mJson = JSONObject()
            try {
                mJson.put(
                    "author_id_str",
                    getAuthorId()
                )
                mJson.put(
                    "page_url",
                    getPageUrl()
                )
                mJson.put(
                    SensorsKeys.girlLocale,
                    getGirl()?.locale
                )
                EventTracker.instance
                    .trackTask(SensorsLogConst.Tasks.CHAT, mJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).setText("")
            requireView().findViewById<ImageView>(R.id.send)
                ?.setBackgroundResource(R.drawable.chat_send_no_bg)
            hideReplyView()
            // Every send that gets here matched one of the first case's three conditions, so
            // exactly one event is logged. An accepted video takes precedence over VIP, and VIP
            // over coins.
            when {
                hasAcceptVideo -> {
                    FirebaseAnalyticsUtil.logEvent(
                        AnalyticsEvents.chatVideoAccepted
                    )
                }

                CommonConfig.instance.isVipUser -> {
                    FirebaseAnalyticsUtil.logEvent(
                        AnalyticsEvents.chatVip
                    )
                }

                getChatSender()?.isPayingWithCoins() == true -> {
                    FirebaseAnalyticsUtil.logEventWithValue(
                        AnalyticsEvents.chatCoins, CommonConfig.instance.coinsPerMessage.toString()
                    )
                }
            }
            setReplyId("")
            setReplyText("")
        }

        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)
            ?.setOnFocusChangeListener { v, hasFocus ->
                onEditFocusChange(this, v, hasFocus)
            }
        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)
            ?.addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    LogUtil.log("edit_msg", "beforeTextChanged:${s?.toString()}")
                }

                // The send button looks enabled only for non-empty text that passes the same
                // lowercase Validator check used on send. Empty or invalid text gets the disabled
                // background.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    LogUtil.log("edit_msg", "onTextChanged:${s?.toString()}")
                    s?.let {
                        val sOut = s.toString()
                        if (Validator.isValid(sOut.lowercase(Locale.getDefault()))) {
                            if (sOut.isNotEmpty()) {
                                requireView().findViewById<ImageView>(R.id.send)
                                    ?.setBackgroundResource(R.drawable.chat_send_ok_bg)
                            } else {
                                requireView().findViewById<ImageView>(R.id.send)
                                    ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                            }
                        } else {
                            requireView().findViewById<ImageView>(R.id.send)
                                ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                        }
                    }

                }

            })

        // The feedback chat uses its own input hint.
        if (girlId == CommonConfig.instance.feedbackUserId) {

            requireView().findViewById<AppCompatEditText?>(R.id.edit_msg)?.let {
                it.hint = getString(R.string.item_msg_feedback_edit_hint)
            }
        }


        refreshInputState()

        //转盘
        if (CommonConfig.instance.luckyGiftEnabled) {
            requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.onClick {
            showLuckyGiftPop(it)
        }
    }

}
