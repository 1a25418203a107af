/*
 * Runs one chat conversation with the peer in authorId. It shows stored messages first and then
 * keeps polling the server for the latest ones. loadHistory(type, reset) reads rows from the
 * ChatItem DAO on the disk thread and shows the recent ones. It then works out the free-message
 * count on the main thread, starts the polling timer and fetches once. Each server batch goes
 * through onHistoryLoaded and handleMessageList, which store rows and hand them to the view with
 * time separators. Sending a text, gift or block message updates the same shared state:
 * currentItem, currentChatId, lastMsgId, offset and remainingMsgNum. showTip must set authorId
 * before any load, because every query, preference key and request uses it.
 */
package com.example.other.play

import app.analytics.GiftNames
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.MsgList
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.example.config.model.util.GreenDaoManager
import com.hwangjr.rxbus.RxBus
import app.constants.ChatActionKeys
import app.constants.CoinGiftKeys
import constants.Consts
import app.constants.GiftMenuKeys
import app.constants.GreetingKeys
import app.constants.IntCodes
import app.constants.OpenTag
import app.constants.UserTypes
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.network.ApiManager
import app.constants.VipFeatureKeys
import com.example.config.PayUtils

class ChatDetailPresenter(
    private val repository: GirlCacheHolder,
    private val view: ChatPresenter,
) : ChatView {

    companion object {
        private var initialized: Boolean = false
    }

    /**
     * Latest item of the open chat. setCurrentItem also pushes it to the view, but a reset in
     * loadLocalMessages clears it without telling the view.
     */
    private var currentItem: ChatItem? = null

    private val chatItemDao: ChatItemDao
    /**
     * Every stored row for authorId from the most recent local load; it is cleared and refilled
     * each time.
     */
    private val cachedItems = ArrayList<ChatItem>()

    /**
     * Peer of the open chat. Set by showTip and used as the key for DAO queries, preference files
     * and server requests.
     */
    private var authorId: String = ""
    private var authorType: String = ""

    private val hourGapMillis = 3600000L
    private val minuteGapMillis = 60000L
    private val fiveMinuteGapMillis = 300000L

    /**
     * Messages currently on screen, with no separators. Later batches are filtered against it
     * through ChatItem equality; loadLocalMessages replaces the whole list under the presenter
     * lock.
     */
    private var displayedItems: ArrayList<ChatItem> = arrayListOf()
    /**
     * Chat id sent with each fetch. Every change except a reset is mirrored into
     * CommonConfig.setChatId.
     */
    private var currentChatId = 0
    /**
     * Volatile because the disk-thread task clears it while callers on other threads read it.
     */
    @Volatile
    private var isLoading = false
    /**
     * Send time of the last separator inserted. Because it starts at 0, the first message of the
     * first batch always gets a separator.
     */
    private var lastTimelineTime: Long = 0
    /**
     * Id of the newest message known. It is sent as a fetch parameter, and handleMessageList uses
     * the value 0 to pick its first-batch path.
     */
    private var lastMsgId: Long = 0
    /**
     * True when a batch's newest id is lower than the previous lastMsgId; passed through to the
     * view's append and show calls.
     */
    private var isNewerBatch: Boolean = false
    private var hasMessages: Boolean = false
    private var isDestroyed: Boolean = false
    /**
     * Free messages left. Each change is posted on RxBus under REMAIN_MSG_TIME.
     */
    private var remainingMsgNum = 0
    /**
     * Holds the one delayed fetch; it is disposed before a new one is scheduled.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Count of server messages kept so far, sent as the paging offset. It grows only by what
     * handleMessageList retains.
     */
    private var offset = 0
    /** Cached from preferences at construction time */
    private var storedCount: Int = 0

    /**
     * Every outgoing message passed to addChatItem or removeChatItem, in call order.
     */
    private val pendingItems = ArrayList<ChatItem>()

    /**
     * Set in init and cleared on the first non-empty later batch that handleMessageList appends.
     */
    private var isFirstLoad: Boolean = false

    private val tag = "chatDetail"

    /**
     * Stores the item and notifies the view only when it is non-null. isA carries sayHello for
     * server batches and false for local or sent items.
     */
    private fun setCurrentItem(item: ChatItem?, isA: Boolean?) {
        currentItem = item
        item?.let { view.onChatItemUpdated(it, isA) }
    }

    /**
     * Returns the other party of a message: toId when fromId is this device, fromId otherwise. A
     * null item gives an empty id. Example: fromId equals the device id and toId is "42", so the
     * result is "42".
     */
    private fun getPeerId(item: ChatItem?): String {
        var peerId = ""
        item?.let { peerId = if (it.fromId == DeviceId.getDeviceId()) it.toId else it.fromId }
        return peerId
    }

    /**
     * Synchronized on the presenter, the same lock loadLocalMessages uses when it swaps
     * displayedItems, so a batch cannot interleave with that swap. The branch depends on lastMsgId
     * at call time, and both callers set it from the batch's first id just before calling.
     */
    @Synchronized
    private fun handleMessageList(list: ArrayList<ChatItem>) {
        // An explicit iterator lets the loop remove this device's own messages while walking the
        // list.
        val iterator = list.iterator()
        val isFirstBatch = (lastMsgId == 0L)
        if (!isFirstBatch) {
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Only peer messages are stored here. Own messages are kept out of the list and
                // are not re-stored.
                if (item.fromId != DeviceId.getDeviceId()) {
                    item.dbAuthorId = authorId
                    chatItemDao.insertOrReplace(item)
                } else {
                    iterator.remove()
                }
            }
            // Drops messages already on screen, then reverses the list because the server puts the
            // newest first. Example: 20 received, 5 own and 3 already shown leaves 12, so offset
            // grows by 12.
            list.removeAll(displayedItems)
            list.reverse()
            offset += list.size
            if (list.size > 0) {
                displayedItems.addAll(list)
                // Both branches make the same view call; this one also clears isFirstLoad on the
                // first non-empty append.
                if (isFirstLoad) {
                    isFirstLoad = false
                    view.appendChatItems(list, isNewerBatch)
                } else {
                    view.appendChatItems(list, isNewerBatch)
                }
            }
            hasMessages = list.size > 0
        } else {
            // In the first-batch path every item is stored, including this device's own, and
            // nothing is checked against displayedItems.
            list.reverse()
            for (item in list) {
                item.dbAuthorId = authorId
                chatItemDao.insertOrReplace(item)
            }
            offset += list.size
            if (list.size > 0) {
                // Timeline separators are inserted before messages that are far apart in time
                val appendList = ArrayList<ChatItem>()
                val serverTime = System.currentTimeMillis()
                val itemCount = list.size
                for (idx in 0 until itemCount) {
                    // The first matching arm wins, and all three arms do the same thing, so a
                    // separator appears whenever the gap passes one minute. The gap is measured
                    // from the last separator, not from the previous message. Example: last
                    // separator at 10:00:00, message at 10:00:50 gets none; at 10:02:00 the gap is
                    // 120000 ms, so one is added and the mark moves there.
                    when {
                        list[idx].sendTime - lastTimelineTime >= hourGapMillis -> {
                            val timelineItem = ChatItem()
                            timelineItem.msgType = "timeline"
                            // The separator carries the raw send time in milliseconds as text.
                            timelineItem.content = list[idx].sendTime.toString()
                            appendList.add(timelineItem)
                            lastTimelineTime = list[idx].sendTime
                        }
                        list[idx].sendTime - lastTimelineTime > fiveMinuteGapMillis -> {
                            val timelineItem = ChatItem()
                            timelineItem.msgType = "timeline"
                            timelineItem.content = list[idx].sendTime.toString()
                            appendList.add(timelineItem)
                            lastTimelineTime = list[idx].sendTime
                        }
                        list[idx].sendTime - lastTimelineTime > minuteGapMillis -> {
                            val timelineItem = ChatItem()
                            timelineItem.msgType = "timeline"
                            timelineItem.content = list[idx].sendTime.toString()
                            appendList.add(timelineItem)
                            lastTimelineTime = list[idx].sendTime
                        }
                    }
                    // Separators go only to appendList, so displayedItems holds real messages
                    // only.
                    appendList.add(list[idx])
                    displayedItems.add(list[idx])
                }
                view.showHistoryItems(appendList, isNewerBatch)
            }
            hasMessages = list.size > 0
        }
    }

    /**
     * Runs on an io thread. It decrements the pending count and schedules the next poll before
     * handling the data, so polling goes on whatever this batch contains.
     */
    private fun onHistoryLoaded(data: HistoryListModel) {
        pendingRequests--
        scheduleHistoryRefresh()
        if (data.itemList.size > 0) {
            val peerId = this.getPeerId(data.itemList[0])
            val prevLastMsgId = lastMsgId
            // Only a batch whose first message belongs to the open chat is rendered. A batch for
            // another peer is just stored under that peer.
            if (peerId == authorId) {
                currentChatId = data.itemList[0].chatId
                CommonConfig.instance.setChatId(currentChatId.toLong())
                lastMsgId = data.itemList[0].id.toLong()
                // Example: previous lastMsgId 500 and new first id 480 gives true.
                isNewerBatch = lastMsgId < prevLastMsgId
                setCurrentItem(data.itemList[0], data.sayHello)
                this.handleMessageList(ArrayList(data.itemList))
            } else {
                for (item in ArrayList(data.itemList)) {
                    item.dbAuthorId = peerId
                    chatItemDao.insertOrReplace(item)
                }
            }
            // Both branches record the first item's id and index in preferences, keyed by that
            // batch's peer.
            SpUtils.getFileInstance(Consts.LAST_MSG_ID_PREFIX).putLong(peerId, data.itemList[0].id.toLong())
            SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(peerId, data.itemList[0].index ?: 0L)
        } else {
            // An empty batch re-sends the current item to the view, or reports loading finished
            // when there is none.
            currentItem?.let { view.onChatItemUpdated(it, data.sayHello) } ?: view.onLoadFinished(data.sayHello)
        }
        // The free count is always replaced by the server value.
        remainingMsgNum = data.remainingMsgNum
        RxBus.get().post("REMAIN_MSG_TIME", remainingMsgNum.toString())
        val latestContent = data.latestContent
        if (latestContent != null) {
            val chatItem: ChatItem? = currentItem
            // Only a text current item passes its translation on. The text's JSON content fills
            // translateStr when the item has none. A parse failure is logged, and the existing
            // translateStr is still copied to latestContent.
            if (chatItem != null && chatItem.msgType == "text") {
                if (!chatItem.content.isNullOrEmpty()) {
                    try {
                        val chatContent = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                            chatItem.content,
                            ChatContentModel::class.java
                        )
                        if (chatItem.translateStr.isNullOrEmpty() && !chatContent.translateStr.isNullOrEmpty()) {
                            chatItem.translateStr = chatContent.translateStr
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        LogUtil.logErrorThrowable("msg_error", chatItem.content, ex)
                    }
                }
                latestContent.setTranslateStr(chatItem.translateStr)
            }
            CommonConfig.instance.saveLatestContent(latestContent)
        }
    }

    private var pendingRequests = 0

    // Loads the history once more after the configured delay
    private fun scheduleHistoryRefresh() {
        // pendingRequests goes up once per scheduled load and down when a load completes or fails,
        // so at most two loads are outstanding. A failed load also schedules the next one, so
        // polling continues.
        if (pendingRequests > 1) return
        // After dismiss, no new fetch is scheduled.
        if (this.isDestroyed) return
        // A configured delay of zero or less falls back to 5 seconds.
        val delaySeconds = CommonConfig.instance.getHistoryPollSeconds().let { if (it <= 0) 5 else it }
        pendingRequests++
        timerDisposable?.dispose()
        // intervalRange with count 1 emits once after the delay, so the map runs loadHistory()
        // exactly once. Disposing the previous timer cancels a fetch that has not fired yet.
        timerDisposable = Observable.intervalRange(0L, 1L, delaySeconds * 1L, 100L, TimeUnit.SECONDS)
            .map { this.loadHistory() }
            .take(1L).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe {
            }
    }

    /**
     * Calls made while a local load is running are ignored. isLoading clears when
     * loadLocalMessages returns, which can be before the main-thread part it posts has run.
     */
    override fun loadHistory(type: String, reset: Boolean) {
        if (isLoading) return
        isLoading = true
        ThreadUtils.runOnDiskThread {
            loadLocalMessages(type, reset)
            isLoading = false
        }
    }

    /**
     * Reset clears the chat id, lastMsgId and current item, so the next fetch starts from nothing.
     * The query takes rows for authorId whose SendStatus is not IntCodes.two, in ascending id
     * order.
     */
    private fun loadLocalMessages(type: String, reset: Boolean) {
        val userInfo = CommonConfig.instance.getUserChatInfo() ?: CommonConfig.instance.loadUserChatInfo()
        if (reset) {
            currentChatId = 0
            lastMsgId = 0L
            currentItem = null
        }
        val now = System.currentTimeMillis()
        val minutesBack = CommonConfig.instance.getLocalMsgMinutes()
        // Start of the display window. Example: 30 minutes gives now minus 1,800,000 ms.
        val since = now - minutesBack * 60 * 1000L
        val query = chatItemDao.queryBuilder().where(
            ChatItemDao.Properties.DbAuthorId.eq(authorId),
            ChatItemDao.Properties.SendStatus.notEq(IntCodes.two)
        ).orderAsc(ChatItemDao.Properties.Id).build()
        LogUtil.logDebug("test_time_", "current$now,lastHour:$since")
        cachedItems.clear()
        val allItems = ArrayList(query.list())
        cachedItems.addAll(allItems)
        if (allItems.size > 0) {
            val lastItem = allItems[allItems.size - 1]
            currentChatId = lastItem.chatId
            CommonConfig.instance.setChatId(currentChatId.toLong())
            // The stored last id takes priority; only a missing value, read as 0, falls back to
            // the last row's id.
            lastMsgId = SpUtils.getFileInstance(Consts.LAST_MSG_ID_PREFIX).getLong(authorId, 0L)
            if (lastMsgId == 0L) {
                lastMsgId = lastItem.id.toLong()
            }
            setCurrentItem(lastItem, false)
            SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(authorId, lastItem.index ?: 0L)
        }
        val localList = ArrayList<ChatItem>()
        val itemCount = this.cachedItems.size
        for (i in 0 until itemCount) {
            if (this.cachedItems[i].sendTime >= since) localList.add(this.cachedItems[i])
        }
        synchronized(this) {
            // The list is replaced rather than cleared, so a list handed to the view earlier is
            // not changed.
            displayedItems = localList
            if (displayedItems.isNotEmpty()) view.showChatItems(displayedItems)
        }
        // The free count is the configured free number minus how many fe_data entries equal
        // authorId. Example: free 3, fe_data ["a","b","a"] and authorId "a" gives 1. With no user
        // info the count stays as it was.
        ThreadUtils.runOnMainThread {
            if (userInfo != null) {
                LogUtil.logError("---", "authorId=$authorId")
                val feDataList = userInfo.fe_data
                if (feDataList == null) {
                    remainingMsgNum = CommonConfig.instance.getFreeMsgNum()
                } else if (!feDataList.contains(authorId)) {
                    remainingMsgNum = CommonConfig.instance.getFreeMsgNum()
                } else {
                    val total = CommonConfig.instance.getFreeMsgNum()
                    var matchCount = 0
                    for (feItem in feDataList) {
                        if (feItem == authorId) {
                            matchCount++
                        }
                    }
                    remainingMsgNum = total - matchCount
                }
            }
            // Starts the timer and also fetches right away; that fetch's completion schedules a
            // further poll too.
            scheduleHistoryRefresh()
            loadHistory()
        }
    }

    /**
     * Stops future scheduling only. A timer already set and requests in flight still run.
     */
    override fun dismiss() {
        isDestroyed = true
    }

    /**
     * Requests up to 20 messages from offset, with the current chat id, lastMsgId and peer. The
     * result is handled on an io thread. A failure also decrements the pending count and
     * reschedules.
     */
    fun loadHistory() {
        ApiManager.fetchLatestMessages(
            offset,
            20,
            currentChatId,
            lastMsgId,
            authorId
        ).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({ historyData -> onHistoryLoaded(historyData) }, { error ->
            error.printStackTrace()
            pendingRequests--
            scheduleHistoryRefresh()
        })
    }

    /**
     * Tags the message to the open chat and shows it at once, then sends it. On code 0 it copies
     * the server id onto the local message and stores the server row under its peer. The reply
     * becomes current only when that peer is the open chat. The free count drops only while above
     * zero.
     */
    override fun addChatItem(msg: ChatItem) {
        msg.dbAuthorId = authorId
        pendingItems.add(msg)
        view.onChatItemRead(msg, true)
        ApiManager.sendMessage(
            msg.content ?: "", msg.msgType, authorId,
            "", ""
        ).subscribe({ response ->
            if (response.code == 0) {
                val peerId = this.getPeerId(response.data)
                response.data.dbAuthorId = peerId
                LogUtil.logInfo(tag, "send msg id:" + response.data.id)
                msg.id = response.data.id
                ThreadUtils.runOnDiskThread {
                    chatItemDao.insertOrReplace(response.data)
                }
                SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(peerId, response.data.index ?: 0L)
                if (peerId == authorId) {
                    setCurrentItem(response.data, false)
                    currentChatId = response.data.chatId
                    CommonConfig.instance.setChatId(currentChatId.toLong())
                }
                if (remainingMsgNum > 0) {
                    remainingMsgNum -= 1
                    RxBus.get().post("REMAIN_MSG_TIME", remainingMsgNum.toString())
                }
            }
        }, { error -> error.printStackTrace() })
    }

    /**
     * Asks the config to auto-reply in the current chat, passing the view's consume log.
     */
    fun triggerAutoReply() {
        CommonConfig.instance.autoReply(
            currentChatId, authorId,
            view.getConsumeLog()
        )
    }

    /**
     * Same send flow as addChatItem. The auto-reply check runs before the decrement, so it fires
     * only when the count was already 0. Example: remaining 1, the check fails and the count drops
     * to 0; the next send triggers the auto-reply.
     */
    override fun removeChatItem(msg: ChatItem) {
        msg.dbAuthorId = authorId
        pendingItems.add(msg)
        view.onChatItemRead(msg, true)
        ApiManager.sendMessage(
            msg.content ?: "", msg.msgType, authorId,
            "", ""
        ).subscribe({ response ->
            if (response.code == 0) {
                val peerId = this.getPeerId(response.data)
                response.data.dbAuthorId = peerId
                LogUtil.logInfo(tag, "send msg id:" + response.data.id)
                msg.id = response.data.id
                ThreadUtils.runOnDiskThread {
                    chatItemDao.insertOrReplace(response.data)
                }

                val cfg = CommonConfig.instance
                if (!PayUtils.hasVipPrivilege(VipFeatureKeys.unlimitedMsg) && remainingMsgNum == 0) {
                    triggerAutoReply()
                }
                if (remainingMsgNum > 0) {
                    remainingMsgNum -= 1
                    RxBus.get().post("REMAIN_MSG_TIME", remainingMsgNum.toString())
                }

                SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(peerId, response.data.index ?: 0L)

                if (peerId == authorId) {
                    setCurrentItem(response.data, false)
                    currentChatId = response.data.chatId
                    cfg.setChatId(currentChatId.toLong())
                }
            }
        }, { error -> error.printStackTrace() })
    }

    /**
     * Profile set by showGirlInfo and read by finishRefresh. When it is null, the entry's user
     * fields are null and the age is 0.
     */
    private var girl: Girl? = null

    /**
     * The total price is the unit coins times the count, for example 50 × 3 = 150. A coin-cost
     * gift over the balance shows a toast and the coin-purchase state, then stops. Otherwise it
     * builds a pending gift item whose content is the gift's JSON. Both success paths end in
     * updateGiftItem.
     */
    override fun sendGift(
        authorId: String,
        authorType: String,
        gift: GiftModel,
        giftNum: Int,
        lotteryId: Long,
        isOffer: Boolean,
        callId: String,
        onResult: ((Boolean) -> Unit)?,
        option: String
    ) {
        val priceTotal = gift.coins * giftNum
        if (CommonConfig.instance.getCoins() < priceTotal
            && gift.costType == CoinGiftKeys.coins) {
            ToastUtil.show2("No coins")
            view.showLiveState("coinsBuyGift", 1, true, false, false)
            return
        }

        val pendingItem = ChatItem()
        pendingItem.fromId = "-1"
        pendingItem.msgType = "gift"
        pendingItem.sendTime = System.currentTimeMillis()
        pendingItem.dbAuthorId = authorId
        pendingItem.chatId = currentChatId

        // This sets the count on the caller's gift model before serializing it.
        gift.giftNum = giftNum
        pendingItem.content = CommonConfig.instance.gson?.toJson(gift)

        if (gift.giftType == UserTypes.lucky) {
            // Lucky gifts always request a count of 1 through launchLuckyPlay.
            ApiManager.api.launchLuckyPlay(gift.id.toInt(), 1, authorId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ body ->
                    val msgItem = body.messageBean
                    // A response without a message bean counts as a failure; only offers get the
                    // false callback.
                    if (msgItem != null) {
                        // The coins the lamp won join the balance; updateGiftItem then takes its price.
                        CommonConfig.instance.coins += body.awardCoins ?: 0
                        updateGiftItem(pendingItem, msgItem, gift, priceTotal, lotteryId, isOffer, callId, onResult, option)
                    } else {
                        ToastUtil.show2("Send gift failed")
                        if (isOffer) onResult?.invoke(false)
                    }

                    // The lamp event is logged for every successful response, with or without a
                    // message.
                    SensorsLogTracker.logTurnOnLamp(
                        OpenTag.open1, gift.name ?: "",
                        body.luckyOrderCount ?: 0, gift.coins,
                        UserSession.getFrom()
                    )
                }, { e ->
                    ToastUtil.show2("Send gift failed")
                    e.printStackTrace()
                    if (isOffer) onResult?.invoke(false)
                }, {}, {})
        } else {
            // A non-zero code or null data gives neither a toast nor a callback; only a request
            // error shows the failure toast.
            ApiManager.sendMessage(
                pendingItem.content ?: "", pendingItem.msgType,
                authorId, "", ""
            )
                .subscribe({ resp ->
                    if (resp.code == 0) {
                        if (resp.data != null) {
                            updateGiftItem(pendingItem, resp.data, gift, priceTotal, lotteryId, isOffer, callId, onResult, option)
                        }
                    }
                }, { e ->
                    ToastUtil.show2("Send gift failed")
                    e.printStackTrace()
                })
        }
    }

    /**
     * Sends one unit, relying on the defaults of sendGift's remaining parameters.
     */
    override fun sendGiftToUser(authorId: String, authorType: String, gift: GiftModel) {
        sendGift(authorId, authorType, gift, 1)
    }

    /**
     * Copies realLuckyGiftIds from the server's gift JSON onto the local gift model. For coin-cost
     * gifts it deducts the price, posts the new balance and logs the spend. The entrance type is
     * skillGift for gift-menu gifts, or else the gift type unless it is normal.
     */
    private fun updateGiftItem(
        pendingItem: ChatItem, msg: ChatItem, gift: GiftModel,
        priceTotal: Int, lotteryId: Long, isOffer: Boolean,
        callId: String, onResult: ((Boolean) -> Unit)?, option: String?
    ) {
        val cfg = CommonConfig.instance
        val resultGift = cfg.gson!!.fromJson<GiftModel>(msg.content, GiftModel::class.java)
        gift.realLuckyGiftIds = resultGift.realLuckyGiftIds
        if (gift.costType == CoinGiftKeys.coins) {
            cfg.deductCoins(priceTotal)
            RxBus.get().post("UPDATE_TASK", cfg.getCoins().toString())
            val logModel = view.getConsumeLog()
            logModel.num = priceTotal
            logModel.source_channel = ChatActionKeys.gift
            if (gift.giftSource == GiftMenuKeys.giftMenu) {
                logModel.giftSendEntranceType = GiftNames.skillGift
            } else {
                if (gift.giftType != UserTypes.normal) {
                    logModel.giftSendEntranceType = gift.giftType
                }
            }
            SensorsLogTracker.logConsume(logModel)
        }
        pendingItem.id = msg.id
        // This uses the presenter's own authorId field, not the authorId passed to
        // sendGift, so the stored row and the index pref are keyed to the open chat.
        msg.dbAuthorId = authorId
        pendingItem.content = msg.content
        view.onChatItemRead(pendingItem, true)
        ThreadUtils.runOnDiskThread {
            chatItemDao.insertOrReplace(msg)
        }
        val msgIndex = msg.index
        SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(authorId, msgIndex)
        setCurrentItem(msg, false)
        currentChatId = msg.chatId
        cfg.setChatId(currentChatId.toLong())
        // Later separators are measured from the gift's send time.
        lastTimelineTime = msg.sendTime
        view.onGiftSent(gift)
        // Only an offer goes on to confirm the lottery choice.
        if (isOffer) {
            verifyPayment(lotteryId, callId, onResult ?: {}, gift.id.toString(), option ?: "")
        }
    }

    /**
     * Builds an icon message whose content is hello text, then sends it through removeChatItem. It
     * therefore counts against free messages and can trigger the auto-reply.
     */
    override fun blockUser(page_url: String) {
        val blockMsg = ChatItem()
        blockMsg.msgType = "icon"
        blockMsg.fromId = "-1"

        val content = ChatContentModel()
        content.setType("text")
        content.setText(GreetingKeys.hello)
        content.name = GreetingKeys.hello

        val parsed = CommonConfig.instance.gson?.toJson(content)
        blockMsg.setContentModel(content)
        blockMsg.content = parsed

        removeChatItem(blockMsg)
    }

    /**
     * Records the follow locally and also sends the like to the server.
     */
    override fun followUser(id: String) {
        CommonConfig.instance.addFollow(id)
        ApiManager.likeGirlAndNotify(id)
    }

    override fun showGirlInfo(girl: Girl) {
        this.girl = girl
    }

    /**
     * Fills a conversation-list entry from the chat item and the stored profile, with index and
     * unread set to 0, and posts it as UPDATE_MSG_LIST_ITEM.
     */
    private fun finishRefresh(msgItem: MsgList.ItemList, chatItem: ChatItem, contentModel: ChatContentModel?) {
        msgItem.setIndex(0)
        msgItem.setMsgId(chatItem.id.toLong())
        msgItem.setChatId(chatItem.chatId)
        msgItem.setLastMsgFromUid(chatItem.fromId)
        msgItem.setSendTime(chatItem.sendTime)
        msgItem.setType(contentModel?.type ?: "")
        msgItem.setUnread(0)
        // A new User is attached first so the getUser calls below have an object to fill.
        msgItem.setUser(MsgList.ItemList.User())

        val user = msgItem.getUser()
        val girl = girl
        user.setNickname(girl?.nickname)

        msgItem.getUser().setAvatarList(this.girl?.avatarList)
        msgItem.getUser().setId(this.girl?.authorId)
        msgItem.getUser().setType(this.girl?.type)
        msgItem.getUser().setAge(this.girl?.age ?: 0)
        msgItem.getUser().setLocale(this.girl?.locale)
        RxBus.get().post("UPDATE_MSG_LIST_ITEM", msgItem)
    }

    /**
     * Builds a list summary of the current item and does nothing when there is none. Text and
     * other types use the parsed text or an empty string; image, video and video call get fixed
     * placeholders.
     */
    override fun refreshHistory() {
        val chatItem = currentItem
        if (chatItem != null) {
            val contentModel: ChatContentModel? = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                chatItem.content,
                ChatContentModel::class.java
            )
            val itemList = MsgList.ItemList()
            when (chatItem.msgType) {
                "text" -> {
                    var content = contentModel?.text
                    if (content == null) {
                        content = ""
                    }
                    itemList.setContent(content)
                    // msgType is always "text" in this arm, so only translateStr decides whether
                    // the translation is added.
                    if (chatItem.msgType != "text" || chatItem.translateStr == null) {
                        finishRefresh(itemList, chatItem, contentModel)
                        return
                    } else {
                        itemList.setTranslateStr(chatItem.translateStr)
                        finishRefresh(itemList, chatItem, contentModel)
                        return
                    }
                }
                "image" -> {
                    itemList.setContent("[image]")
                    finishRefresh(itemList, chatItem, contentModel)
                }
                "video" -> {
                    itemList.setContent("[video]")
                    finishRefresh(itemList, chatItem, contentModel)
                }
                "videoCall" -> {
                    itemList.setContent("[video call]")
                    finishRefresh(itemList, chatItem, contentModel)
                }
                else -> {
                    var content = contentModel?.text
                    if (content == null) {
                        content = ""
                    }
                    itemList.setContent(content)
                    finishRefresh(itemList, chatItem, contentModel)
                }
            }
        }
    }

    /**
     * Sets the open chat's peer; it must run before any load or send.
     */
    override fun showTip(auId: String) {
        this.authorId = auId
    }

    /**
     * A coin result for the open chat triggers a refetch. For another chat it updates that chat,
     * with null coins treated as 0.
     */
    override fun showCoinResult(oid: String, coins: Int?) {
        if (oid == authorId) {
            loadHistory()
        } else {
            CommonConfig.instance.updateOtherChat(oid, coins ?: 0, false)
        }
    }

    /**
     * Handles a history batch the same way onHistoryLoaded does, but without scheduling or
     * latest-content handling. An empty batch with no current item reports loading finished.
     */
    override fun showHistory(days: String, version: Int, data: HistoryListModel) {
        when {
            data.itemList.size > 0 -> {
                val peerId = this.getPeerId(data.itemList[0])
                val prevLastMsgId = lastMsgId
                if (peerId == authorId) {
                    currentChatId = data.itemList[0].chatId
                    CommonConfig.instance.setChatId(currentChatId.toLong())
                    lastMsgId = data.itemList[0].id.toLong()
                    isNewerBatch = lastMsgId < prevLastMsgId
                    setCurrentItem(data.itemList[0], data.sayHello)
                    handleMessageList(ArrayList(data.itemList))
                } else {
                    for (item in ArrayList(data.itemList)) {
                        item.dbAuthorId = peerId
                        chatItemDao.insertOrReplace(item)
                    }
                }
                SpUtils.getFileInstance(Consts.LAST_MSG_ID_PREFIX).putLong(
                    peerId,
                    data.itemList[0].id.toLong()
                )
                SpUtils.getFileInstance(Consts.LAST_GIRL_INDEX_PREFIX).putLong(peerId, data.itemList[0].index ?: 0L)
            }
            currentItem == null -> view.onLoadFinished(data.sayHello)
            else -> currentItem?.let { view.onChatItemUpdated(it, data.sayHello) }
        }
        remainingMsgNum = data.remainingMsgNum
        RxBus.get().post("REMAIN_MSG_TIME", remainingMsgNum.toString())
    }

    override val roomId: String
        get() = this@ChatDetailPresenter.authorId

    override val userId: String
        get() = this@ChatDetailPresenter.authorType

    /**
     * Returns true when any free count, positive or negative, remains. Only a positive count
     * records authorId in fe_data and saves it, which lowers the count the next local load
     * computes. Example: free 3 with one entry already gives 2 next time.
     */
    override fun isRecharging(): Boolean {
        val hasRemaining = remainingMsgNum != 0
        if (hasRemaining && remainingMsgNum > 0) {
            val userInfo = CommonConfig.instance.getUserChatInfo()
                ?: CommonConfig.instance.loadUserChatInfo()
            if (userInfo != null) {
                if (userInfo.fe_data == null) {
                    userInfo.fe_data = ArrayList()
                }
                userInfo.fe_data.add(authorId)
                CommonConfig.instance.saveUserChatInfo()
            }
        }
        return hasRemaining
    }

    /**
     * True when the coin balance is at least the configured minimum.
     */
    override fun isFollowing(): Boolean {
        return CommonConfig.instance.getCoins() >= CommonConfig.instance.getMinCoins()
    }

    fun getChatView(): ChatPresenter {
        return view
    }

    /**
     * A null item returns true without any request. A complete item starts the cancel request and
     * returns true at once; success marks it IntCodes.three and stores it. An item missing its id,
     * author or gift name is refreshed and returns false.
     */
    override fun canSendGift(item: ChatItem?, gift: GiftModel): Boolean {
        when {
            item == null -> {}
            item.id != null && item.dbAuthorId != null && gift.name != null ->
                ApiManager.api.cancelGift(
                    item.id.toString(), item.dbAuthorId, gift.name!!, item.chatId.toString()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ resp ->
                    if (resp.code == 0) {
                        item.sendStatus = IntCodes.three
                        view.refreshChatItem(item)
                        ThreadUtils.runOnDiskThread {
                            chatItemDao.insertOrReplace(item)
                        }
                    } else {
                        view.refreshChatItem(item)
                        resp.msg?.let { ToastUtil.show2(it) }
                    }
                }, {
                    view.refreshChatItem(item)
                })
            else -> {
                view.refreshChatItem(item)
                return false
            }
        }
        return true
    }

    /**
     * Sends an accept choice for the lottery. The callback gets true on success and false on
     * error, and the subscription is added to the view's disposables.
     */
    override fun verifyPayment(lotteryId: Long, callId: String, onResult: (Boolean) -> Unit, giftId: String, option: String) {
        ApiManager.api.lotteryChooseResult(authorId, lotteryId, "accept", callId, giftId, option)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                onResult?.invoke(true)
            }, { e ->
                onResult?.invoke(false)
                e.printStackTrace()
                ToastUtil.show2("The request failed")
            }, {}, { d -> view.getDisposables()?.add(d) })
    }

    override fun showNotice(idStr: String) {
        // toInt throws NumberFormatException for a non-numeric id.
        currentChatId = idStr.toInt()
        CommonConfig.instance.setChatId(currentChatId.toLong())
    }

    /**
     * Passes the result to the view; errors and completion are ignored.
     */
    override fun getWhatsapp(authorId: String) {
        ApiManager.fetchWhatsapp(authorId, object : Observer<WhatsAppResponse> {
            override fun onNext(t: WhatsAppResponse) {
                getChatView().showWhatsapp(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

        })
    }

    init {
        // The view gets this presenter before chatItemDao is assigned, so nothing it calls back
        // during onResult may touch the DAO.
        view.onResult(this)

        initialized = false
        // The count is read from preferences once, at construction.
        storedCount = SpUtils.getInstances().getInt(Consts.LAST_MSG_GIRL_COUNT, 0)
        chatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
        displayedItems = ArrayList()
        // Makes sure the user chat info is loaded before the first local load reads it.
        if (CommonConfig.instance.getUserChatInfo() == null) {
            CommonConfig.instance.loadUserChatInfo()
        }
        isFirstLoad = true
    }
}
