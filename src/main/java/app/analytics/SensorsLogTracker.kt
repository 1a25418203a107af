/*
 * Builds a JSON property object for each analytics action and hands it to EventTracker through
 * trackEvent with a named event, trackClick, or trackTask with a task constant. Callers keep
 * navigation context in the page fields through their setters. logConsume falls back to the
 * primary, secondary and tertiary pages when a consumption record lacks its trigger or previous
 * page. logGiftSend and logLuckyGiftTrigger fill a ConsumeLogModel and send it through logConsume,
 * which also reports gift spending to FirebaseAnalyticsUtil. The page fields and the goods-report
 * timestamp are shared mutable state on a single object, and the code does not synchronise them.
 */
package app.analytics

import app.constants.CallStatusConfig
import app.constants.ChatActionKeys
import app.constants.GiftMenuKeys
import app.constants.UserTypes
import app.constants.VideoSwipeEvents
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.LogUtil
import com.example.config.TimeFormatter
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.log.umeng.log.SensorsLogSender.Events
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import org.json.JSONException
import org.json.JSONObject

object SensorsLogTracker {
    /**
     * Returns the object itself, so code that goes through instance and code that names
     * SensorsLogTracker directly read and write the same fields.
     */
    val instance: SensorsLogTracker get() = this

    private const val TAG = "SensorLogCommon"

    /**
     * The JvmName renames are required. Without them the generated accessors
     * getUdidCache/setUdidCache(String) would have the same JVM signatures as the explicit
     * functions below, because String and String? erase to the same type.
     */
    @get:JvmName("udidCacheValue") @set:JvmName("udidCacheAssign")
    var udidCache: String = ""
    @get:JvmName("countryCacheValue") @set:JvmName("countryCacheAssign")
    var countryCache: String = ""

    /**
     * The three page levels are read by resolveTriggerPage and resolvePreviousPage. For call-type
     * channels each resolver reads one level deeper than for other channels.
     */
    @get:JvmName("primaryPageValue") @set:JvmName("primaryPageAssign")
    var primaryPage: String = ""

    @get:JvmName("secondaryPageValue") @set:JvmName("secondaryPageAssign")
    var secondaryPage: String = ""

    @get:JvmName("tertiaryPageValue") @set:JvmName("tertiaryPageAssign")
    var tertiaryPage: String = ""

    @get:JvmName("feedbackResultValue") @set:JvmName("feedbackResultAssign")
    var feedbackResult: String = ""

    @get:JvmName("momentPageValue") @set:JvmName("momentPageAssign")
    var momentPage: String = ""

    // Function forms of the fields above, and the pages of the last move between screens.
    fun setUdidCache(value: String?) { udidCache = value ?: "" }
    /**
     * Every setter here turns null into an empty string, so these fields never hold null.
     */
    fun setCountryCache(value: String?) { countryCache = value ?: "" }
    fun getCountryCache(): String = countryCache
    fun setPrimaryPage(value: String?) { primaryPage = value ?: "" }
    fun getPrimaryPage(): String = primaryPage
    fun setSecondaryPage(value: String?) { secondaryPage = value ?: "" }
    fun getSecondaryPage(): String = secondaryPage
    fun setTertiaryPage(value: String?) { tertiaryPage = value ?: "" }
    fun getTertiaryPage(): String = tertiaryPage
    fun setFeedbackResult(value: String?) { feedbackResult = value ?: "" }
    fun setMomentPage(value: String?) { momentPage = value ?: "" }
    fun getMomentPage(): String = momentPage

    /**
     * A second set of navigation context. It is private and reached only through the setters and
     * readers that follow.
     */
    private var current = ""
    private var source = ""
    private var sourceSub = ""
    private var target = ""
    private var from = ""
    private var to = ""
    private var refer = ""
    private var entry = ""
    private var page = ""
    private var pageElement = ""
    fun setCurrentPage(value: String?) { current = value ?: "" }
    fun currentPage(): String = current
    /**
     * Returns the same field as currentPage(); both names read current.
     */
    fun getCurrentPage(): String = current
    fun setSourcePage(value: String?) { source = value ?: "" }
    fun sourcePage(): String = source
    fun setSourceSubPage(value: String?) { sourceSub = value ?: "" }
    /**
     * Returns the value stored by setSourceSubPage.
     */
    fun sourceModule(): String = sourceSub
    fun setTargetPage(value: String?) { target = value ?: "" }
    private var currentDetail = ""
    private var targetDetail = ""
    /** The part of the current / target page, e.g. buy_vip on the match page. */
    fun setCurrentPageDetail(value: String?) { currentDetail = value ?: "" }
    fun setTargetPageDetail(value: String?) { targetDetail = value ?: "" }
    fun setFromPage(value: String?) { from = value ?: "" }
    fun setToPage(value: String?) { to = value ?: "" }
    fun setReferPage(value: String?) { refer = value ?: "" }
    fun setEntryPage(value: String?) { entry = value ?: "" }
    fun setPage(value: String?) { page = value ?: "" }
    fun setPageElement(value: String?) { pageElement = value ?: "" }

    /**
     * The caller chooses the event. The author id comes from bean.authorId, or from bean.udid when
     * that is null or empty. If bean is null, both the author id and the country are sent as empty
     * strings.
     */
    fun logClickEvent(pageUrl: String, bean: Girl?, clickName: String, clickElement: String, clickAction: String, events: Events) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            // An empty clickName leaves the key out of the properties entirely, rather than
            // sending an empty value.
            if (clickName.isNotEmpty()) {
                properties.put(SensorsKeys.clickName, clickName)
            }
            properties.put(SensorsKeys.clickElement, clickElement)
            properties.put(SensorsKeys.clickAction, clickAction)
            val girlUdid = bean?.authorId
            if (!girlUdid.isNullOrEmpty()) {
                properties.put(SensorsKeys.authorId, girlUdid)
            } else {
                properties.put(SensorsKeys.authorId, bean?.udid ?: "")
            }
            properties.put(SensorsKeys.country, bean?.locale ?: "")
            EventTracker.instance.trackEvent(events, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a block click with a fixed name, element and action. It goes through trackClick, so no
     * event name is passed.
     */
    fun logBlockClick(pageUrl: String, girlUdid: String, girlCountry: String, function: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.clickName, ClickNameConfig.block)
            properties.put(SensorsKeys.clickElement, SensorsLogConst.ClickElement.BUTTON.name)
            properties.put(SensorsKeys.clickAction, SensorsLogConst.ClickAction.BLOCK.name)
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, girlUdid)
            properties.put(SensorsKeys.country, girlCountry)
            properties.put(SensorsKeys.function, function)
            EventTracker.instance.trackClick(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a moment-sending result under the send_moment event.
     */
    fun logSendMoment(taskResult: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.taskResult, taskResult)
            EventTracker.instance.trackEvent(Events.send_moment, properties)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a like click through trackClick. The author id is taken directly from the bean, with
     * no udid fallback as in logClickEvent.
     */
    fun logLikeClick(bean: Girl, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.clickElement, SensorsLogConst.ClickElement.BUTTON.name)
            properties.put(SensorsKeys.clickName, ClickNameConfig.like)
            properties.put(SensorsKeys.clickAction, SensorsLogConst.ClickAction.LIKE.name)
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, bean.authorId)
            properties.put(SensorsKeys.country, bean.locale ?: "")
            EventTracker.instance.trackClick(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports under the PLAYER_NEW task with the result already stored on the Girl.
     * logPlayerDuration reports under the same task.
     */
    fun logPlayerNew(girl: Girl, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, girl.authorId)
            properties.put(SensorsKeys.taskResult, girl.taskResult)
            EventTracker.instance.trackTask(SensorsLogConst.Tasks.PLAYER_NEW, properties)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logPlayerDuration(girl: Girl, pageUrl: String, startTime: Long) {
        // startTime is in epoch milliseconds. Calls that never connected or were missed
        // report zero, however long they rang.
        var duration = System.currentTimeMillis() - startTime
        // Example: a call started 42,000 ms ago with a missed result is sent with duration 0, not
        // 42.
        if (CallStatusConfig.notConnected == girl.taskResult || CallStatusConfig.missed == girl.taskResult) {
            duration = 0
        }
        // The debug log prints whole seconds, matching the value sent below.
        LogUtil.logError(TAG, "${duration / 1000} ～ ${girl.taskResult}")
        val properties = JSONObject()
        try {
            // Uses literal key strings instead of SensorsKeys constants. Any renamed key has to be
            // changed in both places.
            properties.put("page_url", pageUrl)
            // Integer division truncates: 59,999 ms is sent as 59 and 999 ms as 0.
            properties.put("duration_time", duration / 1000)
            properties.put("author_id_str", girl.authorId)
            // The video_id cases are: "-1" for a non-video entry, "0" for a video with a null or
            // empty resource list, and otherwise the id of the first resource.
            if (girl.video) {
                val mediaBeans = girl.resourceList
                if (mediaBeans.isNullOrEmpty()) {
                    properties.put("video_id", "0")
                }
                else {
                    properties.put("video_id", mediaBeans[0].id)
                }
            }
            else {
                properties.put("video_id", "-1")
            }
            properties.put("task_result", girl.taskResult)
            properties.put(SensorsKeys.country, girl.locale)
            EventTracker.instance.trackTask(SensorsLogConst.Tasks.PLAYER_NEW, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a skip as a button REDIRECT under the click_skip event.
     */
    fun logClickSkip(girl: Girl, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.clickElement, SensorsLogConst.ClickElement.BUTTON.name)
            properties.put(SensorsKeys.clickAction, SensorsLogConst.ClickAction.REDIRECT.name)
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, girl.authorId)
            properties.put(SensorsKeys.country, girl.locale ?: "")
            EventTracker.instance.trackEvent(Events.click_skip, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like logClickEvent, but the author id and country are given directly and the element
     * and action are fixed as button REDIRECT.
     */
    fun logClickRedirect(pageUrl: String, authorID: String, authorCountry: String, clickName: String, events: Events) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            if (clickName.isNotEmpty()) {
                properties.put(SensorsKeys.clickName, clickName)
            }
            properties.put(SensorsKeys.clickElement, SensorsLogConst.ClickElement.BUTTON.name)
            properties.put(SensorsKeys.clickAction, SensorsLogConst.ClickAction.REDIRECT.name)
            properties.put(SensorsKeys.authorId, authorID)
            properties.put(SensorsKeys.country, authorCountry)
            EventTracker.instance.trackEvent(events, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The duration is sent exactly as given, with no unit conversion (unlike logPlayerDuration).
     */
    fun logLoadSwipeVideo(mediaBean: Girl, pageUrl: String, duration: Long) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, mediaBean.authorId)
            properties.put(SensorsKeys.country, mediaBean.locale)
            properties.put(SensorsKeys.taskResult, mediaBean.taskResult)
            properties.put(SensorsKeys.duration, duration)
            EventTracker.instance.trackEvent(Events.load_swipevideo, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a consumption task built from the model. When the channel is the gift channel, it then
     * also reports the amount to Firebase.
     */
    fun logConsume(consumeLogModel : ConsumeLogModel)
    {
        val properties = JSONObject()
        try
        {
            properties.put(SensorsKeys.authorId, consumeLogModel.girlUdid)
            properties.put(SensorsKeys.girlCountry, consumeLogModel.girlCountry)
            properties.put(SensorsKeys.sourceChannel, consumeLogModel.source_channel)
            properties.put(SensorsKeys.function, consumeLogModel.function)
            properties.put(SensorsKeys.num, consumeLogModel.num)

            // Example: for a videoCall record with no trigger_page or previous_page, secondaryPage
            // becomes the trigger page and tertiaryPage the previous page. For any other channel,
            // primaryPage and secondaryPage are used.
            if (consumeLogModel.trigger_page.isNullOrEmpty()) {
                properties.put(SensorsKeys.triggerPage, resolveTriggerPage(consumeLogModel.source_channel))
            } else {
                properties.put(SensorsKeys.triggerPage, consumeLogModel.trigger_page)
            }

            if (consumeLogModel.previous_page.isNullOrEmpty()) {
                properties.put(SensorsKeys.previousPage, resolvePreviousPage(consumeLogModel.source_channel))
            } else {
                properties.put(SensorsKeys.previousPage, consumeLogModel.previous_page)
            }

            properties.put(SensorsKeys.cgLibrary, consumeLogModel.cgLibrary)
            // Only two channels add an entrance type. Gift takes giftSendEntranceType and
            // videoChatMatchCoins takes pageUrlParameter. Every other channel sends no entrance
            // key.
            when {
                consumeLogModel.source_channel == ChatActionKeys.gift -> {
                    properties.put(SensorsKeys.giftSendEntranceType, consumeLogModel.giftSendEntranceType)
                }
                consumeLogModel.source_channel == ChatActionKeys.videoChatMatchCoins -> {
                    properties.put(SensorsKeys.giftSendEntranceType, consumeLogModel.pageUrlParameter)
                }
            }
            // The model's library value is written under both the videoCallType key and the
            // library key.
            properties.put(SensorsKeys.videoCallType, consumeLogModel.library)
            properties.put(SensorsKeys.library, consumeLogModel.library)
            EventTracker.instance.trackTask(SensorsLogConst.Tasks.consumption, properties)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        // This sits outside the try block, so the Firebase spend is logged even when building or
        // sending the sensors event threw.
        if (consumeLogModel.source_channel == ChatActionKeys.gift) {
            FirebaseAnalyticsUtil.logGiftSpend(consumeLogModel.num)
        }
    }

    /**
     * Example: videoCall or liveChatGirl returns secondaryPage. Any other channel, including an
     * empty string, returns primaryPage.
     */
    fun resolveTriggerPage(sourceChannel: String): String = when (sourceChannel) {
        ChatActionKeys.videoCall -> secondaryPage
        ChatActionKeys.liveChatGirl -> secondaryPage
        else -> primaryPage
    }

    /**
     * Sits one level below resolveTriggerPage for the same channel, so the previous page is the
     * one before the trigger page.
     */
    fun resolvePreviousPage(sourceChannel: String): String = when (sourceChannel) {
        ChatActionKeys.videoCall -> tertiaryPage
        ChatActionKeys.liveChatGirl -> tertiaryPage
        else -> secondaryPage
    }

    /**
     * Both pages are filled in here, so logConsume applies its fallbacks only if
     * PageConfig.currentPage() or pageUrl is empty. The trigger page comes from PageConfig, not
     * from this object's current field. The author fields keep the model's defaults.
     */
    fun logLuckyGiftTrigger(lampCount: Int, pageUrl: String) {
        val consumeLogModel = ConsumeLogModel().apply {
            this.source_channel = ChatActionKeys.turnOnLamp
            this.num = lampCount
            this.function = VideoSwipeEvents.other
            this.trigger_page = PageConfig.currentPage()
            this.previous_page = pageUrl
        }
        logConsume(consumeLogModel)
    }

    /**
     * Sends a single function property under whatever event the caller names.
     */
    fun logFunctionEvent(source: String, events: Events) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.function, source)
            EventTracker.instance.trackEvent(events, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the DeepLinkLaunch event with an empty property object.
     */
    fun logDeepLinkLaunch() {
        val properties = JSONObject()
        try {
            EventTracker.instance.trackEvent(Events.DeepLinkLaunch, properties)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records that a moment message was shown for the given author.
     */
    fun logMomentMessageShow(authorId: String, authorCountry: String, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.authorId, authorId)
            properties.put(SensorsKeys.country, authorCountry)
            EventTracker.instance.trackEvent(Events.moment_message_show, properties)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The entrance type is always GiftEntranceConfig.giftEntrance, whatever screen the click came
     * from.
     */
    fun logSkillGiftClick(pageUrl: String, authorId: String, authorCountry: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, pageUrl)
            properties.put(SensorsKeys.giftSendEntranceType, GiftEntranceConfig.giftEntrance)
            properties.put(SensorsKeys.clickElement, SensorsLogConst.ClickElement.BUTTON.name)
            properties.put(SensorsKeys.clickAction, SensorsLogConst.ClickAction.REDIRECT.name)
            properties.put(SensorsKeys.authorId, authorId)
            properties.put(SensorsKeys.country, authorCountry)
            EventTracker.instance.trackEvent(Events.click_skill_gift, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The page URL key carries the lucky gift page name. The pageUrl argument is sent as the
     * previous page, and the trigger page is read from PageConfig.
     */
    fun logLuckyGiftPageShow(luckyGiftPageName: String, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, luckyGiftPageName)
            properties.put(SensorsKeys.triggerPage, PageConfig.currentPage())
            properties.put(SensorsKeys.previousPage, pageUrl)
            EventTracker.instance.trackEvent(Events.LuckyGift_pageshow, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same page layout as logLuckyGiftPageShow. pageName is sent under the function key
     * and the payment message under msg.
     */
    fun logLuckyGiftClick(luckyGiftPayMsg: String, luckyGiftPageName: String, pageName: String, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.pageUrl, luckyGiftPageName)
            properties.put(SensorsKeys.msg, luckyGiftPayMsg)
            properties.put(SensorsKeys.function, pageName)
            properties.put(SensorsKeys.triggerPage, PageConfig.currentPage())
            properties.put(SensorsKeys.previousPage, pageUrl)
            EventTracker.instance.trackEvent(Events.click_open_luckygift, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The gift's coin count becomes num, which logConsume sends to the consumption task and also
     * passes to Firebase because the channel is the gift channel.
     */
    fun logGiftSend(girl: Girl, giftModel: GiftModel) {
        val consumeLogModel = ConsumeLogModel()
        consumeLogModel.girlUdid = girl.authorId ?: ""
        consumeLogModel.girlCountry = girl.locale ?: ""
        consumeLogModel.source_channel = ChatActionKeys.gift
        consumeLogModel.num = giftModel.coins
        consumeLogModel.function = VideoSwipeEvents.other

        // A gift from the gift menu takes the fixed entrance. Otherwise a non-normal giftType is
        // used as the entrance. A normal gift from elsewhere keeps the model's default.
        if (giftModel.giftSource == GiftMenuKeys.giftMenu) {
            consumeLogModel.giftSendEntranceType = GiftEntranceConfig.giftEntrance
        } else if (giftModel.giftType != UserTypes.normal) {
            consumeLogModel.giftSendEntranceType = giftModel.giftType
        }

        logConsume(consumeLogModel)
    }

    /** A match rating (0 bad, 5 good) given to a girl after a free match call. */
    fun trackGirlRate(girlId: String, trackFrom: String, trackType: String, matchId: String, rate: Int) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.authorId, girlId)
            properties.put("source", trackFrom)
            properties.put(SensorsKeys.function, trackType)
            properties.put("match_id", matchId)
            // The rating is converted to a string and sent under the task result key.
            properties.put(SensorsKeys.taskResult, rate.toString())
            EventTracker.instance.trackTask(SensorsLogConst.Tasks.CHATGIRL_RATING, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts at 0, so the first report after launch always passes the throttle.
     */
    private var lastGoodsLogTime = 0L
    fun logGoodsNotExist(goodsId: String) {
        // Reports are throttled: nothing is sent again until the interval has passed
        if (System.currentTimeMillis() - lastGoodsLogTime < TimeFormatter.getFiveMinutesMillis()) {
            return
        }
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.goodsId, goodsId)
            EventTracker.instance.trackTask(SensorsLogConst.Tasks.goods_not_exist, properties)
            // The timestamp is updated only after trackTask returns. If sending throws, the window
            // stays open and the next call tries again. Example: a report sent at t blocks calls
            // at t+4 min, and the next report goes out once the interval from TimeFormatter has
            // elapsed.
            lastGoodsLogTime = System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records that the free-call feedback popup was shown, together with the call type.
     */
    fun logFreecallFeedbackPop(girlUdid: String, girlCountry: String, function: String, videoCallType: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.authorId, girlUdid)
            properties.put(SensorsKeys.country, girlCountry)
            properties.put(SensorsKeys.function, function)
            properties.put(SensorsKeys.videoCallType, videoCallType)
            EventTracker.instance.trackEvent(Events.freecall_feedback_pop, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logRoomFailure(roomid: String, task_result: String, fail_reason: String) {
    }

    /**
     * The integer callType is sent under the video call type key. The trigger page comes from
     * PageConfig and the previous page from pageUrl.
     */
    fun logTurnOnLamp(msg: String, function: String, callType: Int, num: Int, pageUrl: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.msg, msg)
            properties.put(SensorsKeys.function, function)
            properties.put(SensorsKeys.videoCallType, callType)
            properties.put(SensorsKeys.num, num)
            properties.put(SensorsKeys.triggerPage, PageConfig.currentPage())
            properties.put(SensorsKeys.previousPage, pageUrl)
            EventTracker.instance.trackEvent(Events.turn_on_lamp, properties)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every click field and the page URL are literal strings. Only JSONException is caught, so an
     * exception thrown inside trackClick reaches the caller.
     */
    fun logCancelConnecting(girlId: String, sourceChannel: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.clickName, "cancel")
            properties.put(SensorsKeys.clickElement, "BUTTON")
            properties.put(SensorsKeys.clickAction, "CLOSE")
            properties.put("page_url", "connecting")
            properties.put("source_channel", sourceChannel)
            properties.put("author_id_str", girlId)
            EventTracker.instance.trackClick(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends matchX_ongoing with no properties. Any exception is swallowed without being printed.
     */
    fun logMatchXOngoing() {
        val properties = JSONObject()
        try {
            EventTracker.instance.trackEvent(Events.matchX_ongoing, properties)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Identical to logCancelConnecting except for the got_it click name. It has the same
     * JSONException-only catch.
     */
    fun logGotItConnecting(girlId: String, sourceChannel: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.clickName, "got_it")
            properties.put(SensorsKeys.clickElement, "BUTTON")
            properties.put(SensorsKeys.clickAction, "CLOSE")
            properties.put("page_url", "connecting")
            properties.put("source_channel", sourceChannel)
            properties.put("author_id_str", girlId)
            EventTracker.instance.trackClick(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Any exception from sending matchX_transition is swallowed silently.
     */
    fun logMatchXTransition(girlId: String, country: String) {
        val properties = JSONObject()
        try {
            properties.put(SensorsKeys.authorId, girlId)
            properties.put(SensorsKeys.country, country)
            EventTracker.instance.trackEvent(Events.matchX_transition, properties)
        } catch (e: java.lang.Exception) {
        }
    }

    fun logFreecallFeedbackSubmit(
        girlUdid: String, girlCountry: String, function: String, videoCallType: String, feedbackType: Int
    ) {
        val properties = JSONObject()
        try {
            // The task result holds the str value of the submit_freecall_feedback task constant,
            // while the event itself is click_freecall_feedback.
            properties.put(SensorsKeys.freecallTaskResult, SensorsLogConst.Tasks.submit_freecall_feedback.str)
            properties.put(SensorsKeys.authorId, girlUdid)
            properties.put(SensorsKeys.country, girlCountry)
            properties.put(SensorsKeys.function, function)
            properties.put(SensorsKeys.videoCallType, videoCallType)
            properties.put(SensorsKeys.feedbackType, feedbackType)
            EventTracker.instance.trackEvent(Events.click_freecall_feedback, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
