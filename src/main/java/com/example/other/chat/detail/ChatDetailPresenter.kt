package com.example.other.chat.detail

import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.PreferenceStore
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.SendModel
import com.example.config.model.gift.GiftModel
import com.example.config.model.util.GreenDaoManager
import app.constants.BlockActions
import app.constants.CoinGiftKeys
import app.constants.UserTypes
import com.example.config.model.ChatContentModel
import com.example.config.model.LuckyGiftPlay
import com.example.config.model.VideoListModel
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.example.config.model.WhatsAppResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Presenter of the chat detail screen: keeps the conversation with one author in greenDAO,
 * loads the newest messages from the server and sends messages and gifts through ApiManager.
 */
class ChatDetailPresenter(
    private val prefs: PreferenceStore,
    private val view: ChatDataView,
    private val girlId: String,
    private val name: String,
    private val avatar: String,
    private val unread: Int
) : ChatView {

    private val dao: ChatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
    private val items = ArrayList<ChatItem>()
    private var girl: Girl? = null
    private var loading = false
    private var started = false
    private var typing = false

    private fun track(d: Disposable) {
        view.disposables?.add(d)
    }

    /** The stored history of this conversation, oldest first. */
    private fun loadLocal(): MutableList<ChatItem> =
        dao.queryBuilder().whereOr(ChatItemDao.Properties.FromId.eq(girlId), ChatItemDao.Properties.ToId.eq(girlId))
            .orderAsc(ChatItemDao.Properties.SendTime).list()

    private fun fetchLatest() {
        if (loading) return
        loading = true
        view.setLoadingState(true)
        val last = items.lastOrNull()
        track(ApiManager.fetchLatestMessages(0, 20, ((last?.sendTime ?: 0L) / 1000).toInt(), last?.contentId ?: 0L, girlId)
            .subscribe({ model: HistoryListModel ->
                loading = false
                view.setLoadingState(false)
                val fresh = model.itemList?.filter { n -> items.none { it.contentId != null && it.contentId == n.contentId } }.orEmpty()
                if (fresh.isNotEmpty()) {
                    fresh.forEach { it.toId = if (it.fromId == girlId) "" else girlId }
                    dao.insertOrReplaceInTx(fresh)
                    items.addAll(fresh)
                    markOpen()
                    view.showNewMessages(fresh, false)
                }
            }, { _: Throwable ->
                loading = false
                view.setLoadingState(false)
            }))
    }

    override fun bindGirl(girl: Girl) {
        this.girl = girl
        view.updateGirl(girl)
        items.clear()
        items.addAll(loadLocal())
        if (items.isNotEmpty()) view.hideEmptyView()
        // setMessages also adds the assistant's welcome or the feedback chat's default text.
        view.setMessages(ArrayList(items), false, true)
        fetchLatest()
        fetchGirlState(girl)
    }

    /** What the server knows of her and this user (liked, blocked, an unlocked WhatsApp number) joins the girl the chat opened with. */
    private fun fetchGirlState(girl: Girl) {
        ApiManager.fetchChatGirlInfo(girlId, 0, false, object : Observer<VideoListModel> {
            override fun onNext(t: VideoListModel) {
                val info: Girl = t.girlInfo ?: return
                girl.liked = info.liked
                girl.blocked = info.blocked
                if (!info.whatsAppNum.isNullOrEmpty()) girl.whatsAppNum = info.whatsAppNum
                view.updateGirl(girl)
            }
            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: Disposable) = track(d)
            override fun onComplete() {}
        })
    }

    override fun updateMessage(oldId: String, newItem: ChatItem) {
        val i = items.indexOfFirst { it.id?.toString() == oldId }
        if (i >= 0) items[i] = newItem
        dao.insertOrReplace(newItem)
        view.onItemUpdated(newItem)
    }

    override fun removeMessage(item: ChatItem) {
        items.remove(item)
    }

    override fun addMessage(item: ChatItem) {
        if (item.toId.isNullOrEmpty() && item.fromId != girlId) item.toId = girlId
        if (item.sendTime == 0L) item.sendTime = System.currentTimeMillis()
        dao.insertOrReplace(item)
        // hideEmptyView clears the list's placeholder rows: only before the first message.
        if (items.isEmpty()) view.hideEmptyView()
        items.add(item)
        view.setItemFlag(item, true)
    }

    override fun reload() {
        items.clear()
        items.addAll(loadLocal())
        view.setMessages(ArrayList(items), false, true)
    }

    override fun scrollToBottom() = view.scrollList()

    override fun setTyping(typing: Boolean) {
        this.typing = typing
    }

    /** LOAD_LATEST_MSG: the open chat's new messages are on the server. */
    override fun showLoading() = fetchLatest()

    override fun hideLoading() = view.setLoadingState(false)

    override fun showError(message: String) = view.setLoadingState(null)

    override fun clearInput() {}

    override fun getUnreadCount(): Int = unread

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun canSendMessage(): Boolean = !girlId.isEmpty() && girlId != "0"

    override fun deleteMessage(item: ChatItem) {
        items.remove(item)
        if (item.id != null) dao.delete(item)
        view.onItemRemoved(item)
    }

    override fun onRefresh() {
        view.setRefreshing(false)
        fetchLatest()
    }

    override fun onMessageClick(item: ChatItem) = sendMessage(item)

    override fun openProfile(girlId: String) {}

    override fun showPopup(message: String) {}

    override fun getGirlId(): String? = girlId

    override fun sendMessage(text: String, girlType: String, cancelKey: String) {
        val item = ChatItem()
        item.content = text
        item.msgType = girlType
        item.replyMsgId = cancelKey
        sendMessage(item)
    }

    override fun sendMessage(item: ChatItem) {
        if (!canSendMessage()) return
        item.sendStatus = 1
        addMessage(item)
        val node = item.feedbackNode?.id?.toString() ?: ""
        track(ApiManager.sendMessage(item.content ?: "", item.msgType ?: "text", girlId, item.replyMsgId ?: "", item.replyMsgStr ?: "", node)
            .subscribe({ model: SendModel ->
                item.sendStatus = if (model.code == 0) 0 else 2
                model.data?.let { item.contentId = it.contentId; item.remainingMsgNum = it.remainingMsgNum; item.chatId = it.chatId }
                markOpen()
                dao.insertOrReplace(item)
                view.onItemChanged(item)
                if (model.code == 0 && item.msgType == "gift") giftPaid(item, null)
                // A feedback question is answered by the official account on the server.
                if (node.isNotEmpty()) fetchLatest()
            }, { _: Throwable ->
                item.sendStatus = 2
                dao.insertOrReplace(item)
                view.onItemChanged(item)
            }))
    }

    override fun showToast(text: String) {}

    override fun showHistory(historyClassName: String, itemIndex: Int, history: HistoryListModel) {
        val list = history.itemList ?: return
        list.forEach { it.toId = if (it.fromId == girlId) "" else girlId }
        dao.insertOrReplaceInTx(list)
        items.addAll(0, list)
        view.appendMessages(list.toMutableList(), true)
    }

    /** Clears the conversation on the server and here; the view's list is emptied through hideEmptyView (ChatAdapter.clearMsgs). */
    override fun onMessagesCleared() {
        val chatId = items.firstOrNull { it.chatId != 0 }?.chatId ?: 0
        track(ApiManager.api.deleteChat(chatId, girlId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            dao.deleteInTx(loadLocal())
            items.clear()
            view.hideEmptyView()
        }, { e -> showError(e.message ?: "") }))
    }

    override fun finishChat() = view.dismissAll()

    override fun canSendGift(giftItem: ChatItem, gift: GiftModel): Boolean = canSendMessage()

    override fun showStatus(s: String, visibility: Int?) {}

    override fun isLoading(): Boolean = loading

    override fun showGiftSent(gift: GiftModel) = sendGift(gift)

    override fun getWhatsapp(whatsapp: String) {
        ApiManager.fetchWhatsapp(whatsapp, object : Observer<WhatsAppResponse> {
            override fun onNext(t: WhatsAppResponse) {
                view.showWhatsapp(t)
                val number = t.data
                if (t.code != 0 || number.isNullOrEmpty()) return
                // The first unlock is paid on the server; the app's balance follows it.
                if (CommonConfig.instance.whatsappUnlocked(girl, girlId, view.getConsumeLog(), number)) {
                    RxBus.get().post("UPDATE_TASK", CommonConfig.instance.coins.toString())
                }
                // The number joins the conversation as her WhatsApp card (ChatAdapter type 5).
                val card = ChatContentModel()
                card.type = "whatsapp"
                card.whatsappNum = number
                card.isLocked = false
                val item = ChatItem()
                item.fromId = girlId
                item.msgType = "whatsapp"
                item.content = CommonConfig.instance.gson?.toJson(card)
                addMessage(item)
            }
            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: Disposable) = track(d)
            override fun onComplete() {}
        })
    }

    override fun like() = ApiManager.likeGirlAndNotify(girlId)

    override fun removeFromBlock(authorId: String) =
        ApiManager.blockAuthor(authorId, girl?.type ?: "", BlockActions.unblock)

    override fun moveToBlock(authorId: String, authorType: String, action: String) =
        ApiManager.blockAuthor(authorId, authorType, action)

    override fun sendGift(gift: GiftModel) {
        val item = ChatItem()
        item.msgType = "gift"
        item.content = CommonConfig.instance.gson?.toJson(gift)
        sendGift(item, gift)
    }

    /** A lucky gift is played through v1/lucky/play; any other gift is sent as a chat message. Both are paid in giftPaid once the server took them. */
    override fun sendGift(item: ChatItem, gift: GiftModel): Boolean {
        if (!canSendGift(item, gift)) return false
        if (gift.giftType != UserTypes.lucky) {
            sendMessage(item)
            return true
        }
        track(ApiManager.api.getLuckyGiftPlay(gift.id.toInt(), 1, girlId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: LuckyGiftPlay ->
                val sent = t.messageBean ?: return@subscribe
                addMessage(sent)
                giftPaid(sent, t.awardCoins)
            }, { e -> e.printStackTrace() }))
        return true
    }

    /**
     * Like the live room's handleGiftSuccess: a coin gift the server accepted is taken from the
     * app's balance (coins times count), a lucky award is added, and the view plays the gift.
     */
    private fun giftPaid(sent: ChatItem, award: Int?) {
        val manager = CommonConfig.instance
        val gift = manager.gson?.fromJson(sent.content, GiftModel::class.java) ?: return
        if (gift.costType == CoinGiftKeys.coins) manager.deductCoins(gift.coins * maxOf(1, gift.giftNum))
        if (award != null && award > 0) manager.coins = manager.coins + award
        RxBus.get().post("UPDATE_TASK", manager.coins.toString())
        view.onGiftSent(gift)
    }

    /** Free messages left, as the server counted them for the last sent message; null before any answer. */
    private fun freeLeft(): Int? = items.lastOrNull { it.fromId != girlId && it.contentId != null }?.remainingMsgNum

    /** Out of free messages, and the balance pays for the next one. */
    override fun isPayingWithCoins(): Boolean = freeLeft() == 0 && CommonConfig.instance.coins >= CommonConfig.instance.coinsPerMessage

    override fun hasHistory(): Boolean = items.isNotEmpty()

    override fun prepareGreeting() = prepareSend()

    override fun onGreetingSent() = view.scrollList()

    override fun prepareSend() {
        if (items.isEmpty()) view.hideEmptyView()
    }

    override fun rearrangeMessages(mode: String) {
        items.sortBy { it.sendTime }
        view.setMessages(ArrayList(items), false, true)
    }

    /** The FAQ tree comes with the config: fetched again when it is missing. */
    override fun requestFaq(girlId: String) {
        if (CommonConfig.instance.getFeedbackNodes().isNullOrEmpty()) CommonConfig.instance.refreshConfig()
    }

    override fun sendCommand(str: String?, num: Int?) {
        if (str.isNullOrEmpty()) return
        sendMessage(str, "text", "")
    }

    override fun resume() {
        markOpen()
        if (started) fetchLatest()
        started = true
    }

    /** While shown, this is the open chat: ChatMessenger asks it for the new messages (LOAD_LATEST_MSG) instead of a banner. */
    private fun markOpen() {
        items.lastOrNull { it.chatId != 0 }?.let { CommonConfig.instance.setChatId(it.chatId.toLong()) }
    }

    override fun saveConversation() {
        if (items.isNotEmpty()) dao.insertOrReplaceInTx(items)
    }

    override fun choosePhoto() = view.onDataEnd()

    /** True while free messages are left, or once the girl has sent a video in this conversation. */
    override fun hasAcceptedVideo(): Boolean = freeLeft() != 0 || items.any { it.fromId == girlId && it.msgType == "video" }

    /** Keeps an unsent message in the local history, marked as not sent. */
    override fun keepPendingMessage(item: ChatItem) {
        item.sendStatus = 2
        addMessage(item)
    }

    override fun stop() {
        view.disposables?.clear()
        loading = false
        // A chat opened over this one has already marked itself.
        if (items.any { it.chatId != 0 && it.chatId.toLong() == CommonConfig.instance.getCurrentChatId() }) CommonConfig.instance.setChatId(0)
    }
}
