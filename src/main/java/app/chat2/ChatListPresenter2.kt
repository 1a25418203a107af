/*
 * Operations the chat list view calls on its presenter.
 */
package app.chat2

import com.example.config.model.MsgList

interface ChatListPresenter2 {
    fun refreshChatList()
    fun loadPage(page: Int)
    fun onChatSelected(item: MsgList.ItemList)
}
