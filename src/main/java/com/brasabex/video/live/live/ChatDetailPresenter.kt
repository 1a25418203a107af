/*
 * Runs a one-to-one chat and video-call match screen for a single peer, held in authorId. On open,
 * stored messages for that peer are read from the GreenDAO table on a disk thread and shown, and a
 * polling loop then starts. In that loop, loadHistory fetches newer messages and
 * scheduleHistoryRefresh re-arms a one-shot timer after every reply. Outgoing text, icon and gift
 * messages are shown at once, then replaced by the server's copy, which is written to the table
 * and to per-peer preference entries. A separate match loop, startMatching with
 * scheduleMatchRetry, picks a new peer and shares the matching, matchStopped and
 * pendingMatchRequests flags with its timer. The cursors lastChatId, lastMsgId and loadedCount,
 * plus remainingMsgTime, are shared by the loading, polling and sending paths, so setAuthorId must
 * come before loadHistoryByType.
 */
package com.brasabex.video.live.live

import app.analytics.GiftNames
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.annotation.SuppressLint
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.CommonResponse
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.LuckyGiftPlay
import com.example.config.model.SendModel
import com.example.config.model.UserChatInfo
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.example.config.model.util.GreenDaoManager
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import app.constants.CacheKeys
import app.constants.ChatActionKeys
import app.constants.ChatModeKeys
import app.constants.CoinGiftKeys
import app.constants.GiftMenuKeys
import app.constants.GreetingKeys
import app.constants.IntCodes
import app.constants.OpenTag
import app.constants.UserTypes
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager
import java.util.concurrent.TimeUnit

/**
 * Presenter behind a PresenterHost, which it drives through show, add and update callbacks; it
 * registers itself with the host in init.
 */
class ChatDetailPresenter(val view: PresenterHost<LivePresenter>) : LivePresenter {
    private val logTag = "chatDetail"
    /**
     * Every read and write of stored messages goes through this DAO, and rows are grouped by their
     * dbAuthorId.
     */
    private val chatItemDao: ChatItemDao =
        GreenDaoManager.getInstance().mDaoSession.chatItemDao
    /**
     * Every stored row for the current peer from the last disk load, expired ones included; only
     * rows newer than the local-message window are copied into displayMsgs.
     */
    private val dbMessages = arrayListOf<ChatItem>()
    /**
     * Count of armed history timers. scheduleHistoryRefresh raises it and both loadHistory
     * callbacks lower it; no new timer is armed while it is above 1.
     */
    private var historyRequests: Int = 0
    /**
     * Raised by scheduleMatchRetry and lowered in both matchUser callbacks; startMatching and the
     * retry timer both skip their work while it is 1 or more.
     */
    private var pendingMatchRequests: Int = 0
    /**
     * Free messages left with this peer. Server replies overwrite it, each successful send lowers
     * it by one, and every change is broadcast as REMAIN_MSG_TIME.
     */
    private var remainingMsgTime: Int = 0
    /**
     * Chat index of the newest known message. It is sent to fetchLatestMessages and mirrored into
     * CommonConfig.lastChatId.
     */
    private var lastChatId: Int = 0
    /**
     * Running total of items that passed addMessages' filtering; it is the first argument of every
     * fetchLatestMessages call.
     */
    private var loadedCount: Int = 0
    /**
     * Id of the newest known message, where 0 means none. Callers set it to the first fetched id
     * before calling addMessages, which uses it to choose between appending and prepending.
     */
    private var lastMsgId: Long = 0
    private var lastChatItem: ChatItem? = null
    /**
     * True when the most recent addMessages call delivered at least one item.
     */
    private var hasNewMessages: Boolean = false
    /**
     * True when the first item of the latest fetch has a smaller id than the lastMsgId held before
     * it; it is passed along to the view.
     */
    private var hasNewerHistory: Boolean = false
    /**
     * Gap thresholds in milliseconds used by addMessages to insert timeline rows: 3,600,000, then
     * 60,000, then 300,000.
     */
    private val hourGap: Long = 60 * 60 * 1000L
    private val minuteGap: Long = 60 * 1000L
    private val fiveMinuteGap: Long = 5 * 60 * 1000L
    /**
     * Send time of the last item that received a timeline row, or of the last gift sent. Because
     * it starts at 0, the first real timestamp is always at least an hour later and gets a row.
     */
    private var lastSendTime: Long = 0L

    /**
     * Messages currently on screen. loadHistoryFromDb replaces this list, and addMessages extends
     * it and uses it to drop duplicates.
     */
    private var displayMsgs = arrayListOf<ChatItem>()
    /**
     * Each locally sent text or chat item is appended here.
     */
    private val pendingSendMsgs = arrayListOf<ChatItem>()
    /**
     * Returned by getSendText; nothing in this class assigns it after construction.
     */
    private var sayHello: String = ""
    /**
     * Set from a successful match result and returned by getVideoCall.
     */
    private var videoCallBean: VideoCallBean? = null//接听到的视频通话主播所有信息
    private var gender: String = "unlimited"//匹配的性别筛选条件
    private var girls = ArrayList<Girl>()//接听过的视频通话的主播Girl对象收集
    /**
     * Set true by a successful match, by setMatchStopped and by release; stopMatching sets it back
     * to false.
     */
    private var matchStopped = false//是否停止匹配
    /**
     * True while a matchUser request is in flight, so that a second startMatching call returns
     * early.
     */
    private var matching: Boolean = false
    /**
     * Delay in seconds before a match retry, reloaded from CommonConfig.MatchTimeout on each
     * scheduling.
     */
    private var matchTimeout = 3L
    /**
     * Holds at most one pending one-shot poll timer; arming a new one disposes the old one.
     */
    private var historyTimer: Disposable? = null
    /**
     * Holds at most one pending match-retry timer; a successful match and release both dispose it.
     */
    private var matchTimer: Disposable? = null
    private var area = ""
    /**
     * Cleared by the first non-empty append; both of its branches make the same view call.
     */
    private var firstBatch = true
    /**
     * Current peer id. It keys the DAO rows, the preference entries, the free-message bookkeeping
     * and every API call.
     */
    private var authorId: String = ""

    //是否正在从数据库加载历史记录
    @Volatile
    private var loadingHistory: Boolean = false

    /**
     * Attaches to the host first, then makes sure the shared UserChatInfo exists before the
     * free-count logic reads it.
     */
    init {
        view.attach(this)
        if (CommonConfig.instance.userChatInfo == null) {
            CommonConfig.instance.createUserChatInfo()
        }
    }

    /**
     * Synchronized because callers may run on different threads.
     */
    @Synchronized
    private fun addMessages(itemArr: ArrayList<ChatItem>) {
        // Merges a server batch into the screen. With lastMsgId set, it drops items sent from this
        // device, stores the others, removes items already displayed, reverses the batch and
        // appends it. With lastMsgId at 0, it reverses and stores the whole batch, then prepends
        // it with timeline rows.
        var hasNew = false
        val iterator = itemArr.iterator()
        // Callers assign lastMsgId from the first fetched item just before this call, so the else
        // branch runs only when that item's id is 0.
        if (this.lastMsgId != 0L) {
            //过滤已显示的消息和自己发送的消息
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Messages from this device were already shown through addItem when sent, so only
                // the other side's messages are kept and stored.
                if (item.fromId == DeviceId.deviceId) {
                    iterator.remove()
                } else {
                    item.setDbAuthorId(authorId)
                    chatItemDao.insertOrReplace(item)
                }
            }
            // removeAll matches by ChatItem equality against what is displayed. The code treats
            // item 0 as the newest, so reversing puts the oldest first for appending.
            itemArr.removeAll(displayMsgs)
            itemArr.reverse()
        } else {
            itemArr.reverse()
            for (item in itemArr) {
                item.dbAuthorId = authorId
                chatItemDao.insertOrReplace(item)
            }
        }
        // Counted after filtering, so dropped own or duplicate items do not advance the offset
        // sent to the server.
        loadedCount += itemArr.size
        if (itemArr.size > 0) {
            if (this.lastMsgId != 0L) {
                displayMsgs.addAll(itemArr)
                if (firstBatch) {
                    firstBatch = false
                    view.appendMessages(itemArr, this.hasNewerHistory)
                } else {
                    view.appendMessages(itemArr, this.hasNewerHistory)
                }
            } else {
                // Builds the prepend list with marker rows. Example: lastSendTime 10:00:00 and an
                // item at 10:03:00 give a gap of 180,000 ms, which exceeds 60,000, so a marker is
                // added and lastSendTime moves. A following item at 10:03:30 has a 30,000 ms gap
                // and gets no marker.
                val newArr = arrayListOf<ChatItem>()
                val nowTime = System.currentTimeMillis()
                val count = itemArr.size
                for (i in 0..<count) {
                    // The first test is inclusive and the others are strict. All three branches
                    // add the same marker, so any gap over one minute, or exactly one hour,
                    // produces one.
                    if (itemArr.get(i).sendTime - lastSendTime >= hourGap) {
                        val newChatItem: ChatItem = ChatItem()
                        newChatItem.msgType = "timeline"
                        // The marker carries the item's epoch-millisecond sendTime as text.
                        newChatItem.content = itemArr.get(i).sendTime.toString()
                        newArr.add(newChatItem)
                        lastSendTime = itemArr.get(i).sendTime
                    }else if (itemArr.get(i).sendTime - lastSendTime > fiveMinuteGap) {
                        val newChatItem: ChatItem = ChatItem()
                        newChatItem.msgType = "timeline"
                        newChatItem.content = itemArr.get(i).sendTime.toString()
                        newArr.add(newChatItem)
                        lastSendTime = itemArr.get(i).sendTime
                    }else if (itemArr.get(i).sendTime - lastSendTime > minuteGap) {
                        val newChatItem: ChatItem = ChatItem()
                        newChatItem.msgType = "timeline"
                        newChatItem.content = itemArr.get(i).sendTime.toString()
                        newArr.add(newChatItem)
                        lastSendTime = itemArr.get(i).sendTime
                    }
                    newArr.add(itemArr.get(i))
                    displayMsgs.add(itemArr.get(i))
                }
                // Marker rows go only into the view list; displayMsgs receives just the real
                // items.
                view.prependMessages(newArr,hasNewerHistory)
            }
            hasNew = true
        }
        hasNewMessages = hasNew
    }

    /**
     * The volatile flag lets only one disk load run at a time; extra calls made meanwhile are
     * dropped rather than queued.
     */
    override fun loadHistoryByType(type: String, msgIsReset: Boolean) {
        if (loadingHistory) return
        loadingHistory = true
        ThreadUtils.runOnDiskThread(Runnable {
            loadHistoryFromDb(type, msgIsReset)
            // The flag is cleared once the disk work returns, while the main-thread part posted by
            // loadHistoryFromDb may still be waiting to run.
            loadingHistory = false
        })
    }

    override fun setAuthorId(auId: String) {
        this.authorId = auId
    }

    override fun setCurrentGirl(id: String) {
        CommonConfig.instance.setCurrentGirlId(id)
    }

    /**
     * Sends one unit with no lottery, no call id and no result callback.
     */
    override fun sendGiftSimple(gift: GiftModel): Boolean {
        return sendGift(gift, 1, 0L, false, "", null, null)
    }

    /**
     * Returns false only for a coin-priced gift the balance cannot cover. Example: 100 coins with
     * gift.coins 30 and giftNum 4 gives paySum 120, so it returns false. Otherwise it returns true
     * as soon as the request is issued, and failures show up only as a toast.
     */
    override fun sendGift(
        gift: GiftModel,
        giftNum: Int,
        lotteryId: Long,
        isLucky: Boolean,
        callId: String,
        onLuckyChoseResult: ((Boolean) -> Unit)?,
        gift_send_entrance_type : String?
    ): Boolean {
        val manager = CommonConfig.instance
        val paySum = gift.coins.times(giftNum)
        val hasEnough: Boolean = manager.coins >= paySum
        if (!hasEnough && gift.costType == CoinGiftKeys.instance.coins) {
            ToastUtil.show2("No coins")
            view.showNoCoins()
            return false
        }
        // Local echo of the gift. fromId "-1" marks it as this user's side, and it is filled in
        // from the server copy in handleGiftSuccess.
        val newChatItem: ChatItem = ChatItem()
        newChatItem.fromId = "-1"
        newChatItem.msgType = "gift"
        newChatItem.sendTime = System.currentTimeMillis()
        newChatItem.setDbAuthorId(authorId)
        // Written before serialising, so the JSON content carries the quantity.
        gift.giftNum = giftNum
        newChatItem.content = manager.gson?.toJson(gift)
        // Lucky gifts go through getLuckyGiftPlay, whose messageBean becomes the server copy.
        // Other gifts are sent as a regular video-call message.
        if (gift.giftType == UserTypes.instance.lucky) {
            // lucky gift
            ApiManager.api.getLuckyGiftPlay(
                gift.id.toInt(),
                1,
                authorId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: LuckyGiftPlay? ->
                    val send: ChatItem? = t!!.messageBean
                    // Without a messageBean, nothing is shown or charged, but the lamp event below
                    // is still logged.
                    if (send != null) {
                        // The coins the lamp won join the balance; handleGiftSuccess then takes its price.
                        manager.coins += t.awardCoins ?: 0
                        this.handleGiftSuccess(
                            newChatItem, send, gift, paySum, lotteryId, isLucky, callId, onLuckyChoseResult,gift_send_entrance_type
                        )
                    }
                    // A null luckyOrderCount is logged as 0.
                    SensorsLogTracker.logTurnOnLamp(
                        OpenTag.open1,
                        gift.name ?: "",
                        if (t.luckyOrderCount==null) 0 else t.luckyOrderCount!!,
                        gift.coins,
                        UserSession.getInstance().sessionId
                    )
                }, { throwable: Throwable? ->
                    ToastUtil.show2("Send gift failed")
                    throwable?.printStackTrace()
                }, {
                }, { disposable: Disposable? ->
                });
        } else {
            // This path counts as a success only when code is 0 and data is non-null; any other
            // reply is ignored without a toast.
            ApiManager.sendVideoCallMessage(
                newChatItem.content ?: "",
                newChatItem.msgType,
                authorId,
                true,
                ChatModeKeys.videoChat
            )
                .subscribe(Consumer { t: SendModel? ->
                    if (t!!.code == 0 && t.data != null) {
                        handleGiftSuccess(
                            newChatItem, t.data, gift, paySum, lotteryId,
                            isLucky, callId, onLuckyChoseResult,gift_send_entrance_type
                        )
                    }
                }, Consumer { obj: Throwable? ->
                    ToastUtil.show2("Send gift failed")
                    obj!!.printStackTrace()
                })
        }
        return true
    }

    /**
     * Finishes a confirmed gift send. Both callers pass paySum, the total coin price, as giftNum,
     * so 30 coins × 4 deducts 120 and logs num 120.
     */
    private fun handleGiftSuccess(
        newChatItem: ChatItem,
        send: ChatItem,
        model: GiftModel,
        giftNum: Int,
        lotteryId: Long,
        isLucky: Boolean,
        callId: String,
        onLuckyChoseResult: ((Boolean) -> Unit)?,
        giftType : String?
    ) {
        val manager = CommonConfig.instance
        val gson: Gson = manager.gson!!
        // The server copy's content is parsed only to carry its realLuckyGiftIds back onto the
        // caller's model.
        val content = gson.fromJson(
            send.content,
            GiftModel::class.java
        )
        model.realLuckyGiftIds = content.realLuckyGiftIds

        // Only coin-priced gifts deduct coins, post UPDATE_TASK with the new balance and log
        // consumption.
        if (model.costType == CoinGiftKeys.instance.coins) {
            manager.deductCoins(giftNum)
            RxBus.get().post("UPDATE_TASK", manager.coins.toString())
            val coin: ConsumeLogModel = view.createConsumeLog()
            coin.num = giftNum
            coin.source_channel = ChatActionKeys.instance.gift
            // A gift from the gift menu is logged as the skill-gift entrance. Any other non-normal
            // type is logged under its own type, and normal gifts leave the field unset.
            if(model.giftSource == GiftMenuKeys.instance.giftMenu){
                coin.giftSendEntranceType = GiftNames.instance.skillGift
            }else if (model.giftType != UserTypes.instance.normal){
                coin.giftSendEntranceType = model.giftType
            }
            SensorsLogTracker.logConsume(coin)
        }
        // The local echo takes on the server id and content before it is shown. The server copy is
        // stored on the disk thread.
        newChatItem.id = send.id
        send.dbAuthorId = authorId
        newChatItem.content = send.content
        view.addItem(newChatItem, true)
        ThreadUtils.runOnDiskThread(Runnable {
            chatItemDao.insertOrReplace(send)
        })

        // Saves the server index per peer under the last-chat-id key, the same entry that loading
        // and polling update.
        val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
        sp.putLong(authorId, send.index.toLong())
        setLastItem(send,false)
        lastChatId = send.chatId
        manager.lastChatId = lastChatId.toLong()
        // Later timeline markers are measured from this gift's send time.
        lastSendTime = send.sendTime
        view.showGiftSent(model)

        // Lucky gifts then report an "accept" lottery choice. The caller's entrance type becomes
        // the option, or "" when it is null.
        if (isLucky) {
            this.acceptLotteryResult(lotteryId, callId, onLuckyChoseResult, model.id.toString(), giftType ?: "")
        }
    }

    /**
     * Passing null only clears the field; a non-null item is also pushed to the view along with
     * hasNext.
     */
    private fun setLastItem(l : ChatItem?,hasNext:Boolean?) {
        this.lastChatItem = l
        if(this.lastChatItem!=null) {
            view.updateItem(lastChatItem!!,hasNext)
        }
    }

    /**
     * Builds a Girl from the call data, with null text fields turned into "", and appends it
     * without checking for an earlier entry.
     */
    private fun addGirl(data: VideoCallBean) {
        val girl: Girl = data.girlId.let {
            Girl(
                it, data.nickname?:""
            )
        }
        girl.avatarList = data.avatarList
        girl.avatar = data.avatar ?: ""
        girl.age = data.age
        girl.locale = data.locale ?: ""
        girl.type = data.userType ?: ""
        girl.gender = data.gender?:""
        girls.add(girl)
    }

    /**
     * Clears the stop latch, which lets startMatching and scheduleMatchRetry run again.
     */
    override fun stopMatching() {
        this.matchStopped = false
    }

    /**
     * Starts one matchUser request, skipping it if one is running, if matching is latched off, or
     * if a retry is counted as pending. Empty or failed replies schedule a retry.
     */
    @SuppressLint("CheckResult")
    override fun startMatching() {
        LogUtil.logInfo("test_progress2", "isMatching:" + matching+" hasStopMatched:"+this.matchStopped)
        if (this.matching) return;
        if (this.matchStopped) return;
        this.matching = true
        if (pendingMatchRequests >= 1) return
        SensorsLogTracker.logMatchXOngoing()
        // Each reply first lowers the pending count. A stop that arrived while the request was in
        // flight discards the result.
        ApiManager.matchUser(gender,area).subscribe({ t ->
            pendingMatchRequests--
            if (this.matchStopped) {
                this.matching = false
                return@subscribe
            }
            val data = t.data
            if (data != null) {
                if (this.matchStopped) {
                    this.matching = false
                    return@subscribe
                }
                // Latches further matching off and cancels any retry until stopMatching is called.
                this.matchStopped = true
                if (this.matchTimer != null) {
                    matchTimer?.dispose()
                }
                CommonConfig.instance.resetMatchStatus()
                view.showMatching()
                videoCallBean = data
                // A positive remainTimes is shown as a count; zero or less shows the none-left
                // state.
                if (data.remainTimes > 0) {
                    view.showRemainingTimes(data.remainTimes)
                }else{
                    view.showNoRemainingTimes()
                }
                // girlId "-1" means no one was found: it shows that state, stores the next
                // free-chance time, and leaves authorId unchanged.
                if ("-1" == data.girlId) {
                    view.showNoGirls()
                    this.matching = false
                    CommonConfig.instance.setNextFreeChanceTime(data.nextVcFreeChanceTime);
                    return@subscribe
                }
                // Switches the presenter to the matched peer, so later sends, polls and stores
                // target her.
                authorId = data.girlId
                view.showMatchedGirl(data)
                setCurrentGirl(data.girlId)
                view.showMatchInfo(data)
                ToastUtil.showDebug("match:" + data.nickname)
                addGirl(data)
                view.showCallStart(data)
                this.matching = false
            } else {
                this.matching = false
                scheduleMatchRetry()
            }
        },{
            // Errors are handled like an empty reply: clear the flag and schedule a retry.
            pendingMatchRequests--
            this.matching = false
            scheduleMatchRetry()
        })
    }

    /**
     * Arms a one-shot timer that calls startMatching after MatchTimeout seconds. The guards keep
     * it from stacking on a running request, a latched stop or more than one pending retry.
     */
    fun scheduleMatchRetry() {
        if (pendingMatchRequests > 1) return
        if(matching)return
        if(matchStopped)return
        matchTimeout = CommonConfig.instance.MatchTimeout.toLong()
        pendingMatchRequests++
        if (matchTimer != null) {
            matchTimer!!.dispose()
        }
        // With a count of 1, intervalRange emits once after the initial delay, so the 100-second
        // period never applies. map runs on the timer's thread, before observeOn.
        this.matchTimer = Observable.intervalRange(
            0, 1,
            matchTimeout, 100, TimeUnit.SECONDS
        )
            .map{
                // The state is checked again when the timer fires, since it may have changed
                // during the delay.
                if(matchStopped)return@map
                if(pendingMatchRequests>=1)return@map
                this.startMatching()
            }
            .take(1).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { }
    }

    override fun setMatchStopped() {
        this.matchStopped = true
    }

    override fun setArea(area: String) {
        this.area = area
    }

    /**
     * Returns the backing list itself, so changes made by the caller are seen here.
     */
    override fun getGirls():ArrayList<Girl> {
        return girls
    }

    override fun getSendText(): String {
        return sayHello
    }

    /**
     * Builds an "icon" message whose JSON content is a text model with the greeting, then sends it
     * like a typed message.
     */
    override fun sendIconMessage(page_url: String) {
        val chatItem: ChatItem = ChatItem()
        chatItem.msgType = "icon"
        chatItem.setFromId("-1")
        val model: ChatContentModel = ChatContentModel()
        model.type = "text"
        model.text = GreetingKeys.hello
        model.name = GreetingKeys.hello
        val content: String? = CommonConfig.instance.gson?.toJson(model)
        chatItem.contentModel = model
        chatItem.content = content
        sendTextMessage(chatItem)
    }

    /**
     * Shows the item at once, then sends it. On code 0, the local copy takes on the server id, and
     * the server copy is stored under the peer derived from it. Unlike sendTextMessage, it never
     * reports a consume log.
     */
    override fun sendChatItem(msg: ChatItem) {
        msg.setDbAuthorId(authorId)
        pendingSendMsgs.add(msg)
        view.addItem(msg,true)
        ApiManager.sendVideoCallMessage(
            msg.content ?: "",
            msg.msgType,
            authorId,
            true,
            ChatModeKeys.videoChat
        )
            .subscribe(Consumer { t: SendModel? ->
                if (t!!.code == 0) {
                    // The peer is read from the reply rather than from authorId, so a reply that
                    // arrives after a peer switch is stored under the right peer.
                    val author: String = getAuthorIdOf(t.data)
                    t.data.dbAuthorId = author
                    LogUtil.logInfo(logTag, "send msg id:" + t.data.id)
                    msg.id = t.data.id
                    ThreadUtils.runOnDiskThread(Runnable {
                        chatItemDao.insertOrReplace(
                            t.data
                        )
                    })

                    val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
                    // A null index is saved as 0.
                    sp.putLong(author, t.data.index ?: 0L)
                    if (author == authorId) {
                        setLastItem(t.data,false)
                        lastChatId = t.data.chatId
                        CommonConfig.instance.lastChatId = lastChatId.toLong()
                    }
                    if (remainingMsgTime > 0) {
                        --remainingMsgTime
                        RxBus.get().post("REMAIN_MSG_TIME", remainingMsgTime.toString())
                    }
                }
            }, Consumer { obj: Throwable? -> obj!!.printStackTrace() })
    }

    /**
     * Same flow as sendChatItem, and it also reports a consume log for non-VIP users who have no
     * free messages left.
     */
    override fun sendTextMessage(msg: ChatItem) {
        msg.setDbAuthorId(authorId)
        pendingSendMsgs.add(msg)
        view.addItem(msg,true)
        ApiManager.sendVideoCallMessage(
            msg.content ?: "",
            msg.msgType,
            authorId,
            true,
            ChatModeKeys.videoChat
        )
            .subscribe(Consumer { t: SendModel? ->
                if (t!!.code == 0) {//发消息成功
                    val author: String = getAuthorIdOf(t.data)
                    t.data.setDbAuthorId(author)
                    LogUtil.logInfo(logTag, "send msg id:" + t.data.id)
                    msg.id = t.data.id
                    ThreadUtils.runOnDiskThread(Runnable {
                        chatItemDao.insertOrReplace(
                            t.data
                        )
                    })
                    val manager = CommonConfig.instance
                    // Checked before the decrement. Example: with 1 free message left there is no
                    // report and the count drops to 0; the next send is reported.
                    if (!manager.isVip && remainingMsgTime == 0) {
                        reportConsumeLog()
                    }
                    if (remainingMsgTime > 0) {//当前还有免费聊天次数
                        --remainingMsgTime
                        RxBus.get().post("REMAIN_MSG_TIME", remainingMsgTime.toString())
                    }
                    val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
                    sp.putLong(author, t.data.index ?: 0L)
                    // Only a reply for the peer on screen updates the last item and chat cursor.
                    if (author == authorId) {//当前回复消息的用户跟本页面是同一个
                        setLastItem(t.data,false)
                        lastChatId = t.data.chatId//更新上次的聊天记录index
                        manager.lastChatId = this@ChatDetailPresenter.lastChatId.toLong()
                    }
                }
            }, Consumer { obj: Throwable? -> obj!!.printStackTrace() })
    }

    /**
     * Compares the balance with CommonConfig.requiredCoins, not with any gift price.
     */
    override fun hasEnoughCoins(): Boolean {
        return CommonConfig.instance.coins >= CommonConfig.instance.requiredCoins
    }

    /**
     * Passes the current chat cursor, peer and a fresh consume log to CommonConfig.autoReply.
     */
    fun reportConsumeLog() {
        CommonConfig.instance.autoReply(lastChatId, authorId, view.createConsumeLog())
    }

    /**
     * Runs on a disk thread. It reads every row for authorId whose SendStatus is not two, in
     * ascending id order, seeds the cursors from the newest row, filters by age, and posts the
     * rest to the main thread.
     */
    private fun loadHistoryFromDb(type: String, reset: Boolean) {
        var userChatInfo = CommonConfig.instance.userChatInfo
        if (userChatInfo == null) {
            userChatInfo = CommonConfig.instance.createUserChatInfo()
        }
        if (reset) {
            lastChatId = 0
            lastMsgId = 0
        }
        // Example: with getLocalMsgMinutes at 30, rows older than now minus 1,800,000 ms stay
        // stored but are not displayed.
        val minTime =
            System.currentTimeMillis() - CommonConfig.instance
                .getLocalMsgMinutes() * 60 * 1000L
        val dbItems = ArrayList(
            chatItemDao.queryBuilder()
                .where(
                    ChatItemDao.Properties.DbAuthorId.eq(authorId),
                    ChatItemDao.Properties.SendStatus.notEq(IntCodes.instance.two)
                ).orderAsc(ChatItemDao.Properties.Id)
                .build()
                .list()
        )
        this.dbMessages.clear()
        dbMessages.addAll(dbItems)
        val dbCount = dbItems.size
        if (dbCount > 0) {
            // lastChatId comes from the newest row. lastMsgId prefers the value saved by earlier
            // polls and falls back to that row's id only when nothing was saved.
            val lastItem: ChatItem = dbItems.get(dbItems.size - 1)
            lastChatId = lastItem.getChatId()
            CommonConfig.instance.lastChatId = lastChatId.toLong()
            val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastMsgIdKey)
            lastMsgId = sp.getLong(authorId,0)
            if(lastMsgId==0L) {
                lastMsgId = lastItem.getId();
            }
            this.setLastItem(lastItem,false)
            val lastChatIdPrefs : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
            lastChatIdPrefs.putLong(authorId, lastItem.index ?: 0L)
        }
        //过滤过期的消息
        displayMsgs = arrayListOf()
        val total = dbMessages.size
        for (i in 0..<total) {
            if (dbMessages.get(i).sendTime >= minTime) {
                displayMsgs.add(dbMessages.get(i))
            }
        }
        LogUtil.logDebug("test_progress", "loadHistory: " + displayMsgs.size)
        // The view calls, the free-count calculation and the restart of polling all run on the
        // main thread.
        ThreadUtils.runOnMainThread {
            if (displayMsgs.size > 0) {
                view.showMessages(displayMsgs)
            } else {
                view.showEmpty()
            }
            // The free count is freeTimes minus the times authorId appears in fe_data. Example:
            // freeTimes 3 and fe_data [a, b, a] give 1 for peer a.
            if (userChatInfo != null) {
                LogUtil.logError("---", "authorId=" + authorId)
                if (userChatInfo.fe_data == null) {
                    remainingMsgTime = CommonConfig.instance.freeTimes
                }else{
                    if (!userChatInfo.fe_data!!.contains(authorId)) {
                        remainingMsgTime = CommonConfig.instance.freeTimes
                    }else{
                        val count = userChatInfo.fe_data!!.count { it == authorId }
                        remainingMsgTime = CommonConfig.instance.freeTimes - count
                    }
                }
            }
            LogUtil.logDebug(logTag, "loadHistory1: hasFreeTime" + remainingMsgTime)

            // Re-enables polling, arms the next timer and fetches once right away.
            this.historyStopped = false
            scheduleHistoryRefresh()
            this.loadHistory()
        }
    }

    /**
     * Stops further scheduling. A timer already armed still fires once and calls loadHistory, and
     * its reply then finds polling stopped.
     */
    override fun pauseHistory() {
        this.historyStopped = true
    }

    override fun disableHistory() {
        this.historyStopped = true
    }

    /**
     * Handles a history page the same way as loadHistory's success path, without re-arming the
     * timer and without handling latestContent. Item 0 sets the cursors.
     */
    override fun onHistoryLoaded(type: String?, page: Int, data: HistoryListModel) {
        if (data.itemList.size > 0) {
            val author = this.getAuthorIdOf(data.itemList.get(0))
            val previousLastMsgId = lastMsgId
            if (author == authorId) {
                lastChatId = data.itemList.get(0).chatId
                CommonConfig.instance.lastChatId = lastChatId.toLong()
                lastMsgId = data.itemList.get(0).id.toLong()
                // Example: a previous lastMsgId of 50 and a fetched id of 48 set hasNewerHistory
                // to true.
                this.hasNewerHistory = this.lastMsgId < previousLastMsgId
                this.setLastItem(data.itemList.get(0), data.sayHello)
                addMessages(ArrayList(data.itemList))
            } else {
                for (item in ArrayList(data.itemList)) {
                    item.setDbAuthorId(author)
                    chatItemDao.insertOrReplace(item)
                }
            }
            // The preference cursors are saved for whichever peer the batch belongs to.
            val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastMsgIdKey)
            sp.putLong(author, data.itemList.get(0).id.toLong())
            val lastChatIdPrefs : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
            lastChatIdPrefs.putLong(author, data.itemList.get(0).index ?: 0L)
        } else {
            // With no items, the sayHello flag goes to the last item if there is one, or to the
            // empty-state greeting.
            val lastItem = this.lastChatItem
            if (lastItem == null) {
                view.showSayHello(data.sayHello)
            } else {
                view.updateItem(lastItem, data.sayHello)
            }
        }
        // The server's free-message count replaces the local one and is broadcast.
        remainingMsgTime = data.remainingMsgNum
        RxBus.get().post("REMAIN_MSG_TIME", remainingMsgTime.toString())
    }

    /**
     * A message for the peer on screen triggers an immediate poll. Any other peer is passed to
     * CommonConfig as a notification, with a null count sent as 0.
     */
    override fun onNewMessage(author: String?, count: Int?) {
        if (author == authorId) {
            loadHistory()
        } else {
            CommonConfig.instance.notifyNewMessage(author, count ?: 0, false)
        }
    }

    /**
     * Returns false only when the id, stored peer or gift name is missing. A null item does
     * nothing and returns true, and a started request returns true before its reply arrives.
     */
    override fun cancelGift(item: ChatItem?, gift: GiftModel) : Boolean {
        if (item != null) {
            if (item.id == null || item.getDbAuthorId() == null || gift.name == null) {
                view.refreshItem(item)
                return false
            }
            ApiManager.api
                .cancelGift(item.id.toString(), item.getDbAuthorId(), gift.name!!, item.chatId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: CommonResponse? ->
                    if (t!!.code == 0) {
                        // A successful cancel marks the item with status three, redraws it and
                        // stores the change.
                        item.setSendStatus(IntCodes.instance.three)
                        view.refreshItem(item)
                        ThreadUtils.runOnDiskThread(Runnable {
                            chatItemDao.insertOrReplace(
                                item
                            )
                        })
                    } else {
                        view.refreshItem(item)
                        if (t.msg != null) {
                            ToastUtil.show2(t.msg)
                        }
                    }
                }, Consumer { obj: Throwable? ->
                    view.refreshItem(item)
                })
        }
        return true
    }

    override fun getVideoCall(): VideoCallBean? {
        return videoCallBean
    }

    /**
     * Checked by scheduleHistoryRefresh. The pause methods set it and loadHistoryFromDb clears it.
     */
    private var historyStopped: Boolean = false

    /**
     * Returns the other side of a message: toId when it came from this device, otherwise fromId. A
     * null item gives "".
     */
    private fun getAuthorIdOf(item: ChatItem?): String {
        if (item != null) {
            if (item.fromId == DeviceId.deviceId) {
                return item.toId
            } else {
                return item.fromId
            }
        }
        return ""
    }

    /**
     * Asks for 20 messages past the current cursors, using loadedCount as the offset. Both
     * callbacks lower the request count and re-arm the timer before anything else, so polling
     * continues after errors.
     */
    fun loadHistory() {
        ApiManager.fetchLatestMessages(
                loadedCount,
                20,
                lastChatId,
                lastMsgId,
                authorId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { chatHistory: HistoryListModel? ->
                historyRequests--
                this.scheduleHistoryRefresh()
                // Item 0 is treated as the newest: it sets lastChatId and lastMsgId and is passed
                // to setLastItem.
                if (chatHistory!!.itemList.size > 0) {
                    val author = this.getAuthorIdOf(chatHistory.itemList.get(0))
                    val previousLastMsgId = lastMsgId
                    if (author == authorId) {
                        lastChatId = chatHistory.itemList.get(0).chatId
                        CommonConfig.instance.lastChatId = lastChatId.toLong()
                        lastMsgId = chatHistory.itemList.get(0).id.toLong()
                        this.hasNewerHistory = this.lastMsgId < previousLastMsgId
                        this.setLastItem(chatHistory.itemList.get(0),chatHistory.sayHello)
                        addMessages(ArrayList(chatHistory.itemList))
                    } else {
                        for (item in ArrayList(chatHistory.itemList)) {
                            item.setDbAuthorId(author)
                            chatItemDao.insertOrReplace(item)
                        }
                    }
                    val sp : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastMsgIdKey)
                    sp.putLong(author, chatHistory.itemList.get(0).id.toLong())
                    val lastChatIdPrefs : SpUtils = SpUtils.getInstance(CacheKeys.instance.lastChatIdKey)
                    lastChatIdPrefs.putLong(author, chatHistory.itemList.get(0).index ?: 0L)
                }else{//没有新的消息
                    if(this.lastChatItem==null) {
                        view.showSayHello(chatHistory.sayHello)
                    }else{
                        view.updateItem(this.lastChatItem!!,chatHistory.sayHello)
                    }
                }
                remainingMsgTime = chatHistory.remainingMsgNum
                RxBus.get().post("REMAIN_MSG_TIME", remainingMsgTime.toString())
                // When the last item is text and has no translation, the translation is taken from
                // its JSON content. That translation is copied onto latestContent before
                // latestContent is saved; a parse failure is logged and skipped.
                val latestContent = chatHistory.latestContent
                if (latestContent != null) {
                    val lastItem: ChatItem? = lastChatItem
                    if (lastItem != null && lastItem.msgType == "text") {
                        val model = ChatContentModel()
                        if (lastItem.content != null && lastItem.content.isNotEmpty()) {
                            try {
                                val gson =
                                    CommonConfig.instance.gson!!
                                val newModel: ChatContentModel = gson
                                    .fromJson(lastItem.content, ChatContentModel::class.java)
                                if (lastItem.translateStr.isNullOrEmpty()) {
                                    if (!newModel.translateStr.isNullOrEmpty()) lastItem.translateStr =
                                        newModel.translateStr
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                LogUtil.logException("msg_error", lastItem.content, e)
                            }
                        }
                        latestContent.translateStr = lastItem.translateStr
                    }
                    CommonConfig.instance.saveLatestContent(latestContent)
                }
            }, Consumer { obj: Throwable? ->
                historyRequests--
                this.scheduleHistoryRefresh()
                obj!!.printStackTrace()
            })
    }

    /**
     * Any non-zero count returns true. Only a positive count records one use by appending authorId
     * to fe_data and saving it, so a negative count returns true without recording anything.
     */
    override fun consumeFreeTime(): Boolean {
        var hasFreeTime = remainingMsgTime != 0
        if(hasFreeTime){
            if(remainingMsgTime > 0){
                var userChatInfo :UserChatInfo? = CommonConfig.instance.userChatInfo
                if(userChatInfo == null) {
                    userChatInfo = CommonConfig.instance.createUserChatInfo()
                }

                if(userChatInfo != null) {
                    if(userChatInfo.fe_data ==null){
                        userChatInfo.fe_data = arrayListOf()
                    }
                    // Each call adds one more entry. loadHistoryFromDb counts these entries to
                    // work out how many free messages remain.
                    userChatInfo.fe_data!!.add(authorId)
                    CommonConfig.instance.saveUserChatInfo()
                }
            }
        }
        return hasFreeTime
    }

    override fun setGenderFilter(type: String?) {
        this.gender = type?:"unlimited"
    }

    /**
     * Only a successful reply reaches the view; errors are ignored.
     */
    override fun getWhatsapp(authorId: String,) {
        ApiManager.fetchWhatsapp(authorId, object : Observer<WhatsAppResponse> {

            override fun onSubscribe(disposable: Disposable) {

            }

            override fun onNext(whatsAppResponse: WhatsAppResponse) {
                view.showWhatsapp(whatsAppResponse)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Latches matching off and cancels a pending retry timer.
     */
    override fun release() {
        this.setMatchStopped()
        if (matchTimer != null) {
            matchTimer!!.dispose()
        }
    }

    /**
     * Arms a one-shot timer that calls loadHistory. The guard caps the armed count at two, and a
     * configured value of 0 or less falls back to 5 seconds.
     */
    private fun scheduleHistoryRefresh() {
        if (historyRequests > 1) {
            return
        }
        if (historyStopped) return
        var seconds = CommonConfig.instance.HistoryRefreshSeconds
        if (seconds <= 0) seconds = 5
        historyRequests++
        if (historyTimer != null) {
            historyTimer!!.dispose()
        }
        this.historyTimer = Observable.intervalRange(
            0, 1,
            seconds * 1L, 100, TimeUnit.SECONDS
        )
            .map{
                this.loadHistory()
            }.take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { }
    }

    /**
     * Reports an "accept" choice for the lottery. The callback gets true only when the reply code
     * is 0, and false on error. The subscription is added to the host's disposables so the host
     * can cancel it.
     */
    override fun acceptLotteryResult(
        lotteryId: Long,
        callId: String,
        onLuckyChoseResult: ((Boolean) -> Unit)?,
        giftId: String,
        option: String,
    ) {
        ApiManager.api.lotteryChooseResult(
            authorId,
            lotteryId,
            "accept",
            callId,
            giftId,
            option
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: CommonResponse? ->
                if (onLuckyChoseResult != null) {
                    onLuckyChoseResult(t?.code == 0)
                }
            }, { throwable: Throwable? ->
                if (onLuckyChoseResult != null) {
                    onLuckyChoseResult(false)
                }
                throwable!!.printStackTrace()
            }, {
            }, { disposable: Disposable ->
                view.getDisposables()?.add(disposable)
            })
    }

}
