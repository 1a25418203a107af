/*
 * Declares the presenter side of the chat screen. It is a ValueCallback2 bound to ChatView whose
 * callbacks receive chat item changes, load and history results, WhatsApp data, sent gifts and
 * live-room state. It also exposes the consume log and the CompositeDisposable that holds its Rx
 * subscriptions.
 */
package com.example.other.play

import com.example.config.base.ValueCallback2
import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import io.reactivex.disposables.CompositeDisposable

interface ChatPresenter : ValueCallback2<ChatView> {
    // 聊天项管理
    fun onChatItemAdded(chatItem: ChatItem)        // 添加新聊天项
    /**
     * isFrist is a nullable Boolean, so callers may pass null as well as true or false, and
     * implementations must handle all three.
     */
    fun onChatItemUpdated(chatItem: ChatItem, isFrist: Boolean?)                  // 更新聊天项
    fun refreshChatItem(chatItem: ChatItem)
    fun onChatItemRead(chatItem: ChatItem, isSelf: Boolean)                  // 标记消息已读
    
    // 加载状态
    fun onLoadFinished(b: Boolean?)                                        // 加载完成
    
    // 初始状态
    fun showChatItems(list: ArrayList<ChatItem>)                                       // 显示初始聊天项目列表
    /**
     * Unlike showHistoryItems, which takes a hasMore flag, this takes a status flag and a plain
     * List rather than the ArrayList that showChatItems takes.
     */
    fun appendChatItems(list: List<ChatItem>, status: Boolean)                                       // 追加聊天项目到列表
    
    // 获取消费记录
    fun getConsumeLog(): ConsumeLogModel
    
    // 保存和清理
    fun getDisposables(): CompositeDisposable                          // 获取 Disposables
    
    // 显示历史记录
    fun showHistoryItems(items: List<ChatItem>, hasMore: Boolean)     // 显示历史聊天记录
    
    // 显示WhatsApp信息
    fun showWhatsapp(response: WhatsAppResponse)  // 显示WhatsApp信息
    
    // 礼物事件回调
    fun onGiftSent(gift: GiftModel)    // 发送礼物回调
    
    // 直播状态更新
    fun showLiveState(roomId: String, liveRoomStatus: Int, isInChatList: Boolean, isFollowing: Boolean, showAddCoinView: Boolean)  // 显示直播状态更新
}
