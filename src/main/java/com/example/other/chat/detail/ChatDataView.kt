/*
 * Declares the callbacks a chat detail screen implements so that loading code can push message
 * lists, single-item changes, wish gift, video, contact and gift results, and loading, refreshing
 * or empty states into the view. It also exposes a nullable RxJava CompositeDisposable, the
 * standard container for grouping subscriptions so they can be disposed together.
 */
package com.example.other.chat.detail

import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.example.config.model.gift.WishGiftBean

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

/**
 * 数据回调接口
 */
interface ChatDataView {
    fun showMessages(items: ArrayList<ChatItem>)
    fun showNewMessages(items: List<ChatItem>, isRefresh: Boolean)
    fun showWishGift(wishGift: WishGiftBean?)
    fun showVideos(girl: Girl?, videos: ArrayList<Video>)
    fun onDataEnd()
    fun setLoadingState(loading: Boolean?)
    fun onItemAdded(item: ChatItem)
    fun onItemChanged(item: ChatItem)
    fun onItemUpdated(item: ChatItem)
    fun onItemRemoved(item: ChatItem)
    fun updateItemState(item: ChatItem, isChecked: Boolean?)
    fun setItemFlag(item: ChatItem, flag: Boolean)
    /**
     * Unlike showMessages, this takes flags for keeping the scroll position and for whether the
     * list comes from a refresh; appendMessages below takes only the scroll flag.
     */
    fun setMessages(messageList: MutableList<ChatItem>, preserveScroll: Boolean, isRefresh: Boolean)
    fun setRefreshing(enable: Boolean)
    fun updateGirl(girl: Girl?)
    fun showWhatsapp(data: WhatsAppResponse)
    fun getConsumeLog(): ConsumeLogModel
    fun onGiftSent(gift: GiftModel?)

    fun dismissAll()

    val disposables: CompositeDisposable?
    fun appendMessages(messageList: MutableList<ChatItem>, preserveScroll: Boolean)

    fun showEmptyView()

    fun hideEmptyView()

    fun scrollList()
}
