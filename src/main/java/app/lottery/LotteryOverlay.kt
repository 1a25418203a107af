/*
 * Manages a prize-wheel overlay drawn by GameTranslucenceView inside a root layout supplied by the
 * caller. show() builds the view once, fills it through setPrizes, and wires the center button to
 * start a spin and call lotteryStart on the server. It then inserts the view at index 0 of the
 * root layout. The server reply picks the landing option and the remaining winning ids. When the
 * view hands over a win, showWinningPopup lets the user skip or accept and reports the choice
 * through chooseResultAction. gameId and callId are shared state written by setPrizes and read by
 * the click and popup handlers, so a later setPrizes redirects those calls.
 */
package app.lottery

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.ApiManager
import com.example.config.ToastUtil
import com.example.config.base.BaseActivity
import com.example.config.model.GameOptionEntity
import com.example.config.view.lottery.GameTranslucenceView
import com.example.other.R
import app.dialog.CommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import popup.PopupHelper

class LotteryOverlay(val context: Context) {
    /**
     * Null until the first show(), and every use goes through a safe call. A setPrizes before
     * show() therefore only stores the ids.
     */
    public var lotteryView: GameTranslucenceView? = null
        private set
    private var rootLayout: ViewGroup? = null

    private var popup: CommonDialog? = null

    var gameId: String? = null
        private set
    var callId: String? = null
        private set

    /**
     * The ids are stored first, so they are set even on the empty-input path that returns early.
     */
    fun setPrizes(prizes: ArrayList<GameOptionEntity>?, gameId: String?, callId: String?) {
        this.gameId = gameId
        this.callId = callId

        // Null or empty input falls back to nine fixed entries with ids 0 to 8, two of which carry
        // gifts.
        if (prizes == null || prizes.isEmpty()) {
            //添加测试数据
            val testData = arrayListOf<GameOptionEntity>()
            testData.add(GameOptionEntity(0, 10))
            GameOptionEntity(1, 10).apply {
                isDark = true
                giftId = 1
                giftName = "ball"
            }.let {
                testData.add(it)
            }
            testData.add(GameOptionEntity(2, 10).apply {
                giftId = 7
                giftName = "yacht"
            })
            testData.add(GameOptionEntity(3, 1))
            testData.add(GameOptionEntity(4, 0))
            testData.add(GameOptionEntity(5, 1))
            testData.add(GameOptionEntity(6, 1))
            testData.add(GameOptionEntity(7, 1))
            testData.add(GameOptionEntity(8, 1))
            lotteryView?.setPrizeEntities(testData)
            // Winning ids are reset to null on both paths; only the server reply in show() sets
            // real ones.
            lotteryView?.setWinningIds(null)
            lotteryView?.drawFrame()
            return
        }
        //取前8个数据，并在第4位插入id为0的数据
        val wheelPrizes = arrayListOf<GameOptionEntity>()
        // Takes up to 8 prizes. Any past the eighth are dropped.
        for (i in 0 until minOf(8, prizes.size)) {
            wheelPrizes.add(prizes[i])
        }
        // With 8 prizes, gives nine entries with the id 0 entry at index 4. The original entries
        // 4..7 shift to 5..8.
        wheelPrizes.add(minOf(4, wheelPrizes.size), GameOptionEntity(0, 0))
        lotteryView?.setPrizeEntities(wheelPrizes)
        lotteryView?.setWinningIds(null)
        lotteryView?.drawFrame()
    }

    /**
     * Assigned from outside. While it is null, the subscription made in onClick is not kept
     * anywhere for later disposal.
     */
    var disposables: CompositeDisposable? = null

    @SuppressLint("CheckResult")
    fun show(
        rootLayout: ViewGroup,
        prizes: ArrayList<GameOptionEntity>?,
        gameId: String?,
        callId: String?,
        chooseResultAction: (entity: GameOptionEntity, result: String) -> Unit,
        startAction: () -> Unit
    ) {
        this.rootLayout = rootLayout

        // The view and its listeners are built only on the first call. Later calls just replace
        // rootLayout and ignore the new prizes, ids and callbacks, because the listeners keep what
        // the first call captured.
        if (lotteryView == null) {
            lotteryView = GameTranslucenceView(context)


            setPrizes(prizes, gameId, callId)

            lotteryView?.setOnCenterBtnClick(object : GameTranslucenceView.PrizeClickListener {
                // Tapping a prize shows the description panel with its desc; a null entity does
                // nothing.
                override fun onPrizeClick(entity: GameOptionEntity?) {
                    entity?.let {
                        rootLayout.findViewById<View>(R.id.des_cl)?.visibility = View.VISIBLE
                        rootLayout.findViewById<TextView>(R.id.ganme_des_tv)?.text = it.desc
                    }
                }

                override fun onClick() {
                    rootLayout.findViewById<View>(R.id.des_cl)?.visibility = View.GONE
                    // Without both ids, the tap only hides the description and no spin starts.
                    val gameId = this@LotteryOverlay.gameId ?: return
                    val callId = this@LotteryOverlay.callId ?: return

                    lotteryView?.startSpin()

                    startAction()

                    ApiManager.api
                        .lotteryStart(gameId, callId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Replies whose callId no longer matches the current one are dropped,
                            // for example after setPrizes switched to a new call while the request
                            // was in flight.
                            if (it.data?.callId != this@LotteryOverlay.callId) {
                                return@subscribe
                            }
                            it.data?.resultOptionId?.let { optionId -> lotteryView?.setLottery(optionId) }

                            it.data?.restOptionIdList?.let { optionIds -> lotteryView?.setWinningIds(optionIds) }

                        }, {
                            it.printStackTrace()
                            lotteryView?.setStartFlags(false)
                            ToastUtil.show2("The request failed")
                        }, {
                        },
                            {
                                // This fourth callback receives the Disposable at subscription
                                // time, so it is added before any result arrives.
                                disposables?.add(it)
                            })

                }

            })

            // Fires when the view hands over a winning entry. The popup gets the rootLayout
            // captured by the first show().
            lotteryView?.setOnTransferWinningListener {
                showWinningPopup(rootLayout, chooseResultAction, it)
            }

            // Index 0 puts the wheel beneath the root's existing children, at full width and
            // content height.
            rootLayout.addView(
                lotteryView,
                0,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            //关闭描述
            rootLayout.findViewById<View>(R.id.close_iv)?.setOnClickListener {
                hideDescription(rootLayout, it)
            }
        }
    }

    private fun showWinningPopup(
        rootLayout: ViewGroup,
        chooseResultAction: (entity: GameOptionEntity, result: String) -> Unit,
        entity: GameOptionEntity
    ) {
        // Each of the two popup callbacks calls restoreWindow first. The window is dimmed or
        // restored only when the context is a BaseActivity.
        popup = PopupHelper.showGameResultPopup(context, entity, {
            (context as? BaseActivity)?.restoreWindow()
            // On skip, the server call and chooseResultAction(entity, "skip") both happen only when
            // gameId is set and callId is non-empty. The server reply is ignored and errors are
            // only printed.
            if (gameId != null && !callId.isNullOrEmpty()) {
                ApiManager.api
                    .lotteryChooseResult(
                        gameId!!,
                        entity.id,
                        "skip",
                        callId!!,
                        entity.giftId.toString(),
                        entity.title
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                        it.printStackTrace()
                    })
                chooseResultAction(entity, "skip")
            }
        }, {
            (context as? BaseActivity)?.restoreWindow()
            // Unlike skip, accept sends nothing to the server here and always calls
            // chooseResultAction.
            chooseResultAction(entity, "accept")
        })
        // dimWindow here is paired with restoreWindow in each dismiss callback.
        popup?.showAtLocation(rootLayout, Gravity.CENTER, 0, 0)
        (context as? BaseActivity)?.dimWindow()

    }

    private fun hideDescription(rootLayout: ViewGroup, view: View?) {
        rootLayout.findViewById<View>(R.id.des_cl)?.visibility = View.GONE
    }

    /**
     * Closes only the winning popup; the wheel stays in rootLayout and lotteryView stays set.
     */
    fun dismiss() {
        popup?.close()
    }

    /**
     * This is the same call the error path in show() makes, offered to callers that end a round
     * themselves.
     */
    fun resetStartFlags() {
        lotteryView?.setStartFlags(false)
    }
}
