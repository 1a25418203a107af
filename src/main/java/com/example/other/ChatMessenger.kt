/*
 * Shows in-app alerts over whatever activity AppManager reports as current. The alerts are a
 * sliding top banner for a new chat message or a new like, a full call-invitation dialog in two
 * layouts, a network tip banner and a full-screen popup. Message polls enter through
 * onNewMessagesReceived or onNewMessage. They are filtered against the shared newMessages and
 * likedGirls lists, reduced to the newest item and passed to showNotificationBanner on the main
 * thread. Call invitations build a layout, load an avatar, and from the load callback place the
 * layout in the single shared videoCallDialog and start an AnimatorSet whose end hides it.
 * lastCallTime ties the two paths together: each call invitation resets it, which mutes banners
 * for the next 10 seconds.
 */
package com.example.other

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.constants.CacheKeys
import app.constants.CallNotifications
import app.constants.MessageBus
import app.constants.RoomModeKeys
import app.constants.RoutePaths
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.cache.Callback
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.AppManager
import com.example.config.AuthorImageLoadListener
import com.example.config.CommonConfig
import com.example.config.CountryNameResolver
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.AnimationFactory
import com.example.config.singleClick
import com.example.config.base.SoundPlayer
import com.example.config.coin.PayActivity
import com.example.config.coin.PayWebActivity
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.CallHistoryDaoUtils
import com.example.config.model.Girl
import com.example.config.model.MsgList
import com.example.config.view.BorderTransform
import com.example.other.author.TagAdapter
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.liveroom.LiveRoomActivity
import com.example.other.play.PlayVideoNewActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.bugly.crashreport.CrashReport
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import app.analytics.SensorsLogTracker
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.UserSession
import player.AudioPlayer
import rc.VideoStateCallback
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import kotlin.math.abs
import com.example.config.R as AppR

/**
 * Chat和通知相关功能管理类
 * 包含：消息提示、来电展示、视频通话对话框等
 */
object ChatMessenger {
    /**
     * Wall-clock milliseconds of the last banner attempt or call invitation.
     * showNotificationBanner drops any request made within 10000 ms of it, and both
     * call-invitation entry points overwrite it, so a message banner arriving within 10 s after an
     * invitation is not shown.
     */
    private  var lastCallTime=0L

    /**
     * The call-invitation dialog currently on screen, or null. The show methods dismiss any
     * previous one before storing a new one. The dismiss listener clears this field only when the
     * dismissed dialog matches the stored one by hashCode, so a late dismiss of an older dialog
     * leaves a newer one in place.
     */
    @JvmField
    var videoCallDialog: Dialog? = null
    /**
     * Every liker that has already passed through onNewMessagesReceived; it is used to strip
     * repeats out of the next poll's like list. getLikedGirls hands out this same instance.
     */
    private var likedGirls = ArrayList<Girl>() // 喜欢我的女孩列表
    /** How many users like me, as the last message poll reported (the profile's like badge). */
    @JvmField
    var likeMeCount = 0
    /**
     * Guarded by synchronized blocks on itself when items are appended; the removeAll calls in
     * onNewMessagesReceived read it without that lock.
     */
    private var newMessages = ArrayList<MsgList.ItemList>() //new messages
    /**
     * While true, the next processNewMessages call scans the whole of newMessages rather than only
     * the incoming batch, so items recorded earlier without processing are taken into account
     * once.
     */
    private var firstLoad = true //first load the new messages
    //通知提示start
    private var touchDownTime: Long = 0
    private var touchX = 0f
    private var touchY = 0f
    /**
     * These hold path lengths, not net displacement: each move adds the absolute step. A drag of
     * 10 px right and then 10 px left gives totalDeltaX = 20.
     */
    private var totalDeltaX = 0f
    private var totalDeltaY = 0f

    /**
     * Builds the top banner for a message ("msg") or a like ("like") and wires its tap and swipe
     * handling. It returns early when banners are off, inside the 10 s window, with no current
     * activity, under the inhibitTipTail rules, or on a payment screen. It does not attach the
     * view or start the animation itself. The layout, the AnimatorSet and the icon all go to
     * BlurLoadCallback through the avatar load.
     */
    @SuppressLint("InflateParams")
    private fun showNotificationBanner(
        name: String, avatarList: ArrayList<Girl.AvatarBean>?,
        finalAuId: String,
        finalMsg: String,
        finalAvatar: String,
        type: String?,  //通知类型，分为msg 和like两种
        tip: String,
        actionUrl: String?,
        delayMillis: Long,
        chatId: Int,
        libraryType: String?,
        sex: String,
        age: Int,
        des: String?,
        locale: String?
    ) {

        // Checked before the throttle, so a disabled banner does not move lastCallTime.
        if (!CommonConfig.getInstance().isMsgBannerEnabled()) {
            return
        }
        val now = System.currentTimeMillis()
        // Example: last attempt at 100000 ms and a new one at 105000 ms gives 5000 < 10000, so the
        // new one is dropped. Once past this check lastCallTime is updated, even if a later check
        // below returns.
        if (now - lastCallTime < 10000) {
            return
        }
        lastCallTime=now

        AppManager.getCurrentActivity()?.let { visibleAct ->
            val inhibitTipTail =  CommonConfig.getInstance().inhibitTipTail
            // inhibitTipTail rules: the value "default" suppresses every banner. Any other
            // non-empty value suppresses banners for the author whose id equals it, and suppresses
            // all banners while tips are disabled. An empty value skips both of the last checks.
            if ("default" == inhibitTipTail) {
                return
            }
            if (inhibitTipTail.isNotEmpty() && finalAuId == inhibitTipTail) {
                return
            }
            if (inhibitTipTail.isNotEmpty() && !CommonConfig.getInstance().isTipEnabled()) {
                return
            }
            // Banners never appear over the two payment activities.
            if (visibleAct is PayWebActivity) {
                return
            }
            if (visibleAct is PayActivity) {
                return
            }

            // The decor view is passed only so the layout params are resolved; with attachToRoot
            // false, nothing is added to the window here.
            val nLayoutInflater: LayoutInflater = LayoutInflater.from(AppManager.getAppContext())
            val nLayout: View = nLayoutInflater.inflate(R.layout.notification_layout, visibleAct.window.decorView as ViewGroup, false)
            // Top padding equal to the status bar height keeps the banner text below the bar.
            nLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(AppManager.getAppContext()), 0, 0)
            nLayout.findViewById<TextView>(R.id.name).text = name
            nLayout.findViewById<TextView>(R.id.msg).text = finalMsg
            val icon = nLayout.findViewById<ImageView>(R.id.icon)
            // A plain tap goes through onBannerClick, which also puts gender, age, description and
            // locale into the chat screen's bundle.
            nLayout.setOnClickListener {
                onBannerClick(
                    type,
                    actionUrl,
                    visibleAct,
                    name,
                    finalAvatar, chatId, sex, age, des, locale, libraryType, nLayout, finalAuId, it
                )
            }

            // Returns true only on an ACTION_UP that the swipe rules handled. Every other event
            // returns false, so the view's own handling, including the click listener, still runs
            // for ordinary taps.
            nLayout.setOnTouchListener { v, motionEvent ->
                when (motionEvent.action) {
                    // Starts a new gesture: records the start point and time and clears the
                    // accumulated travel.
                    MotionEvent.ACTION_DOWN -> {
                        touchX = motionEvent.x
                        touchY = motionEvent.y
                        totalDeltaX = 0f
                        totalDeltaY = 0f
                        touchDownTime = System.currentTimeMillis()
                    }

                    // Adds the distance since the previous move event to the running totals, then
                    // makes the current point the new reference.
                    MotionEvent.ACTION_MOVE -> {
                        val curX = motionEvent.x
                        val curY = motionEvent.y

                        totalDeltaX += abs(curX - touchX)
                        totalDeltaY += abs(curY - touchY)

                        touchX = curX
                        touchY = curY
                    }

                    MotionEvent.ACTION_UP -> {
                        // Decision on release: more than 25 px of vertical travel dismisses the
                        // banner whatever the duration. Otherwise a press held over 200 ms with
                        // more than 20 px of travel on either axis acts on the banner. Example:
                        // 300 ms with 30 px horizontal and 5 px vertical opens the chat; 150 ms
                        // with the same travel falls through to false.
                        val pressDuration = System.currentTimeMillis() - touchDownTime
                        //向上滑动消失
                        if (totalDeltaY > 25) {
                            AppManager.removeViewFromCurrent(nLayout)
                            return@setOnTouchListener true
                        } else if (pressDuration > 200 && (totalDeltaX > 20 || totalDeltaY > 20)) {
                            // A like banner posts SHOW_MSG_LIST with likeMeMessage on RxBus and
                            // removes itself, the same as a tap.
                            if (type == "like") {
                                RxBus.get().post("SHOW_MSG_LIST", MessageBus.likeMeMessage)
                                AppManager.removeViewFromCurrent(nLayout)
                            } else if (type == "msg") {
                                // This path opens the chat only when actionUrl is non-empty, and
                                // its bundle has no gender, age, description or locale. Unlike
                                // onBannerClick, the click event below is tracked even when
                                // actionUrl is empty and nothing opens.
                                if (actionUrl != null && !TextUtils.isEmpty(actionUrl)) {
                                    // Page values from UserSession are copied into
                                    // SensorsLogTracker before the chat activity starts.
                                    SensorsLogTracker.setUdidCache(UserSession.bannerSecondaryPage)
                                    SensorsLogTracker.setCountryCache(UserSession.bannerPrimaryPage)
                                    SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage)
                                    SensorsLogTracker.setSecondaryPage(UserSession.bannerSecondaryPage)
                                    SensorsLogTracker.setPrimaryPage(UserSession.bannerPrimaryPage)

                                    val intent =
                                        Intent(visibleAct, ChatDetailActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString(
                                        ChatDetailActivity.param1Key,
                                        actionUrl
                                    )
                                    bundle.putString(ChatDetailActivity.param2Key, name)
                                    bundle.putString(ChatDetailActivity.param3Key, finalAvatar)
                                    bundle.putInt(ChatDetailActivity.param10Key, chatId)
                                    // The library type goes into the bundle only when present;
                                    // otherwise the key is left out.
                                    if (libraryType != null && !TextUtils.isEmpty(libraryType)) {
                                        bundle.putString(
                                            ChatDetailActivity.typeKey,
                                            libraryType
                                        )
                                    }
                                    intent.putExtras(bundle)
                                    visibleAct.startActivity(intent)
                                    AppManager.removeViewFromCurrent(nLayout)
                                }
                                // The "library" property falls back to "mock" when libraryType is
                                // null or empty. A JSON error is printed and the event is skipped.
                                var jSONObject = JSONObject()
                                try {
                                    jSONObject.put("click_name", "message_banner")
                                    jSONObject.put("click_element", "BANNER")
                                    jSONObject.put("click_action", "REDIRECT")
                                    jSONObject.put(
                                        "page_url",
                                        "" + AppManager
                                            .getPageName(visibleAct.javaClass.simpleName)
                                    )
                                    jSONObject.put("author_id_str", finalAuId)
                                    if (libraryType != null && !TextUtils.isEmpty(
                                            libraryType
                                        )
                                    ) {
                                        jSONObject.put("library", libraryType)
                                    } else {
                                        jSONObject.put("library", "mock")
                                    }
                                    EventTracker.getInstance().trackClick(jSONObject)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // The release is consumed here, so the click listener does not also
                            // fire after a swipe action.
                            return@setOnTouchListener true // 在ACTION_UP时返回
                        }

                    }
                }
                false // 在其他事件中返回false
            }

            // Slide-out: moves the banner from its resting place to 80 dp (converted to pixels)
            // above it over 500 ms.
            val animatorUp = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                0f,
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat()
            ).setDuration(500)
            // Slide-in: the reverse move, from 80 dp above to rest, over 500 ms.
            val animatorDown = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat(),
                0f
            )
                .setDuration(500)

            // Timeline: animatorDown starts at 0 and runs 500 ms. animatorUp starts once both
            // animatorDown has finished and delayMillis has passed. Example: with delayMillis =
            // 4000, the banner slides in during 0–500 ms, rests, and slides out during 4000–4500
            // ms. The set then ends and the banner is removed.
            val animatorSet = AnimatorSet()
            animatorSet.play(animatorUp).after(animatorDown).after(delayMillis)
            // AnimatorSet also calls onAnimationEnd after cancel(), so a cancelled banner is
            // removed too. Removal is posted to the main thread through ThreadUtils.
            animatorSet.addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    ThreadUtils.runOnMainThread{
                        AppManager.removeViewFromCurrent(nLayout)
                    }
                }
            })
            animatorSet.play(animatorUp).after(animatorDown).after(delayMillis)
            // A second end listener, NotificationDismissListener, also receives the banner view.
            animatorSet.addListener(NotificationDismissListener(nLayout))

            // Loads the avatar into the banner icon with a bordered transform, a rounded blur
            // placeholder, full disk caching and a cross-fade.
            AvatarImageCache.getInstance().loadAvatarWithCallback(
                finalAvatar,
                finalAuId,
                avatarList,
                icon,
                RequestOptions().transform(BorderTransform(AppManager.getAppContext())).placeholder(R.drawable.girl_blur_round).diskCacheStrategy(DiskCacheStrategy.ALL),
                DrawableTransitionOptions().crossFade(),
                BlurLoadCallback(nLayout, animatorSet, icon)
            )
        }
    }

    /**
     * Tap handler for the banner. With type "msg" and a non-empty actionUrl, it opens the chat
     * with the full set of extras, removes the banner and tracks the click. A "msg" banner without
     * actionUrl does nothing and stays up until its animation ends. A "like" banner opens the like
     * list through RxBus. Other types are ignored.
     */
    private fun onBannerClick(
        type: String?,
        actionUrl: String?,
        visibleAct: Activity,
        name: String,
        finalAvatar: String,
        chatId: Int,
        sex: String,
        age: Int,
        des: String?,
        locale: String?,
        libraryType: String?,
        nLayout: View,
        finalAuId: String,
        clickedView: View
    ) {
        // Here the click event is tracked only after navigation, unlike the swipe path in the
        // touch listener.
        if (type == "msg") {
            if (actionUrl != null && !TextUtils.isEmpty(actionUrl)) {
                SensorsLogTracker.setUdidCache(UserSession.bannerSecondaryPage)
                SensorsLogTracker.setCountryCache(UserSession.bannerPrimaryPage)
                SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage)
                SensorsLogTracker.setSecondaryPage(UserSession.bannerSecondaryPage)
                SensorsLogTracker.setPrimaryPage(UserSession.bannerPrimaryPage)

                val intent = Intent(visibleAct, ChatDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString(ChatDetailActivity.param1Key, actionUrl)
                bundle.putString(ChatDetailActivity.param2Key, name)
                bundle.putString(ChatDetailActivity.param3Key, finalAvatar)
                bundle.putInt(ChatDetailActivity.param10Key, chatId)
                bundle.putString(ChatDetailActivity.genderKey, sex)
                bundle.putInt(ChatDetailActivity.ageKey, age)
                // des and locale may be null; Bundle.putString stores null values.
                bundle.putString(ChatDetailActivity.descKey, des)
                bundle.putString(ChatDetailActivity.localeKey, locale)
                if (libraryType != null && !TextUtils.isEmpty(libraryType)) {
                    bundle.putString(ChatDetailActivity.typeKey, libraryType)
                }
                intent.putExtras(bundle)
                visibleAct.startActivity(intent)
                AppManager.removeViewFromCurrent(nLayout)
                var jSONObject = JSONObject()
                try {
                    jSONObject.put("click_name", "message_banner")
                    jSONObject.put("click_element", "BANNER")
                    jSONObject.put("click_action", "REDIRECT")
                    jSONObject.put(
                        "page_url",
                        "" + AppManager.getPageName(visibleAct.javaClass.simpleName)
                    )
                    jSONObject.put("author_id_str", finalAuId)
                    // The same "mock" fallback for the library property as in the swipe path.
                    if (libraryType != null && !TextUtils.isEmpty(libraryType)) {
                        jSONObject.put("library", libraryType)
                    } else {
                        jSONObject.put("library", "mock")
                    }
                    EventTracker.getInstance().trackClick(jSONObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (type == "like") {
            // The like list is opened through RxBus rather than an Intent; removing the banner
            // right after keeps it from sliding over the new screen.
            RxBus.get().post("SHOW_MSG_LIST", MessageBus.likeMeMessage)
            AppManager.removeViewFromCurrent(nLayout)
        }
    }

    /**
     * Takes a batch of unseen messages, records it in newMessages and picks the item with the
     * largest sendTime. If that item belongs to the chat already open, it only asks that screen to
     * reload. Otherwise it builds the banner text and avatar, shows a banner on the main thread
     * unless the message is from the current user, and posts NEW_MESSAGE_AUTHOR_ID.
     */
    private fun processNewMessages(messagesList: ArrayList<MsgList.ItemList>) {
            // The batch is copied first, so the pass below does not depend on later changes to the
            // caller's list.
            val newMessageList=ArrayList(messagesList)
            synchronized(newMessages) {
                newMessages.addAll(newMessageList)
            }
            var tempList=newMessageList
            //first connect-just find the newest message
            if (firstLoad) {
                // On the first call the scan covers all of newMessages, including items that
                // onNewMessagesReceived stored without processing. clone gives a shallow copy.
                tempList = newMessages.clone() as ArrayList<MsgList.ItemList>
                firstLoad = false
            }

            // An empty batch, after the first call, does nothing at all.
            if (tempList.size > 0) {
                //获取时间最大的
                var maxItem: MsgList.ItemList? = null
                // Keeps the first item with the largest sendTime; ties do not replace it. Example:
                // sendTimes 5, 9, 9 select the second item.
                for (item in tempList) {
                    if (null == maxItem) {
                        maxItem = item
                    } else if (maxItem.sendTime < item.sendTime) {
                        maxItem = item
                    }
                }
                // Safe because the list was checked as non-empty, so the loop assigned at least
                // once.
                maxItem = maxItem!!
                //find the newst msg
                val maxChatId = maxItem.chatId.toString()
                //是否是当前聊天消息
                if (maxChatId == "" + CommonConfig.getInstance().getCurrentChatId()) {
                    // For the open chat, no banner and no NEW_MESSAGE_AUTHOR_ID post; the chat
                    // screen is told to load the latest messages instead.
                    ToastUtil.showDebug("chat iddddddddd")
                    RxBus.get().post("LOAD_LATEST_MSG", "")
                } else {
                    val au_id = maxItem.user?.udid
                    // A null or empty nickname becomes "" rather than the text null.
                    val name = if (TextUtils.isEmpty(maxItem.user?.nickname)) "" else maxItem.user.nickname
                    // An item without a type ends processing here: no banner and no
                    // NEW_MESSAGE_AUTHOR_ID post.
                    if (maxItem.type == null) {
                        return;
                    }
                    var msg = ""
                    // Text messages show the translation when one is present and fall back to the
                    // raw content; image, video and any other type get fixed phrases.
                    when (maxItem.type) {
                        "text" -> {
                            msg =
                                if (null == maxItem.translateStr || maxItem.translateStr.isEmpty()) {
                                    maxItem.content
                                } else {
                                    maxItem.translateStr
                                }
                        }

                        "image" -> msg = "You receive a photo"
                        "video" -> msg = "You receive a video"
                        else -> msg = "You receive a message"
                    }
                    var avatar = ""
                    // The first avatar URL is used; a missing or empty list leaves avatar as "".
                    if (maxItem.user != null && maxItem.user.avatarList != null && maxItem.user.avatarList.size > 0) {
                        avatar = maxItem.user.avatarList[0].url
                    }
                    // String concatenation turns a null user or id into the text "null", so the
                    // udid fallback below applies only when the id itself renders as an empty
                    // string.
                    val audId = "" + (maxItem.user?.id)
                    var auId = audId
                    if (TextUtils.isEmpty(audId)) {
                        auId = maxItem.user.udid
                    }
                    // Banners are skipped for messages whose last sender is the current user. The
                    // user id audId doubles as the banner's actionUrl, and the chat id travels as
                    // a string to be parsed back in showMessageNotification.
                    if (maxItem.user != null && maxItem.lastMsgFromUid != UserSession.getUid()) {
                        val finalAuId = auId
                        val finalMsg = msg
                        val finalAvatar = avatar
                        ThreadUtils.runOnMainThread {
                            showMessageNotification(
                                name,
                                maxItem!!,
                                finalAuId,
                                finalMsg,
                                finalAvatar,
                                "msg",
                                "She liked you, come and chat with her",
                                audId,
                                maxChatId
                            )
                        }
                    }
                    // Posted whether or not a banner was shown. The payload is the udid and chat
                    // id joined by an underscore: udid "u1" with chat 42 gives "u1_42", and a null
                    // udid gives "null_42".
                    RxBus.get().post("NEW_MESSAGE_AUTHOR_ID", "" + au_id + "_" + maxChatId)
                }
            }
    }

    /**
     * Adapts a message item to showNotificationBanner. It copies the avatar list, converts the
     * configured banner seconds to milliseconds (4 becomes 4000), parses the chat id back to an
     * Int, and defaults a missing gender to "female".
     */
    private fun showMessageNotification(
        name: String,
        luckGirl: MsgList.ItemList,
        finalAuId: String,
        finalMsg: String,
        finalAvatar: String,
        type: String,  //通知类型，分为msg 和like两种
        tip: String,
        actionUrl: String,
        chatId: String,
    ) {
        val ok = luckGirl.user.avatarList?.let { ArrayList<Girl.AvatarBean>(it) }
        val delayMillis = CommonConfig.getInstance().getBannerShowSeconds() * 1000L
        val chatIdInt = Integer.parseInt(chatId)
        val libraryType = luckGirl.user.type
        val sex = luckGirl.user.gender
        showNotificationBanner(
            name, ok, finalAuId, finalMsg, finalAvatar, type, tip, actionUrl, delayMillis, chatIdInt,
            libraryType, sex ?: "female", luckGirl.user.age, luckGirl.user.description, luckGirl.user.locale
        )
    }

    /**
     * Adapts a liker to showNotificationBanner with chat id 0. finalMsg is passed as both the
     * message and the tip, and the liker's avatar list is passed as is, without a copy.
     */
    private fun showLuckGirlNotificationTask(
        name: String,
        luckGirl: Girl,
        finalAuId: String,
        finalMsg: String,
        finalAvatar: String,
        type: String,
        actionUrl: String
    ) {
        val ok = luckGirl.avatarList
        val delayMillis = CommonConfig.getInstance().getBannerShowSeconds() * 1000L
        val chatIdInt = 0
        val libraryType = luckGirl.type
        val sex = luckGirl.gender
        showNotificationBanner(
            name, ok, finalAuId, finalMsg, finalAvatar, type, finalMsg, actionUrl, delayMillis, chatIdInt,
            libraryType, sex ?: "female", luckGirl.age, luckGirl.description, luckGirl.locale
        )
    }

    /**
     * Shows a like banner for one liker. The name and author id default to "", and the avatar URL
     * is the first avatar as returned by validateUrl. actionUrl stays empty, so with type "like" a
     * tap opens the like list rather than a chat. The banner itself is built on the main thread.
     */
    fun showLuckGirl(luckGirl: Girl) {
        var name = luckGirl.nickname ?: ""
        var audId = luckGirl.authorId ?: ""
        var finalAvatar = ""
        var actionUrl = ""
        if (TextUtils.isEmpty(name)) {
            name = ""
        }
        if (luckGirl.avatarList != null && luckGirl.avatarList!!.size > 0) {
            finalAvatar = AvatarImageCache.getInstance().validateUrl(audId, luckGirl.avatarList!![0].url)
        }
        val finalMsg = "She liked you, come and chat with her"
        //显示喜欢我的信息
        ThreadUtils.runOnMainThread {
            showLuckGirlNotificationTask(
                name,
                luckGirl,
                audId,
                finalMsg,
                finalAvatar,
                "like",
                actionUrl
            )
        }
    }


    //通知提示end


    @JvmStatic
    fun showCallComingNotification(videoCallGirl: Girl,delayMillis: Long) {
        // Set before any check, so even a suppressed invitation, or one with no current activity,
        // starts the 10 s banner silence.
        lastCallTime=System.currentTimeMillis()
        AppManager.getCurrentActivity()?.let { visibleAct ->

            if (videoCallGirl.authorId == null || TextUtils.isEmpty(videoCallGirl.authorId)) {
                videoCallGirl.authorId = videoCallGirl.udid
            }
            if (videoCallGirl.udid == null || TextUtils.isEmpty(videoCallGirl.udid)) {
                videoCallGirl.udid = videoCallGirl.authorId
            }
            if (CommonConfig.getInstance().isCallTipDisabled()) {
                return
            }
            val inhibitTipTail = CommonConfig.getInstance().inhibitTipTail
            if ("default" == inhibitTipTail) {
                return
            }
            // Unlike the message banner, the inhibitTipTail comparison here uses the udid, which
            // was just normalised.
            if (inhibitTipTail.isNotEmpty() && videoCallGirl.udid == inhibitTipTail) {
                return
            }
            if (inhibitTipTail.isNotEmpty() && !CommonConfig.getInstance().isTipEnabled()) {
                return
            }
            if (visibleAct is PayWebActivity) {
                return
            }
            if (visibleAct is PayActivity) {
                return
            }

            // skip while the last call was less than a minute ago
            if (CommonConfig.getInstance().getLastCallTime() + 60000 > System.currentTimeMillis()) {
                return
            }

            // 创建自定义布局
            val nLayoutInflater: LayoutInflater = LayoutInflater.from(AppManager.getAppContext())
            // No parent is given because the view becomes a dialog's content view later.
            val nLayout: View = nLayoutInflater.inflate(R.layout.call_coming_v2, null, false)
            val iconGirl = nLayout.findViewById<ImageView>(R.id.icon)
            val bkIv = nLayout.findViewById<ImageView>(R.id.bk_iv)
            val nTx = nLayout.findViewById<TextView>(R.id.name)
            nTx.text = videoCallGirl.nickname
            //age
            val age=nLayout.findViewById<TextView>(R.id.girl_age)
            age.text=videoCallGirl.age.toString()
            //locale
            val locale=nLayout.findViewById<TextView>(R.id.girl_area)
            // The area label is produced by CountryNameResolver from the locale and author id.
            locale.text=CountryNameResolver.resolveCountryName(videoCallGirl.locale,videoCallGirl.authorId)
            val desTx = nLayout.findViewById<TextView>(R.id.desc)
            val tip1 = nLayout.findViewById<LinearLayout>(R.id.tip1)
            val rv_tag = nLayout.findViewById<RecyclerView>(R.id.user_tag_rv)
            // With tags, a start-aligned, wrapping row of tag chips replaces tip1; without tags,
            // the chips are hidden and tip1 is shown.
            if (!videoCallGirl.showTagList.isNullOrEmpty()) {
                tip1?.visibility = View.GONE
                rv_tag.visibility = View.VISIBLE
                val layoutManager = FlexboxLayoutManager(AppManager.getAppContext())
                layoutManager.setFlexDirection(FlexDirection.ROW)
                layoutManager.setJustifyContent(JustifyContent.FLEX_START)
                rv_tag.isNestedScrollingEnabled = false
                rv_tag.isFocusable = false
                rv_tag.layoutManager = layoutManager
                val tagAdapter = TagAdapter(R.layout.adapter_item_user_tag_pop, videoCallGirl.showTagList?.toMutableList())
                rv_tag.adapter = tagAdapter
            } else {
                rv_tag.visibility = View.GONE
                tip1?.visibility = View.VISIBLE
            }
            desTx.text = videoCallGirl.description
            val answerBtn = nLayout.findViewById<ImageView>(R.id.video_call)

            val freeTv=nLayout.findViewById<ImageView>(R.id.isFree)
            // INVISIBLE rather than GONE, so the free badge keeps its space in the layout either
            // way.
            freeTv.visibility=if(videoCallGirl.showFree)View.VISIBLE else View.INVISIBLE
            val priceTx = nLayout.findViewById<TextView>(R.id.price)
            if (priceTx != null) {
                // A missing per-minute price falls back to the configured default; the text is the
                // number followed by the coins-per-minute label.
                val coins = videoCallGirl.coinsPerMin ?: CommonConfig.getInstance().getDefaultCoinsPerMin()
                priceTx.text = "" + coins + AppManager.getAppContext().resources.getString(
                    AppR.string.coins_min_label)
            }
            val likeTx = nLayout.findViewById<TextView>(R.id.like_tv)
            if (likeTx != null) {
                likeTx.text = videoCallGirl.likeCount.toString()
            }

            val call_content = nLayout.findViewById<View>(R.id.call_content)
            val videoCallUrl = videoCallGirl.videoCallUrl
            // The preview player is set up only when a call video URL exists.
            // GSYVideoType.setShowType is a static, process-wide setting of the player library.
            if (videoCallUrl != null && videoCallUrl.isNotEmpty()) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                val player_fl = nLayout.findViewById<FrameLayout>(R.id.player_fl)
                val player = nLayout.findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)
                if (player != null) {
                    // The preview is non-interactive, cached while playing, and plays once without
                    // looping.
                    GSYVideoOptionBuilder().setIsTouchWiget(false).setUrl(videoCallUrl)
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setIsTouchWiget(false)
                        .setShowFullAnimation(false)
                        .setNeedShowWifiTip(false)
                        .setNeedLockFull(false)
                        .setLooping(false)
                        .setThumbPlay(false)
                        .setReleaseWhenLossAudio(true)
                        .setGSYVideoProgressListener { progress, currentPosition, secProgress, currentPositionWu -> onCallVideoProgress(progress,currentPosition,secProgress,currentPositionWu)}
                        .build(player)
                    player.playUrlList = arrayListOf(videoCallUrl)
                    player.setVideoAllCallBack(object : VideoStateCallback() {
                        // When the preview is ready, shared audio is muted, the player is shown,
                        // and its container is sized to the card's height. The cast requires
                        // call_content to be a CardView.
                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            AudioPlayer.getInstance().setMute(true)
                            player.visibility = View.VISIBLE
                            player_fl?.visibility=View.VISIBLE
                            player_fl?.layoutParams?.height=(call_content as CardView).height
                        }

                        // After the preview ends, the player and its container are hidden and the
                        // bkIv background image is shown instead.
                        override fun onAutoComplete(url: String?, vararg objects: Any?) {
                            super.onAutoComplete(url, *objects)
                            player.visibility = View.GONE
                            bkIv?.visibility = View.VISIBLE
                            player_fl?.visibility=View.GONE

                        }
                    })

                    // When the player invokes this callback, the background image is hidden so the
                    // video shows through.
                    player.videoExtendCallBack = object : Callback {
                        override fun call() {
                            bkIv?.visibility = View.GONE
                        }
                    }

                }
            }

            // Cancel and close differ: close always records the call as rejected and plays the
            // hang-up sound before checking showFree. Cancel does both only for paid calls.
            nLayout.findViewById<View>(R.id.cancel).setOnClickListener { it1 -> onCallComingCancelClick(videoCallGirl,nLayout,it1)}
            nLayout.findViewById<View>(R.id.close).setOnClickListener { it1 -> showCallComingCloseClick(videoCallGirl,nLayout,it1)  }

            answerBtn.setOnClickListener { it -> onCallComingAnswer(videoCallGirl,visibleAct,it)  }

            val animatorUp = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                0f,
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat()
            ).setDuration(500)
            val animatorDown = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat(),
                0f
            )
                .setDuration(500)
            // The !! throws if the factory returns null. 100 repeats make the wobble run far
            // longer than one cycle.
            val animatorRotate = AnimationFactory.wobble(answerBtn, 1.0f)!!
            animatorRotate.setRepeatCount(100)
            val animatorSet = AnimatorSet()
            // Timeline: slide-in (500 ms) and the wobble start together. The slide-out starts only
            // after the slide-in, every wobble repeat and delayMillis have all finished, so the
            // longest of the three sets how long the invitation stays. The set then ends and
            // hideAfterAnimation runs.
            animatorSet.play(animatorUp).after(animatorRotate).after(animatorDown)
                .after(delayMillis)
            animatorSet.addListener(object: AnimatorListenerAdapter(){
                // A dismiss calls animatorSet.cancel(), and AnimatorSet then also calls
                // onAnimationEnd. This flag keeps that second path from running hideAfterAnimation
                // again after the dialog is already gone.
                private var isCancel=false
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    isCancel=true
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LogUtil.log(ChatMessenger::class.java.simpleName, "onAnimationEnd")
                    if(!isCancel){
                        ThreadUtils.runOnMainThread{
                            hideAfterAnimation()
                        }
                    }
                }
            })

            // avatarList!![0] throws when the list is null or empty. The catch below swallows it,
            // so in that case neither image loads and no dialog is shown.
            try {
                // Background image load; its callback ignores the result.
                AvatarImageCache.getInstance().loadAvatarWithCallback(
                    videoCallGirl.avatarList!![0].url,
                    videoCallGirl.authorId,
                    videoCallGirl.avatarList,
                    bkIv,
                    RequestOptions().transform(BorderTransform(AppManager.getAppContext())).placeholder(R.drawable.show_blur)
                        .diskCacheStrategy(DiskCacheStrategy.ALL),
                    DrawableTransitionOptions().crossFade(),
                    object : AuthorImageLoadListener.ImageLoadCallback {
                        override fun onSuccess() {

                        }

                        override fun onFailure() {

                        }
                    }
                )

                // Icon load; its outcome decides when the invitation appears.
                AvatarImageCache.getInstance().loadAvatarWithCallback(
                    videoCallGirl.avatarList!![0].url,
                    videoCallGirl.authorId,
                    videoCallGirl.avatarList,
                    iconGirl,
                    RequestOptions().transform(BorderTransform(AppManager.getAppContext())).placeholder(R.drawable.girl_blur_round).diskCacheStrategy(DiskCacheStrategy.ALL),
                    DrawableTransitionOptions().crossFade(),
                    object : AuthorImageLoadListener.ImageLoadCallback {
                        override fun onSuccess() {
                            // Both outcomes repeat the foreground and tip check, because the load
                            // may finish after the app has gone to the background.
                            if (CommonConfig.getInstance().isTipEnabled() && AppManager.isAppInForeground()) {
                                showVideoCallDialog(nLayout,animatorSet,videoCallGirl)
                                animatorSet.start()
                                //Sensors
                                trackCallComingSensors(videoCallGirl)
                            }
                        }

                        // On failure, the round placeholder is loaded into the icon 100 ms later,
                        // and the invitation is still shown under the same conditions.
                        override fun onFailure() {
                            ThreadUtils.runOnMainThreadDelayed({
                                loadCircleAvatar(iconGirl)
                            },100)
                            if (CommonConfig.getInstance().isTipEnabled() && AppManager.isAppInForeground()) {
                                showVideoCallDialog(nLayout,animatorSet,videoCallGirl)
                                animatorSet.start()
                                //Sensors
                                trackCallComingSensors(videoCallGirl)
                            }
                        }
                    }
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }
    /**
     * Tracks the invitation being shown. if_charge is 0 for free calls and 1 otherwise; library
     * falls back to "mock" and locale to "".
     */
    private fun trackCallComingSensors(videoCallGirl: Girl){
        var jSONObject = JSONObject()
        try {
            jSONObject.put("if_charge", if (videoCallGirl.showFree) 0 else 1)
            jSONObject.put("task_name", "author_call_pop")
            jSONObject.put("author_id_str", videoCallGirl.authorId)
            if (!TextUtils.isEmpty(videoCallGirl.type)) {
                jSONObject.put("library", videoCallGirl.type)
            } else {
               jSONObject.put("library", "mock")
            }
            jSONObject.put(SensorsKeys.localeKey, videoCallGirl.locale?:"")
            EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.AUTHOR_CALL_POP, jSONObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Puts the round blur placeholder into the icon, circle-cropped, when the real avatar fails to
     * load.
     */
    private fun loadCircleAvatar(iconGirl: ImageView) {
        GlideUtil.getRequestManager(AppManager.getAppContext())
            .load(R.drawable.girl_blur_round).diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transform(CircleCrop()).placeholder(R.drawable.girl_blur_round)
            .into(iconGirl)
    }

    /**
     * Runs when the invitation's animation ends on its own: stops the ringing sound and dismisses
     * the dialog.
     */
    private fun hideAfterAnimation() {
        SoundPlayer.getInstance().pause()
        hideVideoCallDialog()
    }
    /**
     * Close button: records a rejected call and plays the hang-up sound first. Free calls then
     * open a confirmation and leave the invitation up. Paid calls dismiss it after 700 ms and
     * track a hang-up, where if_charge is always 1 in this branch.
     */
    private fun showCallComingCloseClick(videoCallGirl: Girl,nLayout: View,it1: View){
        // dismiss the dialog
        CallHistoryDaoUtils.insertDaoUtils(videoCallGirl,CallNotifications.rejectedCall)
        SoundPlayer.getInstance().playHungUp()
        if(videoCallGirl.showFree){
            showHangUpConfirm(nLayout,videoCallGirl)
        }else{
            ThreadUtils.runOnMainThreadDelayed({
                dismissCallDialogAfterHangUp()
            },700)
            var jSONObject = JSONObject()
            try {
                jSONObject.put("click_name","hang_up")
                jSONObject.put("click_element", "BUTTON")
                jSONObject.put("click_action", "CLOSE")
                jSONObject.put("if_charge", if(videoCallGirl.showFree) 0 else 1)
                jSONObject.put("task_name", "author_call_pop")
                jSONObject.put("author_id_str", videoCallGirl.authorId)
                EventTracker.getInstance().trackClick(jSONObject)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Deferred dismiss used by the close and exit paths.
     */
    private fun dismissCallDialogAfterHangUp() {
        hideVideoCallDialog()
    }

    /**
     * Answer button: tracks the answer with the same library fallback, then moves to the video
     * screen.
     */
    private fun onCallComingAnswer(videoCallGirl: Girl,visibleAct: Activity,it:View){
        // go to the video page, dismiss the dialog
        var jSONObject = JSONObject()
        try {
            jSONObject.put("click_name", "answer")
            jSONObject.put("click_element", "BUTTON")
            jSONObject.put("if_charge", if (videoCallGirl.showFree) 0 else 1)
            jSONObject.put("click_action", "REDIRECT")
            jSONObject.put("task_name", "author_call_pop")
            jSONObject.put("author_id_str", videoCallGirl.authorId)
            if (videoCallGirl.type != null && !TextUtils.isEmpty(videoCallGirl.type)) {
                jSONObject.put("library", videoCallGirl.type)
            } else {
                jSONObject.put("library", "mock")
            }
            EventTracker.getInstance().trackClick(jSONObject)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        openPlayVideoFromCall(videoCallGirl,visibleAct)
    }
    /**
     * Stores the call page values for tracking and builds the video screen Intent from the girl
     * and fixed extras. It stops the ringing and dismisses the invitation before starting the
     * activity.
     */
    private fun openPlayVideoFromCall(videoCallGirl: Girl,visibleAct: Activity){
        SensorsLogTracker.setCountryCache(UserSession.callPrimaryPage)
        SensorsLogTracker.setUdidCache(UserSession.callSecondaryPage)
        SensorsLogTracker.setPrimaryPage(UserSession.callPrimaryPage)
        SensorsLogTracker.setSecondaryPage(UserSession.callSecondaryPage)
        SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage)
        val intent = Intent(visibleAct, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, videoCallGirl)
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.fromKey, "videoCallGirl")
        intent.putExtra(PlayVideoNewActivity.typeKey, if (!TextUtils.isEmpty(videoCallGirl.type)) videoCallGirl.type else "mock")
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        intent.putExtra(PlayVideoNewActivity.authorIdKey, videoCallGirl.authorId)
        intent.putExtra(PlayVideoNewActivity.sourceKey, "pop_up")
        intent.putExtra(PlayVideoNewActivity.udidKey, videoCallGirl.udid)
        intent.putExtra("tanchuang", true)

        SoundPlayer.getInstance().pause()
        hideVideoCallDialog()
        visibleAct.startActivity(intent)


    }
    /**
     * Cancel button: a free call only opens the confirmation, without recording or playing
     * anything. A paid call is recorded as rejected, plays the hang-up sound, is dismissed after
     * 700 ms and is tracked with its library.
     */
    private fun onCallComingCancelClick(videoCallGirl: Girl,nLayout: View,it1: View){
        if(videoCallGirl.showFree){
            showHangUpConfirm(nLayout,videoCallGirl)
        }else{
            // dismiss the dialog
            CallHistoryDaoUtils.insertDaoUtils(videoCallGirl,CallNotifications.rejectedCall)
            SoundPlayer.getInstance().playHungUp()
            ThreadUtils.runOnMainThreadDelayed({
                dismissCallDialogAfterReject()
            },700)
            var jSONObject = JSONObject()
            try {
                jSONObject.put("click_name","hang_up")
                jSONObject.put("click_element", "BUTTON")
                jSONObject.put("click_action", "CLOSE")
                jSONObject.put("task_name", "author_call_pop")
                jSONObject.put("if_charge", if(videoCallGirl.showFree) 0 else 1)
                jSONObject.put("author_id_str", videoCallGirl.authorId)
                if (videoCallGirl.type != null && !TextUtils.isEmpty(videoCallGirl.type)) {
                    jSONObject.put("library", videoCallGirl.type)
                } else {
                    jSONObject.put("library", "mock")
                }
                EventTracker.getInstance().trackClick(jSONObject)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Deferred dismiss for the cancel path of call_coming_v2.
     */
    private fun dismissCallDialogAfterReject() { // dismiss the dialog

        hideVideoCallDialog()
    }
    private fun onCallVideoProgress(progress: Long, currentPosition: Long, secProgress: Long, currentPositionWu: Long) {
    }

    /**
     * Asks whether to hang up a free call, in a non-cancelable dialog on the current activity.
     * "ok" answers through onClickOk and "exit" rejects through onClickExit. Each one dismisses
     * this dialog when done.
     */
    private fun showHangUpConfirm(nLayout: View,videoCallGirl: Girl){
        AppManager.getCurrentActivity()?.let{visibleAct->
            val progressDialog = Dialog(visibleAct, R.style.custom_dialog)
            val dView = LayoutInflater.from(visibleAct).inflate(R.layout.popu_cancel_videocall, null)
            val tipTv = dView.findViewById<View>(R.id.tip) as TextView
            tipTv.text = Html.fromHtml(
                "This is a <b style=\"font-size:200%;color:yellow\">free</b> call from girl. Are you sure to hungup the call?"
            )
            val ok_tv = dView.findViewById<View>(R.id.ok) as TextView
            val exit_tv = dView.findViewById<View>(R.id.exit) as TextView
            ok_tv.setOnClickListener { onClickOk(it, videoCallGirl, progressDialog)  }

            exit_tv.setOnClickListener { onClickExit(it, videoCallGirl, progressDialog)  }
            progressDialog.setCancelable(false)
            progressDialog.setContentView(dView)
            progressDialog.show()
        }
    }

    /**
     * Shows a short tip banner. An empty tip is ignored. There is no throttle and none of the
     * banner gates apply: the view is attached through showFloatingView and animated at once.
     */
    @JvmStatic
    fun showNetworkTip(tip: String) {
        if (tip.isEmpty()) {
            return
        }
        AppManager.getCurrentActivity()?.let{visibleAct ->
            val nLayoutInflater: LayoutInflater = LayoutInflater.from(AppManager.getAppContext())
            val nLayout: View = nLayoutInflater.inflate(R.layout.notification_layout_network, visibleAct.window.decorView as ViewGroup, false)
            nLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(AppManager.getAppContext()), 0, 0)
            nLayout.findViewById<AppCompatTextView>(R.id.msg).text = tip
            val animatorUp = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                0f,
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat()
            ).setDuration(500)
            val animatorDown = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat(),
                0f
            )
                .setDuration(500)

            val animatorSet = AnimatorSet()
            // Fixed timeline: slide-in during 0–500 ms and slide-out from 6000 ms, so the tip is
            // visible for about 6 s before removal.
            animatorSet.play(animatorUp).after(animatorDown).after(6000)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                private fun removeNotification(nLayout: View) {
                    AppManager.removeViewFromCurrent(nLayout)
                }

                // Removal is posted to the main thread; it also runs after a cancel, since
                // AnimatorSet calls onAnimationEnd then as well.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    ThreadUtils.runOnMainThread{
                        removeNotification(nLayout)
                    }
                }
            })
            AppManager.showFloatingView(nLayout)
            animatorSet.start()

        }
    }

    /**
     * Shows a full-screen popup with the given text and an optional link. Empty content is
     * ignored. A link whose path is a party path is dropped while the user is in a multi-room live
     * room.
     */
    fun showNotificationPopup(content: String?, actionUrl: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        AppManager.getCurrentActivity()?.let{visibleAct ->
            if (actionUrl != null && actionUrl.isNotEmpty()) {
                // Uri.getPath returns null for a URL without a path, which matches neither party
                // path.
                val uri = Uri.parse(actionUrl)
                val path = uri.path
                if (isInLiveRoomOfAuthor()) {
                    if (path == RoutePaths.partyPath || path == RoutePaths.partyDetailPath) {
                        return
                    }
                }
            }
            var view = LayoutInflater.from(visibleAct).inflate(R.layout.popup_notification_layout, null)
            val qmuiFullScreenPopup: QMUIFullScreenPopup =
                QMUIPopups.fullScreenPopup(AppManager.getAppContext()).addView(view).animStyle(3)
            val contentTv = view.findViewById<TextView>(R.id.content)
            // The confirm button receives both the link and the popup; the exit button receives
            // only the popup. singleClick wraps both handlers.
            view.findViewById<View>(R.id.ok).singleClick(block = LinkPopupClickListener(actionUrl, qmuiFullScreenPopup))
            view.findViewById<View>(R.id.exit).singleClick(block = PopupDismissClickListener(qmuiFullScreenPopup))
            contentTv.text = content
            // Checked after building the views and before showing, so a popup is never attached to
            // a finishing or destroyed activity. Errors from show are printed and ignored.
            if (visibleAct.isFinishing || visibleAct.isDestroyed) {
                return
            }
            try {
                qmuiFullScreenPopup.show(visibleAct.window.decorView)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dismisses the call invitation if there is a live current activity. With no current activity,
     * or one that is finishing or destroyed, the dialog is left as is and the field keeps its
     * value. Clearing the field happens in the dialog's dismiss listener, not here.
     */
    private fun hideVideoCallDialog() {
        val activity=AppManager.getCurrentActivity()
        LogUtil.log(ChatMessenger::class.java.simpleName,"hideVideoCallDialog CurrentActivity:${activity?.toString()}")
        if (activity==null){
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        try {
            videoCallDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the call layout into a new videoCallDialog on the current activity. It returns early if
     * the activity is finishing or destroyed or if the layout already has a parent. Any previous
     * dialog is dismissed first, and its own listener cancels its animation. The caller starts the
     * animator set whether or not this method showed anything.
     */
    private fun showVideoCallDialog(nLayout: View,animatorSet: AnimatorSet,videoCallGirl:Girl) { // if Video Call Dialog is showing, dismiss it
        AppManager.getCurrentActivity()?.let{visibleAct ->
            if (visibleAct.isFinishing || visibleAct.isDestroyed) {
               return
            }
            if (nLayout.parent != null) {
                return
            }
            try {
                if (videoCallDialog != null) {
                    LogUtil.log(ChatMessenger::class.java.simpleName, "videoCallDialog != null");
                    videoCallDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            videoCallDialog = AppManager.getCurrentActivity()?.let { Dialog(it) }
            videoCallDialog?.setContentView(nLayout)
            videoCallDialog?.getWindow()?.setBackgroundDrawable( null )
            // Width comes from configuration and height fills the screen; the dialog cannot be
            // cancelled with back or an outside touch.
            videoCallDialog?.getWindow()?.attributes?.width = CommonConfig.getInstance().getDialogWidth()
            videoCallDialog?.getWindow()?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            videoCallDialog?.setCancelable(false)

            val player: NoLoadWithDoubleUrlVideo? = nLayout.findViewById(R.id.player)
            // On dismiss: stop the ringing, cancel this invitation's animation, pause the preview,
            // clear the shared field if it still refers to this dialog, and post
            // SWIPE_CARD2_REPLAY.
            videoCallDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                override fun onDismiss(dialog: DialogInterface?) {
                    SoundPlayer.getInstance().pause()
                    animatorSet.cancel()
                    if(player!=null){
                        player.onVideoPause()
                    }
                    if(videoCallDialog.hashCode()==dialog.hashCode()){
                        videoCallDialog=null
                    }
                    RxBus.get().post("SWIPE_CARD2_REPLAY", "")
                }

            })
            // The preview is restarted only when the invitation has a call video URL.
            if (!videoCallGirl.videoCallUrl.isNullOrEmpty()) {
                if (player != null) {
                    player.replayPrepared()
                }
            }
            // Shown before the ringing starts; both run in the same main-thread pass.
            videoCallDialog?.show()
            SoundPlayer.getInstance().playCall()
        }
    }

    /**
     * Transparent variant of showVideoCallDialog with the same early returns and dismiss handling.
     * It uses a transparent window background and no dimming, shows the dialog before the dismiss
     * listener is set, and restarts the preview based on callWindowRes.playUrlList instead of
     * videoCallUrl.
     */
    private fun showTransparentVideoCallDialog(view:View, animatorSet: AnimatorSet,videoCallGirl:Girl) { // if Video Call Dialog is showing, dismiss it
        AppManager.getCurrentActivity()?.let { visibleAct ->
            if (visibleAct.isFinishing || visibleAct.isDestroyed) {
                return
            }
            if (view.parent != null) {
                return
            }
            try {
                if (videoCallDialog != null) {
                    LogUtil.log(ChatMessenger::class.java.simpleName, "videoCallDialog != null");
                    videoCallDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            videoCallDialog = AppManager.getCurrentActivity()?.let { Dialog(it) }
            videoCallDialog?.setContentView(view)
            videoCallDialog?.getWindow()?.setBackgroundDrawableResource(R.color.transparent)
            videoCallDialog?.getWindow()?.attributes?.width = CommonConfig.getInstance().getDialogWidth()
            videoCallDialog?.getWindow()?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            videoCallDialog?.setCancelable(false)

            val lp = videoCallDialog?.window?.attributes
            // A dim amount of 0 keeps the activity behind the dialog at full brightness.
            lp?.dimAmount = 0f
            videoCallDialog?.window?.attributes = lp
            videoCallDialog?.show()

            val player: NoLoadWithDoubleUrlVideo? =view.findViewById(R.id.player)
            videoCallDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    SoundPlayer.getInstance().pause()
                    animatorSet.cancel()
                    if (player != null) {
                        player.onVideoPause()
                    }
                    if (videoCallDialog.hashCode() == dialog.hashCode()) {
                        videoCallDialog = null
                    }
                    RxBus.get().post("SWIPE_CARD2_REPLAY", "")
                }

            })
            if (!videoCallGirl.callWindowRes?.playUrlList.isNullOrEmpty()) {
                if (player != null) {
                    player.replayPrepared()
                }
            }
            SoundPlayer.getInstance().playCall()
        }
    }
    /**
     * Converts the configured call display seconds to milliseconds; for example 8 becomes 8000 ms
     * of delay in the invitation's timeline.
     */
    private fun showCallComingAfterDelay(videoCallGirl: Girl) {
            showCallComingNotification(videoCallGirl,CommonConfig.getInstance().getCallShowSeconds()*1000L)
    }

    /**
     * Entry point for a single pushed message. It runs processNewMessages on the caller's thread
     * and does not filter against newMessages first.
     */
    @JvmStatic
    fun onNewMessage(newMsg: MsgList.ItemList) {
        val tempList = ArrayList<MsgList.ItemList>()
        tempList.add(newMsg)
        processNewMessages(tempList)
    }

    /**
     * Answers from the free-call confirmation. It tracks the answer, opens the video screen with
     * the same extras as openPlayVideoFromCall, then stops the ringing and dismisses the
     * invitation. The activity is started first here. The confirmation is dismissed last, even
     * when there is no current activity and no navigation happens.
     */
    private fun onClickOk(it:View,videoCallGirl: Girl,dialog: Dialog) {
        var jSONObject = JSONObject()
        try {
            jSONObject.put("click_name","answer")
            jSONObject.put("click_element", "BUTTON")
            jSONObject.put("if_charge", if(videoCallGirl.showFree) 0 else 1)
            jSONObject.put("click_action", "REDIRECT")
            jSONObject.put("task_name", "author_call_pop")
            jSONObject.put("author_id_str", videoCallGirl.authorId)
            if (videoCallGirl.type != null && !TextUtils.isEmpty(videoCallGirl.type)) {
                jSONObject.put("library", videoCallGirl.type)
            } else {
                jSONObject.put("library", "mock")
            }
            EventTracker.getInstance().trackClick(jSONObject)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // go to the video page, dismiss the dialog
        AppManager.getCurrentActivity()?.let{activity->
            SensorsLogTracker.setCountryCache(UserSession.callPrimaryPage)
            SensorsLogTracker.setUdidCache(UserSession.callSecondaryPage)
            SensorsLogTracker.setPrimaryPage(UserSession.callPrimaryPage)
            SensorsLogTracker.setSecondaryPage(UserSession.callSecondaryPage)
            SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage)
            val intent = Intent(activity, PlayVideoNewActivity::class.java)
            intent.putExtra(PlayVideoNewActivity.girlKey, videoCallGirl)
            intent.putExtra(PlayVideoNewActivity.positionKey, -1)
            intent.putExtra(PlayVideoNewActivity.fromKey, "videoCallGirl")
            intent.putExtra(PlayVideoNewActivity.typeKey, if (!TextUtils.isEmpty(videoCallGirl.type)) videoCallGirl.type else "mock")
            intent.putExtra(PlayVideoNewActivity.genderKey, "female")
            intent.putExtra(PlayVideoNewActivity.authorIdKey, videoCallGirl.authorId)
            intent.putExtra(PlayVideoNewActivity.sourceKey, "pop_up")
            intent.putExtra(PlayVideoNewActivity.udidKey, videoCallGirl.udid)
            intent.putExtra("tanchuang", true)
            activity.startActivity(intent)
            SoundPlayer.getInstance().pause()
            hideVideoCallDialog()
        }
        dialog.dismiss()
    }
    /**
     * Rejects from the free-call confirmation. It records the call as rejected and plays the
     * hang-up sound, dismisses the invitation after 700 ms, tracks a hang-up without a library
     * field, and closes the confirmation.
     */
    private fun onClickExit(it:View,videoCallGirl: Girl,dialog: Dialog) {
        CallHistoryDaoUtils.insertDaoUtils(videoCallGirl,CallNotifications.rejectedCall)
        SoundPlayer.getInstance().playHungUp()
        ThreadUtils.runOnMainThreadDelayed({
            dismissCallDialogAfterHangUp()
        },700)
        var jSONObject = JSONObject()
        try {
            jSONObject.put("click_name", "hang_up")
            jSONObject.put("click_element", "BUTTON")
            jSONObject.put("click_action", "CLOSE")
            jSONObject.put("if_charge", if(videoCallGirl.showFree) 0 else 1)
            jSONObject.put("task_name", "author_call_pop")
            jSONObject.put("author_id_str", videoCallGirl.authorId)
            EventTracker.getInstance().trackClick(jSONObject)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        dialog.dismiss()
    }

    /**
     * Handles one message poll. likeMeCount is stored on the caller's thread; everything else runs
     * on a network thread. The first message's user, or failing that the first liker, is cached
     * and posted as NEW_GIRL_INFO. Likers already seen are filtered out and recorded. Then exactly
     * one of three outcomes follows: a call invitation, a like banner for the first new liker, or
     * message processing.
     */
    @JvmStatic
    fun onNewMessagesReceived(
        newMsgList: ArrayList<MsgList.ItemList>,
        likeMeList: ArrayList<Girl>,
        receivedNewGirl: Girl?,
        likeMeCount: Int
    ) {
        likeMeList.size
        this.likeMeCount = likeMeCount
        ThreadUtils.runOnNetworkThread {
            if (newMsgList.size > 0) {
                val msg = newMsgList[0]
                if (msg.user != null) {
                    // A new Girl is built from the message user's id and nickname; udid and a
                    // copied avatar list are added when present.
                    val u = Girl(msg.user.id, msg.user.nickname)
                    if (msg.user.udid != null && !TextUtils.isEmpty(msg.user.udid)) {
                        u.udid = msg.user.udid
                    }
                    if (msg.user.avatarList != null && msg.user.avatarList.size > 0) {
                        u.avatarList = ArrayList<Girl.AvatarBean>(msg.user.avatarList)
                    }
                    // A null, empty or "0" author id falls back to the udid before it is cached.
                    if (u.authorId == null || TextUtils.isEmpty(u.authorId) || "0" == u.authorId) {
                        u.authorId = u.udid
                    }
                    // The chosen author id and avatar list are saved through SpUtils under the
                    // lastSetVideo keys before NEW_GIRL_INFO is posted.
                    SpUtils.getInstance().putString(CacheKeys.CacheKeyHolder.lastSetVideoAudId, u.authorId)
                    SpUtils.getInstance().putList(CacheKeys.CacheKeyHolder.lastSetVideoAvatarList, u.avatarList)
                    RxBus.get().post("NEW_GIRL_INFO", u)
                }
            } else if (likeMeList.size > 0) {
                // The liker object itself is used and may have its authorId changed in place.
                val u = likeMeList[0]
                if (u.authorId == null || TextUtils.isEmpty(u.authorId) || "0" == u.authorId) {
                    u.authorId = u.udid
                }
                SpUtils.getInstance().putString(CacheKeys.CacheKeyHolder.lastSetVideoAudId, u.authorId)
                SpUtils.getInstance().putList(CacheKeys.CacheKeyHolder.lastSetVideoAvatarList, u.avatarList)
                RxBus.get().post("NEW_GIRL_INFO", u)
            }

            //4.去除已展示数据
            // Removes already-shown likers from the caller's list in place, using the items'
            // equals. Any failure is ignored, and the list is then used as is.
            try { likeMeList.removeAll(likedGirls)
            }catch (e:Throwable){ }
            // Only likers not in likedGirls remain here; they are copied, then recorded so later
            // polls skip them.
            var newGirls = ArrayList(likeMeList)

            // 5 加入已点亮的新女孩index
            try {
                synchronized(likedGirls) {
                    likedGirls.addAll(newGirls)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while recording likers is printed and reported to Bugly, and
                // processing continues.
                CrashReport.postCatchedException(e)
            }
           // 6 展示新女孩
            if (receivedNewGirl != null && !CommonConfig.getInstance().isVideoCallBlocked() &&
                !CommonConfig.getInstance().isBlockedGirl(receivedNewGirl)
            ) {
                // A call invitation takes priority. When receivedNewGirl is present and neither
                // call blocking nor a block on her applies, this poll shows no like or message
                // banner, and its messages are not added to newMessages.
                ToastUtil.showDebug("received videocall")
                ThreadUtils.runOnMainThread{
                    showCallComingAfterDelay(receivedNewGirl)
                }
                return@runOnNetworkThread
            }
            val luckGirls = newGirls
            if (!luckGirls.isNullOrEmpty()) {
                // Only the first new liker gets a banner, but all of them were already recorded in
                // likedGirls, so the rest are never shown by later polls.
                for (luckGirl in luckGirls) {
                    showLuckGirl(luckGirl)
                    break
                }
                //5.重新标记一下新信息
                try {newMsgList.removeAll(newMessages)
                }catch (e:Throwable){
                }
                // When a like banner was shown, the unseen messages are recorded without a banner,
                // so later polls filter them out.
                val newMessageList=ArrayList(newMsgList)
                synchronized(newMessages){
                    newMessages.addAll(newMessageList)
                }
                return@runOnNetworkThread
            }else{
                try {newMsgList.removeAll(newMessages)
                }catch (e:Throwable){
                }
                // Only messages not already in newMessages (by equals) reach processNewMessages,
                // which records them and may show a banner.
                processNewMessages(newMsgList)
            }
        }
    }

    /**
     * Returns the live list itself, so callers see later additions and their changes affect the
     * filtering of likers.
     */
    fun getLikedGirls(): ArrayList<Girl>{
        return likedGirls
    }

    /**
     * Counts the likers accumulated in likedGirls; the likeMeCount field set from each poll is
     * separate.
     */
    fun getLikeMeCount():Int{
        return likedGirls.size
    }

    /**
     * Looks for the first LiveRoomActivity in AppManager.activityStack order. The result is true
     * only if that instance is in multRoom mode; any later instances are not checked.
     */
    fun isInLiveRoomOfAuthor(): Boolean {
        var inNewPartyPlaceRoom = false
        for (act in AppManager.activityStack) {
            if (act is LiveRoomActivity) {
                if (act.getRoomMode() == RoomModeKeys.multRoom) {
                    inNewPartyPlaceRoom = true
                }
                break
            }
        }
        return inNewPartyPlaceRoom
    }
    /**
     * Finishes only the first LiveRoomActivity found in stack order.
     */
    fun finishLiveRoomActivities() {
        for (act in AppManager.activityStack) {
            if (act is LiveRoomActivity) {
                act.finish()
                break
            }
        }
    }


    private fun onMatchVideoProgress(progress: Long, currentPosition: Long, secProgress: Long, currentPositionWu: Long) {


    }
    /**
     * Variant of showCallComingNotification using the call_coming_matchx layout, with the same
     * identity normalisation and gates. It shows name, area and the free badge, but no age,
     * description, tags, price or like count. The preview comes from callWindowRes.playUrlList[0]
     * and toggles the icon instead of a background image. A single avatar load onto the icon, with
     * a blur placeholder and no border, opens the dialog through showTransparentVideoCallDialog.
     */
    @JvmStatic
    fun showTransparentCallComingNotification(videoCallGirl: Girl,delayMillis: Long){
        // As in the other variant, this is set before any check and silences banners for 10 s.
        lastCallTime=System.currentTimeMillis()
        AppManager.getCurrentActivity()?.let { visibleAct ->

            if (videoCallGirl.authorId == null || TextUtils.isEmpty(videoCallGirl.authorId)) {
                videoCallGirl.authorId = videoCallGirl.udid
            }
            if (videoCallGirl.udid == null || TextUtils.isEmpty(videoCallGirl.udid)) {
                videoCallGirl.udid = videoCallGirl.authorId
            }
            if (CommonConfig.getInstance().isCallTipDisabled()) {
                return
            }
            val inhibitTipTail = CommonConfig.getInstance().inhibitTipTail
            if ("default" == inhibitTipTail) {
                return
            }
            if (inhibitTipTail.isNotEmpty() && videoCallGirl.udid == inhibitTipTail) {
                return
            }
            if (inhibitTipTail.isNotEmpty() && !CommonConfig.getInstance().isTipEnabled()) {
                return
            }
            if (visibleAct is PayWebActivity) {
                return
            }
            if (visibleAct is PayActivity) {
                return
            }

            // skip while the last call was less than a minute ago
            if (CommonConfig.getInstance().getLastCallTime() + 60000 > System.currentTimeMillis()) {
                return
            }

            // 创建自定义布局
            val nLayoutInflater: LayoutInflater = LayoutInflater.from(AppManager.getAppContext())
            val nLayout: View = nLayoutInflater.inflate(R.layout.call_coming_matchx, null, false)
            val iconGirl = nLayout.findViewById<ImageView>(R.id.icon)
            val nTx = nLayout.findViewById<TextView>(R.id.name)
            nTx.text = videoCallGirl.nickname
             //locale
            val locale=nLayout.findViewById<TextView>(R.id.girl_area)
            locale.text=CountryNameResolver.resolveCountryName(videoCallGirl.locale,videoCallGirl.authorId)
            val line = nLayout.findViewById<View>(R.id.line)
            val freeTv=nLayout.findViewById<ImageView>(R.id.isFree)
            freeTv.visibility=if(videoCallGirl.showFree)View.VISIBLE else View.INVISIBLE
            // The spacer view is sized to the status bar height so the layout starts below it.
            line.layoutParams.height = StatusBarUtil.getStatusBarHeight(visibleAct)

            val callWindow=videoCallGirl.callWindowRes
            if (callWindow!=null) {
                val playUrlList = callWindow.playUrlList
                // The preview is set up only when callWindowRes exists and its URL list is
                // non-empty; only the first URL is played.
                if (!playUrlList.isNullOrEmpty()) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                    val player_fl = nLayout.findViewById<FrameLayout>(R.id.player_fl)
                    val player = nLayout.findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)
                    if (player != null) {
                        GSYVideoOptionBuilder().setIsTouchWiget(false).setUrl(callWindow.playUrlList[0])
                            .setCacheWithPlay(true)
                            .setRotateViewAuto(false)
                            .setLockLand(false)
                            .setIsTouchWiget(false)
                            .setShowFullAnimation(false)
                            .setNeedShowWifiTip(false)
                            .setNeedLockFull(false)
                            .setLooping(false)
                            .setThumbPlay(false)
                            .setReleaseWhenLossAudio(true)
                            .setGSYVideoProgressListener { progress, currentPosition, secProgress, currentPositionWu -> onMatchVideoProgress(progress,currentPosition,secProgress,currentPositionWu)}
                            .build(player)
                        player.playUrlList = arrayListOf(callWindow.playUrlList[0])
                        player.setVideoAllCallBack(object : VideoStateCallback() {
                            override fun onPrepared(url: String?, vararg objects: Any?) {
                                super.onPrepared(url, *objects)
                                AudioPlayer.getInstance().setMute(true)
                                player.visibility = View.VISIBLE
                                player_fl?.visibility=View.VISIBLE
                            }

                            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                                super.onAutoComplete(url, *objects)
                                player.visibility = View.GONE
                                // After the preview ends, the avatar icon takes its place again.
                                iconGirl?.visibility = View.VISIBLE
                                player_fl?.visibility=View.GONE

                            }
                        })

                        player.videoExtendCallBack = object : Callback {
                            override fun call() {
                                // INVISIBLE keeps the icon's space while the video covers it.
                                iconGirl?.visibility = View.INVISIBLE
                            }
                        }

                    }
                }
            }
            val answerBtn = nLayout.findViewById<ImageView>(R.id.video_call)
            // This layout wires only cancel and answer; there is no close handler here.
            nLayout.findViewById<View>(R.id.cancel).setOnClickListener {
                    it -> onMatchCancelClick(videoCallGirl,nLayout,it)

            }
            answerBtn.setOnClickListener { it -> onMatchAnswerClick(videoCallGirl,visibleAct,it)  }

            val animatorUp = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                0f,
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat()
            ).setDuration(500)
            val animatorDown = ObjectAnimator.ofFloat(
                nLayout,
                "translationY",
                -AutoSizeUtils.dp2px(AppManager.getAppContext(), 80f)
                    .toFloat(),
                0f
            )
                .setDuration(500)
            val animatorRotate = AnimationFactory.wobble(answerBtn, 1.0f)!!
            animatorRotate.setRepeatCount(100)
            val animatorSet = AnimatorSet()
            // Same timeline as the other variant: slide-out waits for the slide-in, all wobble
            // repeats and delayMillis.
            animatorSet
                .play(animatorUp)
                .after(animatorRotate)
                .after(
                    animatorDown
                )
                .after(
                    delayMillis
                )
            animatorSet.addListener(object: AnimatorListenerAdapter(){
                private var isCancel=false
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    isCancel=true
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LogUtil.log(ChatMessenger::class.java.simpleName, "onAnimationEnd")
                    if(!isCancel){
                        ThreadUtils.runOnMainThread{
                           hideAfterAnimation()
                        }
                    }
                }
            })

            try {
                // A null or empty avatar list throws here; the catch swallows it and no dialog is
                // shown.
                AvatarImageCache.getInstance().loadAvatarWithCallback(
                    videoCallGirl.avatarList!![0].url,
                    videoCallGirl.authorId,
                    videoCallGirl.avatarList,
                    iconGirl,
                    RequestOptions().placeholder(R.drawable.show_blur).diskCacheStrategy(DiskCacheStrategy.ALL),
                    DrawableTransitionOptions().crossFade(),
                    object : AuthorImageLoadListener.ImageLoadCallback {
                        override fun onSuccess() {
                            if (CommonConfig.getInstance().isTipEnabled() && AppManager.isAppInForeground()) {
                                showTransparentVideoCallDialog(nLayout,animatorSet,videoCallGirl)
                                animatorSet.start()
                                //Sensors
                                trackCallComingSensors(videoCallGirl)
                            }
                        }

                        // On failure, the blur placeholder is set 100 ms later and the invitation
                        // is still shown if tips are enabled and the app is in the foreground.
                        override fun onFailure() {
                                ThreadUtils.runOnMainThreadDelayed({
                                    loadBlurAvatar(iconGirl)
                                },100)
                            if (CommonConfig.getInstance().isTipEnabled() && AppManager.isAppInForeground()) {
                                showTransparentVideoCallDialog(nLayout,animatorSet,videoCallGirl)
                                animatorSet.start()
                                //Sensors
                                trackCallComingSensors(videoCallGirl)
                            }
                        }
                    }
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Puts the blur placeholder into the icon, without cropping, when the avatar fails to load.
     */
    private fun loadBlurAvatar(iconGirl: ImageView) {
        GlideUtil.getRequestManager(AppManager.getAppContext())
            .load(R.drawable.show_blur).diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .placeholder(R.drawable.show_blur)
            .into(iconGirl)
    }

    /**
     * Cancel for the transparent invitation. Free calls get the hang-up confirmation. Paid calls
     * are recorded as rejected, play the hang-up sound, are dismissed after 700 ms and are tracked
     * with the library fallback.
     */
    private fun onMatchCancelClick(videoCallGirl: Girl,nLayout:View,it1:View){
        if(videoCallGirl.showFree){
            showHangUpConfirm(nLayout,videoCallGirl)
        }else{
            CallHistoryDaoUtils.insertDaoUtils(videoCallGirl,CallNotifications.rejectedCall)
            SoundPlayer.getInstance().playHungUp()
            ThreadUtils.runOnMainThreadDelayed({
                dismissCallDialogAfterCancel()
            },700)
            var jSONObject = JSONObject()
            try {
                jSONObject.put("click_name", "hang_up")
                jSONObject.put("click_element", "BUTTON")
                jSONObject.put("click_action", "CLOSE")
                jSONObject.put("task_name", "author_call_pop")
                jSONObject.put("if_charge", if(videoCallGirl.showFree) 0 else 1)
                jSONObject.put("author_id_str", videoCallGirl.authorId)
                if (videoCallGirl.type != null && !TextUtils.isEmpty(videoCallGirl.type)) {
                    jSONObject.put("library", videoCallGirl.type)
                } else {
                    jSONObject.put("library", "mock")
                }

                EventTracker.getInstance().trackClick(jSONObject)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Deferred dismiss for the transparent invitation's cancel path.
     */
    private fun dismissCallDialogAfterCancel() { // dismiss the dialog

        hideVideoCallDialog()
    }
    /**
     * Answer for the transparent invitation: the same tracking and navigation as
     * onCallComingAnswer.
     */
    private fun onMatchAnswerClick(videoCallGirl: Girl,visibleAct: Activity,it:View){
        // go to the video page, dismiss the dialog
        var jSONObject = JSONObject()
        try {
            jSONObject.put("click_name", "answer")
            jSONObject.put("click_element", "BUTTON")
            jSONObject.put("if_charge", if (videoCallGirl.showFree) 0 else 1)
            jSONObject.put("click_action", "REDIRECT")
            jSONObject.put("task_name", "author_call_pop")
            jSONObject.put("author_id_str", videoCallGirl.authorId)
            if (videoCallGirl.type != null && !TextUtils.isEmpty(videoCallGirl.type)) {
                jSONObject.put("library", videoCallGirl.type)
            } else {
                jSONObject.put("library", "mock")
            }
            EventTracker.getInstance().trackClick(jSONObject)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        openPlayVideoFromCall(videoCallGirl,visibleAct)

    }
}
