/*
 * Declares the operations a chat screen offers callers: binding the girl, changing the message
 * list, loading and error display, sending messages and gifts, block list changes, and lifecycle
 * steps such as resume, saveConversation and stop. Boolean queries such as canSendMessage,
 * canSendGift, isLoading and hasHistory let callers check state before acting.
 */
package com.example.other.chat.detail

import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.config.model.HistoryListModel
import com.example.config.model.gift.GiftModel

/**
 * Chat View Interface
 */

interface ChatView {

    fun bindGirl(girl: Girl)

    fun updateMessage(oldId: String, newItem: ChatItem)

    fun removeMessage(item: ChatItem)

    fun addMessage(item: ChatItem)

    fun reload()

    fun scrollToBottom()

    fun setTyping(typing: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showError(message: String)

    fun clearInput()

    fun getUnreadCount(): Int

    fun isEmpty(): Boolean
    fun canSendMessage(): Boolean

    fun deleteMessage(item: ChatItem)
    fun onRefresh()
    fun onMessageClick(item: ChatItem)
    fun openProfile(girlId: String)
    fun showPopup(message: String)
    fun getGirlId(): String?
    fun sendMessage(text: String, girlType: String, cancelKey: String)
    fun showToast(text: String)
    fun showHistory(historyClassName: String, itemIndex: Int, history: HistoryListModel)

    fun onMessagesCleared()
    fun finishChat()

    fun canSendGift(giftItem: ChatItem, gift: GiftModel) : Boolean

    /**
     * visibility is a nullable Int, so a status can be passed with null as its visibility.
     */
    fun showStatus(s: String, visibility: Int?)

    fun isLoading(): Boolean
    fun showGiftSent(gift: GiftModel)

    fun getWhatsapp(whatsapp: String)

    fun like()
    fun removeFromBlock(authorId: String)
    fun moveToBlock(authorId: String, authorType: String, action: String)
    fun sendGift(gift: GiftModel)
    /**
     * Unlike the single-argument sendGift, this overload ties the gift to a chat item and returns
     * a Boolean result.
     */
    fun sendGift(item: ChatItem, gift: GiftModel): Boolean
    fun isPayingWithCoins(): Boolean
    fun hasHistory(): Boolean
    fun sendMessage(item: ChatItem)
    fun prepareGreeting()
    fun onGreetingSent()
    fun prepareSend()
    fun rearrangeMessages(mode: String)
    fun requestFaq(girlId: String)
    fun sendCommand(str: String?, num: Int?)
    fun resume()
    fun saveConversation()
    fun stop()
    fun choosePhoto()
    fun hasAcceptedVideo(): Boolean
    fun keepPendingMessage(item: ChatItem)
}
