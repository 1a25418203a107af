package app.chat2

import app.network.ApiManager
import com.example.config.model.MsgList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the conversation list from the server for the chat list screens and deletes chats. Each
 * loaded chat is also brought up to date in the local message store through ChatModule.
 */
/** [listType] 0 is the conversation list, 1 the strangers folder. */
class ChatListPresenter(private val view: ChatListView, private val listType: Int = 0) : ChatListPresenter2 {

    private val pageSize = 20

    override fun refreshChatList() {
        loadPage(0)
    }

    override fun loadPage(page: Int) {
        ApiManager.api.getMsgList(page * pageSize, pageSize, listType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                // The stranger folder comes as its own bean and becomes the pinned first row.
                model.StrangerChatConvertItemList()
                val itemList: List<MsgList.ItemList> = model.itemList ?: emptyList()
                view.hideRefreshing()
                if (itemList.isEmpty()) view.showEmptyState() else view.showChatList(itemList)
                itemList.forEach { item ->
                    val authorId = item.user?.id
                    if (!authorId.isNullOrEmpty()) {
                        ChatModule.getInstance().updateLatestMsgMainLaunch(item.chatId, item.msgId, authorId)
                    }
                }
            }, {
                it.printStackTrace()
                view.hideRefreshing()
                view.showEmptyState()
            }, {}, { view.getDisposables().add(it) })
    }

    /** Deletes the chat on the server, then drops its row. */
    override fun onChatSelected(item: MsgList.ItemList) {
        ApiManager.api.deleteChat(item.chatId, item.user?.id ?: item.user?.udid ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code == 0) view.removeChat(item)
            }, { it.printStackTrace() }, {}, { view.getDisposables().add(it) })
    }
}
