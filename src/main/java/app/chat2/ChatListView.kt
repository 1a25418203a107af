package app.chat2

import com.example.config.base.BaseView
import com.example.config.model.MsgList
import io.reactivex.disposables.CompositeDisposable

/**
 * The presenter is handed over through the presenter property, not through a constructor.
 */
interface ChatListView : BaseView<ChatListPresenter2> {
    fun showChatList(itemList: List<MsgList.ItemList>)
    fun getDisposables(): CompositeDisposable
    fun hideRefreshing()
    fun showEmptyState()


    fun updateChat(chat:MsgList.ItemList)

    fun showAvatar(str:String)

    /** Drops a deleted chat's row; screens without deletion keep the default. */
    fun removeChat(chat: MsgList.ItemList) {}
}
