package com.brasabex.video.live.live

import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import io.reactivex.disposables.CompositeDisposable

/** What the live/match screen asks of its chat and match presenter (ChatDetailPresenter). */
interface LivePresenter {
    fun loadHistoryByType(type: String, msgIsReset: Boolean)
    fun setAuthorId(auId: String)
    fun setCurrentGirl(id: String)
    fun sendGiftSimple(gift: GiftModel): Boolean
    fun sendGift(gift: GiftModel, giftNum: Int, lotteryId: Long, isLucky: Boolean, callId: String, onLuckyChoseResult: ((Boolean) -> Unit)?, gift_send_entrance_type: String?): Boolean
    fun stopMatching()
    fun startMatching()
    fun setMatchStopped()
    fun setArea(area: String)
    fun getGirls(): ArrayList<Girl>
    fun getSendText(): String
    fun sendIconMessage(page_url: String)
    fun sendChatItem(msg: ChatItem)
    fun sendTextMessage(msg: ChatItem)
    fun hasEnoughCoins(): Boolean
    fun pauseHistory()
    fun disableHistory()
    fun onHistoryLoaded(type: String?, page: Int, data: HistoryListModel)
    fun onNewMessage(author: String?, count: Int?)
    fun cancelGift(item: ChatItem?, gift: GiftModel): Boolean
    fun getVideoCall(): VideoCallBean?
    fun consumeFreeTime(): Boolean
    fun setGenderFilter(type: String?)
    fun getWhatsapp(authorId: String)
    fun release()
    fun acceptLotteryResult(lotteryId: Long, callId: String, onLuckyChoseResult: ((Boolean) -> Unit)?, giftId: String, option: String)
}

/** The screen side of LivePresenter: the presenter attaches itself and reports results here. */
interface PresenterHost<T> {
    fun attach(presenter: T)
    fun appendMessages(items: ArrayList<ChatItem>, hasNewer: Boolean)
    fun prependMessages(items: ArrayList<ChatItem>, hasNewer: Boolean)
    fun showMessages(items: ArrayList<ChatItem>)
    fun showEmpty()
    fun addItem(item: ChatItem, scroll: Boolean)
    fun updateItem(item: ChatItem, hasNext: Boolean?)
    fun refreshItem(item: ChatItem)
    fun showNoCoins()
    fun createConsumeLog(): ConsumeLogModel
    fun showGiftSent(gift: GiftModel)
    fun showMatching()
    fun showRemainingTimes(times: Int)
    fun showNoRemainingTimes()
    fun showNoGirls()
    fun showMatchedGirl(bean: VideoCallBean)
    fun showMatchInfo(bean: VideoCallBean)
    fun showCallStart(bean: VideoCallBean)
    fun showSayHello(show: Boolean?)
    fun showWhatsapp(response: WhatsAppResponse)
    fun getDisposables(): CompositeDisposable?
}
