package app.chat2

import com.example.config.base.ValueCallback2
import com.example.config.model.MsgList
import io.reactivex.disposables.CompositeDisposable

/**
 * The presenter is handed over through onResult, not through a constructor.
 */
interface ChatListView : ValueCallback2<ChatListPresenter2> {
    fun showChatList(itemList: List<MsgList.ItemList>)
    fun getDisposables5(): CompositeDisposable
    fun hideRefreshing()
    fun showEmptyState()


    fun updateChat(chat:MsgList.ItemList)

    fun showAvatar(str:String)
}
