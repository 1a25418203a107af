/*
 * Keeps a local GreenDao copy of one author's messages current up to a given conversation id.
 * updateLatestMsg first finds the newest known message id: it reads SpUtils under the author id
 * and, if that is 0, falls back to the newest stored row. If that id already reaches
 * conversationId, it stops. Otherwise it asks ApiManager for messages after that id on IO threads,
 * saves the first returned id back to SpUtils and stores the rows tagged with the author. One
 * shared instance is reached through getInstance, and updateLatestMsgMainLaunch starts the work
 * from a main-dispatcher coroutine.
 */
package app.chat2

import app.constants.CacheKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.util.GreenDaoManager
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatModule {

    /**
     * Taken once from the GreenDao session at construction and shared by the single instance.
     */
    val chatItemDao: ChatItemDao

    init {

        chatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
    }

    /**
     * Suspends only for the database read; the network request is subscribed and the function
     * returns without waiting for it. Example: with cache 0, a newest stored id of 120 and
     * conversationId 100, it returns early; a newest id of 80 makes 80 the starting id and
     * triggers a fetch.
     */
    suspend fun updateLatestMsg(groupId:Int,conversationId: Long, authorId: String) {

        //1.获取本地最新的一条消息id
        var lastChatId = SpUtils.getInstance(CacheKeys.kv_name).getLong3(authorId, 0L)

        if (lastChatId == 0L ){
           //从数据库中再读一次
            var localList = withContext(Dispatchers.IO) {

                // Runs on the IO dispatcher and returns at most 5 rows of this author, highest id
                // first.
                chatItemDao.queryBuilder().where(
                        ChatItemDao.Properties.DbAuthorId.eq(authorId)
                ).limit(5)
                        .orderDesc(ChatItemDao.Properties.Id)
                        .build().list()

            }

            // Rows are sorted descending, so index 0 holds this author's highest stored id.
            if (localList.size > 0 && localList[0].id >= conversationId) {
                return
            } else if (localList.size > 0) {
                lastChatId = localList[0].id
            }


        }

        // Covers a non-zero id read from SpUtils, which skipped the database check above.
        if (lastChatId >= conversationId) {
            return
        }

        ApiManager.fetchLatestMessages(0, 20,
                groupId, lastChatId.toLong(), authorId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    //缓存最新一条消息 更新发送消息模式
                    if ( authorId == CommonConfig.getInstance().systemUserId) {
                        // The send mode is updated for the system user even when the response
                        // carries no messages.
                        CommonConfig.getInstance().setSendServerMode(if (response.sendServerMode) 1 else 0)
                    }
                    if (response.itemList == null || response.itemList.isEmpty()) {
                        return@subscribe
                    }

                    // This id becomes the cached value for the author, so the next call starts
                    // from it without querying the database.
                    var lastId = response.itemList[0].id

                    //存储最新的聊天记录消息id
                    SpUtils.getInstance(CacheKeys.kv_name).putLong3(authorId, lastId.toLong())
                    var list = ArrayList<ChatItem>()
                    response.itemList.forEach {
                        // Tagging rows with the author lets the DbAuthorId query above find them.
                        it.dbAuthorId = authorId.toString()
                        list.add(it)
                    }
                    // Rows with an existing key are replaced, so fetching the same messages again
                    // does not duplicate them.
                    chatItemDao.insertOrReplaceInTx(list)

                }, {
                    // Errors are only printed; the cached id and the stored rows stay as they
                    // were.
                    it.printStackTrace()
                })

    }

    fun updateLatestMsgMainLaunch(groupId:Int,conversationId: Long, authorId: String) {
        // A new scope is made on each call and is not tied to any lifecycle, so nothing cancels
        // it.
        CoroutineScope(Dispatchers.Main).launch {

           updateLatestMsg(groupId,conversationId = conversationId, authorId = authorId)
        }
    }




    companion object {
        /**
         * Created eagerly when the companion object initializes, which also opens the DAO.
         */
        private val instance = ChatModule()
        fun getInstance(): ChatModule {

            return instance
        }
    }
}
