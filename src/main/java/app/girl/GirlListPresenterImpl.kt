/*
 * Loads recommended girls page by page into a GirlListView and sends gifts to an author as chat
 * messages. Three fields hold the paging state: itemCount is the offset for the next request,
 * loading blocks a second request while one is in flight, and noMore stops requests once an empty
 * page arrives. sendGift checks the coin balance in the shared config and sends the gift as JSON.
 * If the reply code is 0, onGiftSent deducts coins, saves the returned chat item on the disk
 * thread and stores that item's index under the author id.
 */
package app.girl

import android.annotation.SuppressLint
import app.analytics.SensorsLogTracker
import app.constants.CacheKeys
import app.constants.CoinGiftKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.PreferenceStore
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.model.SendModel
import com.example.config.model.gift.GiftModel
import com.example.config.model.util.GreenDaoManager
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GirlListPresenterImpl(val view: GirlListView) : GirlListPresenter {
    /**
     * Offset sent with the next fetch; it grows by each non-empty page's size, so two pages of 10
     * give 20.
     */
    var itemCount = 0
    /**
     * Set before a fetch starts and cleared in onNext or onError, so only one request runs at a
     * time.
     */
    var loading = false
    /**
     * Set after an empty page; nothing in this class clears it, so every later loadGirls call
     * returns at once.
     */
    var noMore = false

    private val chatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao

    @SuppressLint("CheckResult")
    override fun loadGirls() {
        if (noMore) {
            return
        }
        if (loading) {
            return
        }
        loading = true
        // Asks for 10 items starting at itemCount.
        ApiManager.fetchRecGirls("hot", itemCount, 10,
            "All","",  object : Observer<GirlList> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is tracked only if the view returns a CompositeDisposable;
                    // a null one leaves it untracked.
                    view.getDisposables()?.add(d)
                }

                override fun onNext(t: GirlList) {
                    loading = false
                    val itemList = t.itemList
                    // A null itemList leaves itemCount and noMore unchanged, so the next call asks
                    // for the same offset again.
                    if (itemList != null) {
                        // An offset of 0 means this is the first page, which goes through
                        // showGirls; later pages go through appendGirls.
                        if (itemCount == 0) {
                            // First page
                            if (!itemList.isEmpty()) {
                                view.showGirls(itemList)
                            }
                        } else {
                            // Later pages are appended
                            if (!itemList.isEmpty()) {
                                view.appendGirls(itemList)
                            }
                        }

                        // An empty page ends paging; if it is the first page, the view gets
                        // nothing to show.
                        if (itemList.isNotEmpty()) {
                            itemCount += itemList.size
                        } else {
                            noMore = true
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    loading = false
                    view.showError()
                }

                override fun onComplete() {}
            })
    }

    override fun sendGift(
        authorId: String,
        authorType: String,
        gift: GiftModel,
        position: Int,
        girl: Girl
    ) {
        // The balance is checked before any network call; if it is too low, the method shows a
        // toast and sends nothing.
        if (CommonConfig.CommonConfigHolder.config.coins < gift.coins) {
            // Not enough coins
            ToastUtil.instance.show2("No coins")
            return
        }

        // This local item only supplies content and msgType to the request; the item that gets
        // stored is the one in the server reply.
        val chatItem = ChatItem().apply {
            fromId = "-1"
            msgType = "gift"
            sendTime = System.currentTimeMillis()
        }

        // Changes the caller's gift object so that the JSON always carries a count of 1.
        gift.giftNum = 1
        chatItem.content = CommonConfig.CommonConfigHolder.config.gson?.toJson(gift)

        // If gson is null, the content sent is an empty string.
        ApiManager.sendVideoCallMessage(
            chatItem.content ?: "",
            chatItem.msgType,
            authorId,
            true
        ).subscribe(
            { sendModel ->
                onGiftSent(gift, girl, authorId, position, this, sendModel)
            },
            { error ->
                onGiftSendError(error)
            }
        )
    }

    private fun onGiftSendError(error: Throwable) {
        ToastUtil.instance.show2("Send gift failed")
        error.printStackTrace()
    }

    private fun onGiftSent(
        gift: GiftModel,
        girl: Girl,
        authorId: String,
        position: Int,
        presenter: GirlListPresenterImpl,
        sendModel: SendModel
    ) {
        // Only code 0 counts as sent; any other code does nothing and shows no message.
        if (sendModel.code == 0) {
            val chatItem = sendModel.data
            // Coins are deducted, the new balance posted and the event logged only for gifts that
            // cost coins.
            if (gift.costType == CoinGiftKeys.instance.coins) {
                CommonConfig.CommonConfigHolder.config.deductCoins(gift.coins)
                // Posts the new balance as a string under the UPDATE_TASK tag.
                RxBus.get().post("UPDATE_TASK", CommonConfig.CommonConfigHolder.config.coins.toString())

                SensorsLogTracker.logGiftSend(girl, gift)
            }

            chatItem.dbAuthorId = authorId
            // The insert runs on the disk thread; the preference write and markGiftSent below do
            // not wait for it.
            ThreadUtils.runOnDiskThread {
                saveChatItem(presenter, chatItem)
            }
            PreferenceStore.getInstance(CacheKeys.userKey()).putLong2(authorId, chatItem.index.toLong())
            CommonConfig.CommonConfigHolder.config.markGiftSent(position)
        }
    }

    private fun saveChatItem(presenter: GirlListPresenterImpl, chatItem: ChatItem) {
        // insertOrReplace overwrites a stored row with the same key instead of failing.
        presenter.chatItemDao.insertOrReplace(chatItem)
    }
}
