/*
 * Declares what the chat screen offers its presenter: the room and user ids, tips and dismissal,
 * chat item and history display, follow and block actions, and payment verification and gift
 * sending that report success through Boolean callbacks.
 */
package com.example.other.play

import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.gift.GiftModel

interface ChatView {
    // 基本信息
    val roomId: String
    val userId: String
    
    // 基本消息显示
    fun showTip(message: String)
    fun showCoinResult(message: String, status: Int?)
    fun dismiss()
    fun refreshHistory()
    
    // 聊天项目管理
    fun addChatItem(chatItem: ChatItem)
    fun removeChatItem(chatItem: ChatItem)
    fun showGirlInfo(girl: Girl)
    fun showNotice(notice: String)
    fun showHistory(roomId: String, lastTimestamp: Int, historyList: HistoryListModel)
    /**
     * isRequestingHistory defaults to false, so a call with only roomId passes false.
     */
    fun loadHistory(roomId: String, isRequestingHistory: Boolean = false)
    
    // 用户交互状态
    fun isFollowing(): Boolean
    fun isRecharging(): Boolean
    fun followUser(userId: String)
    fun blockUser(userId: String)
    
    // 支付和礼物
    fun verifyPayment(requestCode: Long, gateway: String, callback: (status: Boolean) -> Unit, productId: String, productType: String)
    fun canSendGift(chatItem: ChatItem?, gift: GiftModel): Boolean
    fun sendGiftToUser(sendUser: String, receiveUser: String, giftModel: GiftModel)
    /**
     * Only sendUser, receiveUserId, giftModel and count are required. When the rest are omitted,
     * repeatGift is 0, countAll is false, lotteryPrize and extra are empty, and callback is null,
     * so the caller then gets no result.
     */
    fun sendGift(sendUser: String, receiveUserId: String, giftModel: GiftModel, count: Int, repeatGift: Long = 0, countAll: Boolean = false, 
                          lotteryPrize: String = "", 
                          callback: ((status: Boolean) -> Unit)? = null, extra: String = "")
    
    // WhatsApp 支持
    fun getWhatsapp(url: String)
}
