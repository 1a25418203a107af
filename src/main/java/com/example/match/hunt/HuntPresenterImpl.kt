/*
 * Presenter behind the hunt screen: it loads the card list through GirlListLoader, likes authors
 * on the server, sends a like greeting message and fetches WhatsApp info, reporting results to
 * HuntView. Construction hands the presenter to the view. A like makes two independent calls. One
 * is the like request, whose outcome only becomes a short text through showMessage. The other, if
 * the daily quota in shared preferences allows, is a chat message whose successful reply is saved
 * to the local ChatItem table on the disk thread, remembered per author and posted on RxBus.
 */
package com.example.match.hunt

import android.annotation.SuppressLint
import app.constants.CacheKeys
import app.constants.GreetingKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.TimeUtils
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.CommonResponse
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.model.SendModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.util.GreenDaoManager
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HuntPresenterImpl(private val repository: GirlListLoader, val view: HuntView<HuntPresenter>) :
    HuntPresenter {

    /**
     * Nullable; when it is null, a successful like message is simply not stored locally.
     */
    private val chatItemDao: ChatItemDao? = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
    /**
     * Set while a list request is in flight, so repeated loadGirls calls are ignored until a
     * callback clears it.
     */
    private var loading = false
    private var lastFetchTime: Long = 0

    private var dailyLikeCount = SpUtils.getDefault().getInt(CacheKeys.dailyLikeCountKey, 0)

    companion object {
        private var initialized: Boolean = false
        // Acts only on code 0; any other code leaves storage and the bus untouched. The reply's
        // data is tagged with the author id and written to the database on the disk thread. Its
        // index is saved under the author id in the likeCountKey preferences, and the whole model
        // is posted as UPDATE_MSG_LIST_ITEM.
        private fun onLikeResponse(authorId: String, presenter: HuntPresenterImpl, model: SendModel) {
            if (model.code == 0) {
                model.data.dbAuthorId = authorId.toString()
                ThreadUtils.runOnDiskThread { saveMessage(presenter, model) }

                val spUtils = SpUtils.getInstance(CacheKeys.likeCountKey)
                spUtils.putLong(authorId.toString() + "", model.data.index.toLong())

                RxBus.get().post("UPDATE_MSG_LIST_ITEM", model)
            }
        }

        // Insert-or-replace, so a row with the same key is overwritten instead of duplicated.
        private fun saveMessage(presenter: HuntPresenterImpl, sendModel: SendModel) {
            presenter.chatItemDao?.insertOrReplace(sendModel.data)
        }

        private fun printError(e: Throwable) {
            e.printStackTrace()
        }
    }

    init {
        // Gives this presenter to the view at once, so the view can call it as soon as
        // construction ends.
        view.onResult(this)
        initialized = false
    }

    /**
     * Builds a chat item with the fixed sender id -1 and the icon type, and wraps a like greeting
     * that names the girl. The content is stored both as the model and as its Gson JSON; if Gson
     * is unavailable, the JSON is null and an empty string is sent.
     */
    private fun sendLikeMessage(nickName: String, authors: String) {
        val data = ChatItem()
        data.fromId = "-1"

        val model = ChatContentModel()
        data.msgType = "icon"

        model.setType("like")
        model.setText("Hi,$nickName! I liked you! Could u be my girl?")

        model.name = GreetingKeys.like
        val json = CommonConfig.instance.gson?.toJson(model)
        data.setContentModel(model)
        data.content = json
        // The reply goes to onLikeResponse keyed by the author string; failures are only printed.
        ApiManager.sendMessage(json ?: "", data.msgType, authors, "", "")
            .subscribe(
                { sendModel -> onLikeResponse(authors, this@HuntPresenterImpl, sendModel) },
                { e: Throwable? -> printError(e!!) }
            )
    }

    @SuppressLint("CheckResult")
    private fun tryLike(nickName: String, authors: String) {
        val spUtils = SpUtils.getDefault()

        val likeCount = spUtils.getInt(CacheKeys.CacheKeyHolder.likeCountKey, 0)
        val lastLikeTime = spUtils.getLong(CacheKeys.CacheKeyHolder.lastLikeTimeKey, 0)

        if (TimeUtils.isOlderThanOneDay(lastLikeTime)) {
            sendLikeMessage(nickName, authors)
            spUtils.putInt(CacheKeys.CacheKeyHolder.likeCountKey, 1)
            spUtils.putLong(CacheKeys.CacheKeyHolder.lastLikeTimeKey, System.currentTimeMillis())
        } else if (likeCount < CommonConfig.instance.dailyLikeLimit) {
            sendLikeMessage(nickName, authors)
            spUtils.putInt(CacheKeys.CacheKeyHolder.likeCountKey, likeCount + 1)
            spUtils.putLong(CacheKeys.CacheKeyHolder.lastLikeTimeKey, System.currentTimeMillis())
        }
    }

    /**
     * Only a delivered response reaches the view; errors and completion are ignored, so on failure
     * the view gets no call.
     */
    override fun getWhatsapp(authorId: String) {
        ApiManager.fetchWhatsapp(authorId, object : Observer<WhatsAppResponse> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: WhatsAppResponse) {
                view.showWhatsapp(t)
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    /**
     * Starts the server like and then runs tryLike without waiting, so the greeting is sent or
     * skipped by quota whatever the like request returns.
     */
    override fun likeAuthor(authors: String, nickName: String) {
        val observer: Observer<CommonResponse?> = object : Observer<CommonResponse?> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: CommonResponse) {
                view.showMessage("Like her success")
            }

            override fun onError(e: Throwable) {
                view.showMessage("Like her failed")
            }

            override fun onComplete() {
            }
        }
        ApiManager.likeGirl(authors, observer)
        tryLike(nickName, authors)
    }

    override fun loadGirls() {
        // Returns early while an earlier request is still pending.
        if (loading) {
            return
        }
        loading = true
        lastFetchTime = System.currentTimeMillis()

        repository.loadGirls(object : GirlListLoader.LoadCallback {
            // Clears the flag first. A null response or item list gives an empty list; otherwise
            // the view gets a copy of the items. Both cases pass append as false.
            override fun onSuccess(response: GirlList) {
                setLoadingState(false)
                if (response?.itemList == null) {
                    view.onGirlsLoaded(ArrayList<Girl?>(), false)
                } else {
                    val girls = response.itemList
                    if (girls != null) {
                        ToastUtil.showDebug("fetch list data")
                        view.onGirlsLoaded(ArrayList(girls), false)
                    }
                }
            }

            // Errors only clear the flag and the view is not told; a later loadGirls call can try
            // again.
            override fun onError() {
                setLoadingState(false)
            }

            override fun onComplete() {
                setLoadingState(false)
            }
        })
    }

    /**
     * Public, so code outside this class can also set or clear the guard that loadGirls checks.
     */
    fun setLoadingState(isLoading: Boolean) {
        loading = isLoading
    }

    override fun detach() {
    }
}
