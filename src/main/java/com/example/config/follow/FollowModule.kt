/*
 * Sends follow and unfollow requests for an author and reports each result on the RxBus
 * "FOLLOW_EVENT" channel as a FollowModel. Before each request it records a click event built from
 * the author, pageUrl and referrer. A successful follow also sends a chat message to the author,
 * saves the returned message to the database on the disk thread, stores its index in
 * SharedPreferences and posts "UPDATE_MSG_LIST_ITEM". Requests started through setFollowState are
 * kept in one CompositeDisposable, which release() clears and disposes. Callers of follow() or
 * unfollow() directly own the Disposable they get back.
 */
package com.example.config.follow

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.CacheKeys
import app.constants.GreetingKeys
import app.follow.FollowModel
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.ThreadUtils
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.SendModel
import com.example.config.model.util.GreenDaoManager
import com.hwangjr.rxbus.RxBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * pageUrl and referrer are copied into every tracked click. setReferrer changes referrer only for
 * clicks made after the call.
 */
class FollowModule(private var pageUrl: String, private var referrer: String) {


    enum class FollowType {
        FOLLOW, UNFOLLOW
    }

    /**
     * The returned subscription goes into disposables so that release() can cancel a request that
     * is still running.
     */
    fun setFollowState(followType: FollowType, authorId: String, authorCountry: String, authorName: String) {
        when (followType) {
            FollowType.FOLLOW -> {
                disposables?.add(follow(authorId, authorCountry, authorName))
            }
            FollowType.UNFOLLOW -> {
                disposables?.add(unfollow(authorId, authorCountry))
            }
        }
    }

    private var disposables: CompositeDisposable? = CompositeDisposable()

    /**
     * Tracking errors are caught and printed, so a failed click record never stops the request. On
     * success the like message is sent first and then FOLLOW_EVENT is posted with true. On error,
     * FOLLOW_EVENT is posted with false.
     */
    fun follow(authorId: String, authorCountry: String, authorName: String): Disposable {
        val eventParams = JSONObject()
        try {
            eventParams.put(SensorsKeys.actionKey(), "like")
            eventParams.put(SensorsKeys.elementTypeKey(), "BUTTON")
            eventParams.put(SensorsKeys.elementContentKey(), "LIKE")
            eventParams.put("author_id_str", authorId)
            eventParams.put("page_url", pageUrl)
            // For authorId "42" this gives "author_id=42".
            eventParams.put("page_url_parameter", "author_id=${authorId}")
            eventParams.put(SensorsKeys.authorCountryKey(), authorCountry)
            eventParams.put(SensorsKeys.referrerKey(), referrer)
            EventTracker.getInstance().trackClick(eventParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ApiManager.likeGirlCall(authorId)
            .subscribe({ commonResponse ->
                sendLikeMessage(authorName, authorId)
                RxBus.get().post("FOLLOW_EVENT", FollowModel(true, "Like Success!", authorId))
            }) { throwable ->
                RxBus.get().post("FOLLOW_EVENT", FollowModel(false, "Like Failed!", authorId))
            }

    }

    /**
     * Builds an "icon" chat item whose content is the Gson JSON of a "like" ChatContentModel, then
     * sends it to authorId.
     */
    private fun sendLikeMessage(name: String, authorId: String) {
        val chatItem = ChatItem()
        chatItem.fromId = "-1"
        var chatContentModel = ChatContentModel()
        chatItem.msgType = "icon"
        chatContentModel.setType("like")
        chatContentModel.setText("Hi,$name! I liked you! Could u be my girl?")
        chatContentModel.name = GreetingKeys.like

        // If getGson() returns null, content stays null and an empty string is sent instead.
        var content = CommonConfig.getInstance().getGson()?.toJson(chatContentModel)
        chatItem.setContentModel(chatContentModel)
        chatItem.content = content
        ApiManager.sendMessage(
            content
                ?: "", chatItem.msgType, authorId, "", ""
        )
            .subscribe({ sendModel ->
                if (sendModel.code == 0) {
                    // Stamps the author id on the returned row so the stored message is tied to
                    // this author.
                    sendModel.data.dbAuthorId = authorId.toString()
                    // The database write runs on the disk thread. The index write and the list
                    // post below do not wait for it.
                    ThreadUtils.runOnDiskThread {
                        saveMessage(this@FollowModule, sendModel)
                    }
                    SpUtils.getInstance(CacheKeys.getMsgIndexSpName()).run {
                        // The preference key is the author id and the value is the message index
                        // as a Long.
                        putLong3("" + authorId, sendModel.data.index.toLong())
                        RxBus.get().post("UPDATE_MSG_LIST_ITEM", sendModel)
                    }
                }
            }) { throwable -> throwable.printStackTrace() }
    }


    /**
     * Resolved when the module is constructed, so GreenDaoManager must already have a DAO session
     * by then.
     */
    private val chatItemDao: ChatItemDao? = GreenDaoManager.getInstance().getmDaoSession().chatItemDao

    /**
     * 将当前消息进行数据库存储
     */
    private fun saveMessage(module: FollowModule, sendModel: SendModel) {
        // insertOrReplace overwrites any existing row that has the same key as sendModel.data.
        if (module.chatItemDao != null) {
            module.chatItemDao!!.insertOrReplace(sendModel.data)
        }
    }

    /**
     * Same tracking as follow() but with the dislike values. FollowModel gets false on success and
     * true on failure, the reverse of follow().
     */
    fun unfollow(authorId: String, authorCountry: String): Disposable {
        val eventParams = JSONObject()
        try {
            eventParams.put(SensorsKeys.actionKey(), "dislike")
            eventParams.put(SensorsKeys.elementTypeKey(), "BUTTON")
            eventParams.put(SensorsKeys.elementContentKey(), "DISLIKE")
            eventParams.put("author_id_str", authorId)
            eventParams.put("page_url", pageUrl)
            eventParams.put("page_url_parameter", "author_id=${authorId}")
            eventParams.put(SensorsKeys.authorCountryKey(), authorCountry)
            eventParams.put(SensorsKeys.referrerKey(), referrer)
            EventTracker.getInstance().trackClick(eventParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ApiManager.dislikeGirlCall(authorId)
            .subscribe({
                RxBus.get().post("FOLLOW_EVENT", FollowModel(false, "Dislike Success!", authorId))
            }) { throwable ->
                run {
                    RxBus.get().post("FOLLOW_EVENT", FollowModel(true, "Dislike Failed!", authorId))
                }
            }
    }



    /**
     * Only a composite that is not yet disposed is cleared and then disposed. Anything
     * setFollowState adds afterwards is disposed by the composite as soon as it is added.
     */
    fun release() {
        disposables ?: return
        if (!disposables!!.isDisposed) {
            disposables!!.clear()
            disposables!!.dispose()
        }
    }

    fun setReferrer(referrer: String){
        this.referrer = referrer
    }

    companion object
}
