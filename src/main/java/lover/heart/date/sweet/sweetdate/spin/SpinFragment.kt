/*
 * Runs a three-reel spin screen that reveals three profiles supplied by the presenter, and sells
 * coins for paid spins. onCreate builds the presenter, and onViewCreated then calls bindViews,
 * which reads presenter.canFreeSpin, so the presenter must exist before the view is bound. The
 * presenter answers loadGirls through showGirls, which stores the next three profiles, and
 * showCurrentList, which fills names and tap handlers. A spin click charges through the presenter,
 * passes stored avatars to the reel adapters, and scrolls each reel forward. When the bottom reel
 * settles, the round ends, the info is revealed and the next profiles load. RxBus events keep the
 * recharge button's countdown in step.
 */
package lover.heart.date.sweet.sweetdate.spin

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.cache.CacheManager
import com.example.cache.NoLoadVideo
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.StatusBarUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.coin.AddActivity
import com.example.config.logDebug
import com.example.config.logErrorThrowable
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.singleClick
import com.example.config.view.CornerView
import com.example.config.view.LimitOfferPopup
import com.example.config.view.RechargeImageButton
import com.example.config.view.SpaceItemDecoration
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R as MatchR
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.view.ScrollSpeedLinearLayoutManger
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import com.zyyoona7.popup.EasyPopup
import app.ui.GirlAdapter
import com.example.config.ThreadUtils

class SpinFragment : BasePayFragment(), SpinView {

    private val argKey1: String = "param1"
    private val argKey2: String = "param2"
    /**
     * Number of extra full passes each reel makes per spin; each spin moves a reel by (loopCount +
     * 1) × its icon count, so 5 passes over 5 icons is 30 positions.
     */
    private var loopCount: Int = 5
    private var columnCount: Int = 3
    /**
     * Three icon lists, one per reel, built by setupReels; while null, the spin handlers neither
     * charge coins nor spin.
     */
    private var reelIcons: ArrayList<ArrayList<Int>>? = null

    /**
     * Assigned in onCreate and replaceable through onResult; bindViews reads it, so it has to be
     * set before onViewCreated runs.
     */
    lateinit var presenter: SpinPresenter

    override fun onResult(value: SpinPresenter) {
        presenter = value
    }

    /**
     * Disabled when a spin starts and re-enabled only by the bottom reel's idle listener, which
     * blocks overlapping spins.
     */
    private var spinButton: TextView? = null
    private var contentLayout: ConstraintLayout? = null
    private var scrollLayout: LinearLayout? = null
    private var topList: RecyclerView? = null
    private var midList: RecyclerView? = null
    private var bottomList: RecyclerView? = null
    private var topScrollListener: RecyclerView.OnScrollListener? = null
    private var midScrollListener: RecyclerView.OnScrollListener? = null
    private var bottomScrollListener: RecyclerView.OnScrollListener? = null

    private var topCorner: CornerView? = null
    private var topVideo: NoLoadVideo? = null
    private var mask1: ImageView? = null
    private var name1Text: AppCompatTextView? = null
    private var name2Text: AppCompatTextView? = null
    private var name3Text: AppCompatTextView? = null
    private var timeText: AppCompatTextView? = null
    private var midCorner: CornerView? = null
    private var midVideo: NoLoadVideo? = null
    private var mask2: ImageView? = null
    private var avatar1: ImageView? = null
    private var avatar2: ImageView? = null
    private var avatar3: ImageView? = null
    private var nick1Text: AppCompatTextView? = null
    private var nick2Text: AppCompatTextView? = null
    private var nick3Text: AppCompatTextView? = null
    private var stateText: AppCompatTextView? = null
    private var bottomCorner: CornerView? = null
    private var bottomVideo: NoLoadVideo? = null
    private var mask3: ImageView? = null
    private var price1Text: AppCompatTextView? = null
    private var price2Text: AppCompatTextView? = null
    private var price3Text: AppCompatTextView? = null
    private var rankText: AppCompatTextView? = null
    private var star1: AppCompatImageView? = null
    private var star2: AppCompatImageView? = null
    private var star3: AppCompatImageView? = null

    /**
     * Built lazily on the first recharge tap while a limited offer counts down, then reused for
     * later taps.
     */
    private var dialog: LimitOfferPopup? = null

    /**
     * Cumulative adapter position each reel scrolls to; it only grows, by one step per spin, and
     * the idle listeners align on this value minus 2.
     */
    private var topPosition: Int = 0
    private var midPosition: Int = 0
    private var bottomPosition: Int = 0

    private var topAdapter: GirlAdapter? = null
    private var midAdapter: GirlAdapter? = null
    private var bottomAdapter: GirlAdapter? = null

    /**
     * The three profiles for the next spin, set by showGirls and read by refreshAuthorCards; if a
     * later list has fewer than 3 items, the previous ones stay.
     */
    private var firstGirl: Girl? = null
    private var secondGirl: Girl? = null
    private var thirdGirl: Girl? = null

    init {
        // Sent as page_url in recharge click tracking and passed to the buy popup.
        pageName = "spin"
    }

    /**
     * Builds a new popup on each call with focus and outside touches disabled, so only its own
     * buttons close it. The aes view just dismisses it, while ge opens the recharge screen first;
     * the popup is centred over title_pic.
     */
    private fun showRechargeDialog() {
        val popup: EasyPopup? = EasyPopup.create().setContentView(context, MatchR.layout.pb).setFocusAndOutsideEnable(false).apply()
        if (popup != null) {
            val view = popup.findViewById<View>(MatchR.id.aes)
            if (view != null) {
                view.singleClick {
                    popup!!.dismiss()
                }
            }
        }
        if (popup != null) {
            val view = popup.findViewById<View>(MatchR.id.ge)
            if (view != null) {
                view.singleClick {
                    goToRecharge()
                    popup!!.dismiss()
                }
            }
        }
        popup?.showAtLocation(view?.findViewById<ImageView>(R.id.title_pic), Gravity.CENTER, 0, 0)
    }

    /**
     * Covers shown at view creation are removed when a spin starts, and never brought back by the
     * shown code.
     */
    private fun hideQuestionMasks() {
        view?.findViewById<ImageView>(R.id.player1_question_mask)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.player2_question_mask)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.player3_question_mask)?.visibility = View.GONE
    }

    /**
     * Keeps names and star buttons hidden until the bottom reel settles, both before the first
     * spin and during each spin.
     */
    private fun hidePlayerInfo() {
        view?.findViewById<ConstraintLayout>(R.id.user1_info)?.visibility = View.GONE
        view?.findViewById<AppCompatImageView>(R.id.star1)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.user2_info)?.visibility = View.GONE
        view?.findViewById<AppCompatImageView>(R.id.star2)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.user3_info)?.visibility = View.GONE
        view?.findViewById<AppCompatImageView>(R.id.star3)?.visibility = View.GONE
    }

    /**
     * Each lookup is cast to a non-null type, so a layout without one of these ids, or with
     * another view type there, makes this throw.
     */
    private fun bindViews(view: View) {
        topList = view.findViewById<View>(MatchR.id.apf) as RecyclerView
        midList = view.findViewById<View>(MatchR.id.apg) as RecyclerView
        bottomList = view.findViewById<View>(MatchR.id.aph) as RecyclerView
        spinButton = view.findViewById<View>(MatchR.id.at_) as TextView
        contentLayout = view.findViewById<View>(MatchR.id.atb) as ConstraintLayout
        scrollLayout = view.findViewById<View>(com.facebook.stetho.R.id.scrollView) as LinearLayout
        topCorner = view.findViewById<View>(MatchR.id.ai0) as CornerView
        topVideo = view.findViewById<View>(MatchR.id.ahx) as NoLoadVideo
        mask1 = view.findViewById<View>(MatchR.id.ahz) as ImageView
        avatar1 = view.findViewById<View>(MatchR.id.aii) as ImageView
        avatar2 = view.findViewById<View>(MatchR.id.aia) as ImageView
        avatar3 = view.findViewById<View>(MatchR.id.ai3) as ImageView
        name1Text = view.findViewById<View>(MatchR.id.ai4) as AppCompatTextView
        name2Text = view.findViewById<View>(MatchR.id.ai2) as AppCompatTextView
        name3Text = view.findViewById<View>(MatchR.id.ai1) as AppCompatTextView
        timeText = view.findViewById<View>(MatchR.id.ahy) as AppCompatTextView
        midCorner = view.findViewById<View>(MatchR.id.ai8) as CornerView
        midVideo = view.findViewById<View>(MatchR.id.ai5) as NoLoadVideo
        mask2 = view.findViewById<View>(MatchR.id.ai7) as ImageView
        nick1Text = view.findViewById<View>(MatchR.id.aib) as AppCompatTextView
        nick2Text = view.findViewById<View>(MatchR.id.ai_) as AppCompatTextView
        nick3Text = view.findViewById<View>(MatchR.id.ai9) as AppCompatTextView
        stateText = view.findViewById<View>(MatchR.id.ai6) as AppCompatTextView
        bottomCorner = view.findViewById<View>(MatchR.id.aif) as CornerView
        bottomVideo = view.findViewById<View>(MatchR.id.aic) as NoLoadVideo
        mask3 = view.findViewById<View>(MatchR.id.aie) as ImageView
        price1Text = view.findViewById<View>(MatchR.id.aij) as AppCompatTextView
        price2Text = view.findViewById<View>(MatchR.id.aih) as AppCompatTextView
        price3Text = view.findViewById<View>(MatchR.id.aig) as AppCompatTextView
        rankText = view.findViewById<View>(MatchR.id.aid) as AppCompatTextView
        star1 = view.findViewById<View>(MatchR.id.au7) as AppCompatImageView
        star2 = view.findViewById<View>(MatchR.id.au8) as AppCompatImageView
        star3 = view.findViewById<View>(MatchR.id.au9) as AppCompatImageView

        // this.view is the fragment's root, which is already attached here because onViewCreated
        // calls this method.
        this.view?.findViewById<RechargeImageButton>(R.id.recharge_coin)?.let { rechargeButton ->
            if (CommonConfig.getInstance().getLimitSku() != null) {
                val limitSku = CommonConfig.getInstance().getLimitSku()
                if (limitSku?.expireTime != null) {
                    // Remaining time is expireTime minus now; e.g. an expiry 60000 ms from now
                    // starts a 60000 ms countdown, applied 300 ms later.
                    if (CommonConfig.getInstance().getLimitSku()?.expireTime!! > 0) {
                        ThreadUtils.postDelayed({
                            rechargeButton.setCountDown(
                                CommonConfig.getInstance().getLimitSku()?.expireTime!! - System.currentTimeMillis(),
                            )
                        }, 300)
                    }
                }
            }
            // Logs the click, then either shows the limited-offer popup (only while the button
            // counts down and a limit SKU exists) or opens the coin shop.
            rechargeButton.singleClick {
                val json = JSONObject()
                try {
                    json.put(SensorsKeys.elementName(), "BUTTON")
                    json.put(SensorsKeys.elementType(), "recharge")
                    json.put(SensorsKeys.actionType(), "REDIRECT")
                    json.put("page_url", pageName)
                    json.put("page_url_parameter", "title=spin")
                    EventTracker.getInstance().trackClick(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val quickPopup = this.view?.findViewById<RechargeImageButton>(R.id.recharge_coin)
                // Same button as rechargeButton, looked up again from the root view.
                if (quickPopup!!.isCountingDown && CommonConfig.getInstance().getLimitSku() != null) {
                    if (null == dialog) {
                        dialog = ViewUtils.createBuyPopup(
                            activity!!,
                            CommonConfig.getInstance().getLimitSku()!!,
                            pageName,
                            "-1",
                            object : BillingRepository.BuyCallBack {
                                override fun buySuccess(coin: Int) {
                                }

                                override fun buyFailed(reason: String) {
                                }
                            },
                        ) {
                        }
                    }
                    dialog?.showAtLocation(this.view?.findViewById<RechargeImageButton>(R.id.recharge_coin), Gravity.CENTER, 0, 0)
                } else if (context != null) {
                    // Stores the spin and recharge page values through setUdidCache and
                    // setCountryCache before leaving, as goToRecharge does.
                    SensorsLogTracker.setUdidCache(UserSession.spinPage())
                    SensorsLogTracker.setCountryCache(UserSession.rechargePage())
                    startActivity(Intent(context, AddActivity::class.java))
                }
            }
        }

        // The handler is chosen when the view is bound. The free handler charges coins once no free
        // spin is left; the button label is not changed.
        if (presenter.canFreeSpin()) {
            // Label comes from string ud; the label set here stays for the life of this view.
            spinButton?.text = resources.getString(MatchR.string.ud)
            val entryButton = spinButton
            if (entryButton != null) {
                entryButton.singleClick {
                    // These overlays are hidden on every tap, even when the tap then ends at the
                    // recharge popup.
                    mask1?.visibility = View.GONE
                    mask2?.visibility = View.GONE
                    mask3?.visibility = View.GONE
                    val json = JSONObject()
                    try {
                        json.put(SensorsKeys.elementName(), "start_spin")
                        json.put(SensorsKeys.elementType(), "BUTTON")
                        json.put(SensorsKeys.actionType(), "SPIN")
                        json.put("page_url", "Spin")
                        EventTracker.getInstance().trackClick(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Order decides the cost: a free spin only bumps the count; without free
                    // spins, too few coins opens the recharge popup and stops; otherwise coins are
                    // spent only if the reels exist.
                    if (presenter.canFreeSpin()) {
                        presenter.incrementSpinCount()
                    } else if (!presenter.hasEnoughCoins()) {
                        showRechargeDialog()
                        return@singleClick
                    } else if (reelIcons != null) {
                        presenter.trySpendCoins()
                    }
                    // Spins only with built reels; the button stays disabled until the bottom
                    // reel's idle listener re-enables it.
                    if (reelIcons != null) {
                        spinButton?.isEnabled = false
                        refreshAuthorCards()
                        try {
                            startSpinAnimation()
                        } catch (e: Exception) {
                            logErrorThrowable("error", "spin", e)
                        }
                    }
                }
            }
        } else if (CommonConfig.getInstance().containsCoinsKey("coinsPerSpin")) {
            // Label is the configured spin price followed by string ue, e.g. "10 " plus that text.
            spinButton?.text =
                "${CommonConfig.getInstance().getSpinPrice()} ${resources.getString(MatchR.string.ue)}"
            val paidButton = spinButton
            if (paidButton != null) {
                paidButton.singleClick {
                    val json = JSONObject()
                    try {
                        json.put(SensorsKeys.elementName(), "start_spin")
                        json.put(SensorsKeys.elementType(), "BUTTON")
                        json.put(SensorsKeys.actionType(), "SPIN")
                        json.put("page_url", "Spin")
                        EventTracker.getInstance().trackClick(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Coins are checked, then spent just before the spin starts; with too few
                    // coins nothing is charged and the recharge popup opens.
                    if (presenter.hasEnoughCoins()) {
                        if (reelIcons != null) {
                            presenter.trySpendCoins()
                            spinButton?.isEnabled = false
                            refreshAuthorCards()
                            try {
                                startSpinAnimation()
                            } catch (e: Exception) {
                                logErrorThrowable("error", "spin", e)
                            }
                        }
                    } else {
                        showRechargeDialog()
                    }
                }
            }
        } else {
            // With neither a free spin nor a configured price, the button gets no handler and the
            // recharge popup opens once the view is attached.
            view.post { showRechargeDialog() }
        }

        // Each reel gets its own slowed manager; setSpinning is switched on in startSpinAnimation
        // and off when that reel finishes aligning.
        val topManager = ScrollSpeedLinearLayoutManger(context)
        val midManager = ScrollSpeedLinearLayoutManger(context)
        val bottomManager = ScrollSpeedLinearLayoutManger(context)
        topManager.setSlowSpeed()
        midManager.setSlowSpeed()
        bottomManager.setSlowSpeed()
        topList!!.layoutManager = topManager
        midList!!.layoutManager = midManager
        bottomList!!.layoutManager = bottomManager

        // On each idle, scrollToIndex may start a corrective scroll that ends in another idle, so
        // this runs again until no correction is needed. Only then is the manager marked as not
        // spinning. Example: topPosition 30 aims at item 28.
        topScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val targetPosition = topPosition - 2
                    if (scrollToIndex(recyclerView, targetPosition)) return
                    topManager.setSpinning(false)
                }
            }
        }
        midScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val targetPosition = midPosition - 2
                    if (scrollToIndex(recyclerView, targetPosition)) return
                    midManager.setSpinning(false)
                }
            }
        }
        // The bottom reel starts 400 ms after the top, so its settled state ends the round:
        // presenter refresh, info shown, the next profiles requested and the button re-enabled.
        bottomScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val targetPosition = bottomPosition - 2
                    if (scrollToIndex(recyclerView, targetPosition)) return
                    bottomManager.setSpinning(false)
                    presenter.refresh()
                    showPlayerInfo()
                    presenter.loadGirls()
                    spinButton?.isEnabled = true
                    logDebug("updateImage", "IDLE")
                }
            }
        }
        // Stored in fields so onDestroyView can detach the same listener instances.
        topList?.addOnScrollListener(topScrollListener!!)
        midList?.addOnScrollListener(midScrollListener!!)
        bottomList?.addOnScrollListener(bottomScrollListener!!)

        // The 3.5 dp gap is the same amount scrollToIndex subtracts, so an item counts as aligned
        // when its top equals this gap.
        topList?.addItemDecoration(
            SpaceItemDecoration(
                0,
                AutoSizeUtils.dp2px(App.getApp(), 3.5f),
            ),
        )
        midList?.addItemDecoration(
            SpaceItemDecoration(
                0,
                AutoSizeUtils.dp2px(App.getApp(), 3.5f),
            ),
        )
        bottomList?.addItemDecoration(
            SpaceItemDecoration(
                0,
                AutoSizeUtils.dp2px(App.getApp(), 3.5f),
            ),
        )

        // Has to follow the list lookups above, because setupReels assigns adapters with !! on
        // those lists.
        setupReels()
    }

    /**
     * Tap on a profile block; sends element name AVATOR with no element type, unlike
     * trackMessageTap.
     */
    private fun trackAvatarTap(model: Girl) {
        val json = JSONObject()
        try {
            json.put(SensorsKeys.elementName(), "AVATOR")
            json.put(SensorsKeys.actionType(), "REDIRECT")
            json.put("page_url", "Spin")
            json.put("author_id_str", model.authorId)
            EventTracker.getInstance().trackClick(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tap on a star button; marks the event as a BUTTON on an author_card.
     */
    private fun trackMessageTap(model: Girl) {
        val json = JSONObject()
        try {
            json.put(SensorsKeys.elementName(), "message")
            json.put(SensorsKeys.elementType(), "BUTTON")
            json.put(SensorsKeys.actionType(), "REDIRECT")
            json.put("page_url", "Spin")
            json.put("card_type", "author_card")
            json.put("author_id_str", model.authorId)
            EventTracker.getInstance().trackClick(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the author screen's arguments from the profile. The author id falls back to udid when
     * blank, the type defaults to "mock", and the avatar is the first avatar's url, or null with
     * no avatar list. Five page fields are then set on SensorsLogTracker before
     * AuthorDetailActivity starts.
     */
    private fun launchAuthorDetail(model: Girl) {
        val bundle = Bundle()
        bundle.putSerializable(AuthorFragment.girlKey, model)
        if (model.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.authorIdKey, model.udid)
        } else {
            bundle.putString(AuthorFragment.authorIdKey, model.authorId)
        }
        bundle.putString(AuthorFragment.udidKey, model.udid)
        bundle.putString(AuthorFragment.fromKey, AuthorFragment.fromSpinValue)
        bundle.putString(AuthorFragment.avatarKey, model.avatarList?.get(0)?.url)
        if (model.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, "mock")
        } else {
            bundle.putString(AuthorFragment.typeKey, model.type)
        }
        SensorsLogTracker.setUdidCache(UserSession.spinPage())
        SensorsLogTracker.setCountryCache(UserSession.authorPage())
        SensorsLogTracker.setTertiaryPage(UserSession.spinPage())
        SensorsLogTracker.setSecondaryPage(UserSession.spinPage())
        SensorsLogTracker.setPrimaryPage(UserSession.authorPage())
        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // Nudges the reel so the target item lines up; returns true while a correction scroll is still running.
    private fun scrollToIndex(recyclerView: RecyclerView, targetPosition: Int): Boolean {
        val firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (targetPosition < firstVisible) {
            recyclerView.smoothScrollToPosition(targetPosition)
            return true
        }
        if (targetPosition > lastVisible) return false
        val targetChild = targetPosition - firstVisible
        if (targetChild < 0 || targetChild >= recyclerView.childCount) return false
        val child = recyclerView.getChildAt(targetChild)
        val top = child.top - AutoSizeUtils.dp2px(App.getApp(), 3.5f)
        if (top == 0) return false
        recyclerView.smoothScrollBy(0, top)
        return true
    }

    /**
     * Initial state set in onViewCreated, before any spin.
     */
    private fun showQuestionMasks() {
        view?.findViewById<ImageView>(R.id.player1_question_mask)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.player2_question_mask)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.player3_question_mask)?.visibility = View.VISIBLE
    }

    /**
     * Counterpart of hidePlayerInfo, called only from the bottom reel's idle listener.
     */
    private fun showPlayerInfo() {
        view?.findViewById<ConstraintLayout>(R.id.user1_info)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.star1)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.user2_info)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.star2)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.user3_info)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.star3)?.visibility = View.VISIBLE
    }

    /**
     * Callers check reelIcons is not null first; the !! reads below rely on that check.
     */
    private fun startSpinAnimation() {
        (topList!!.layoutManager as ScrollSpeedLinearLayoutManger).setSpinning(true)
        (midList!!.layoutManager as ScrollSpeedLinearLayoutManger).setSpinning(true)
        (bottomList!!.layoutManager as ScrollSpeedLinearLayoutManger).setSpinning(true)

        // Hides the covers and info first, so nothing of the last round shows while the reels
        // move.
        hideQuestionMasks()
        hidePlayerInfo()
        clearPlayers()

        // Moves each target by (loopCount + 1) × icons; with 5 icons and loopCount 5 a reel goes 0
        // → 30, then 60 on the next spin.
        topPosition += (loopCount * reelIcons!![0].size) + reelIcons!![0].size
        midPosition += (loopCount * reelIcons!![1].size) + reelIcons!![1].size
        bottomPosition += (loopCount * reelIcons!![2].size) + reelIcons!![2].size

        // Each adapter receives the new target through setCount before the scroll toward it
        // begins.
        topAdapter?.setCount(topPosition)
        midAdapter?.setCount(midPosition)
        bottomAdapter?.setCount(bottomPosition)

        // Starts are staggered by 0, 200 and 400 ms, so the reels stop one after another.
        topList?.smoothScrollToPosition(topPosition)
        midList?.postDelayed({ midList?.smoothScrollToPosition(midPosition) }, 200)
        bottomList?.postDelayed({ bottomList?.smoothScrollToPosition(bottomPosition) }, 400)
    }

    /**
     * Records the spin page and recharge page on SensorsLogTracker, then opens the coin shop.
     */
    private fun goToRecharge() {
        SensorsLogTracker.setUdidCache(UserSession.spinPage())
        SensorsLogTracker.setCountryCache(UserSession.rechargePage())
        startActivity(Intent(context, AddActivity::class.java))
    }

    /**
     * Star taps route here; it opens the same author screen as a profile tap.
     */
    private fun openAuthorFromCard(model: Girl) {
        launchAuthorDetail(model)
    }

    private fun clearPlayers() {
    }

    /**
     * Keeps the first three profiles only when at least three arrive, and preloads the first
     * avatar of each, using an empty url when none exists. refreshAuthorCards reads them on the
     * next spin, so the data loaded at the end of one round appears in the next.
     */
    override fun showGirls(t: GirlList) {
        logDebug("updateImage", "11")
        t.itemList?.let { girls ->
            if (girls.size >= 3) {
                firstGirl = girls[0]
                CacheManager.preloadImage(girls[0]?.avatarList?.get(0)?.url ?: "")
                secondGirl = girls[1]
                CacheManager.preloadImage(girls[1]?.avatarList?.get(0)?.url ?: "")
                thirdGirl = girls[2]
                CacheManager.preloadImage(girls[2]?.avatarList?.get(0)?.url ?: "")
            }
        }
    }

    /**
     * Each reel has four ids plus a -1 entry, so every reel has 5 items, which sets the step in
     * startSpinAnimation. Calling it again replaces the lists and adapters.
     */
    fun setupReels() {
        val reels = ArrayList<ArrayList<Int>>()
        val firstReel = ArrayList<Int>()
        val secondReel = ArrayList<Int>()
        val thirdReel = ArrayList<Int>()
        // drawable ids shown on each reel
        firstReel.add(2131232440)
        firstReel.add(2131232441)
        firstReel.add(2131232444)
        firstReel.add(2131232445)
        firstReel.add(-1)
        secondReel.add(2131232446)
        secondReel.add(2131232447)
        secondReel.add(2131232448)
        secondReel.add(2131232449)
        secondReel.add(-1)
        thirdReel.add(2131232450)
        thirdReel.add(2131232451)
        thirdReel.add(2131232442)
        thirdReel.add(2131232443)
        thirdReel.add(-1)
        reels.add(firstReel)
        reels.add(secondReel)
        reels.add(thirdReel)
        reelIcons = reels
        topAdapter = GirlAdapter(reelIcons!![0])
        midAdapter = GirlAdapter(reelIcons!![1])
        bottomAdapter = GirlAdapter(reelIcons!![2])
        topList!!.adapter = topAdapter
        midList!!.adapter = midAdapter
        bottomList!!.adapter = bottomAdapter
    }

    /**
     * Called just before the spin scrolls start. It passes each stored avatar url, or an empty
     * string, to its reel and logs one card-show event per profile. A null authorId leaves
     * author_id_str out, because JSONObject.put with a null value removes that key.
     */
    fun refreshAuthorCards() {
        topAdapter?.setImageUrl(firstGirl?.avatarList?.get(0)?.url ?: "")
        midAdapter?.setImageUrl(secondGirl?.avatarList?.get(0)?.url ?: "")
        bottomAdapter?.setImageUrl(thirdGirl?.avatarList?.get(0)?.url ?: "")
        val firstJson = JSONObject()
        try {
            firstJson.put("page_url", "Spin")
            firstJson.put("author_id_str", firstGirl?.authorId)
            firstJson.put("card_type", "author_card")
            EventTracker.getInstance().trackCardShow(firstJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val secondJson = JSONObject()
        try {
            secondJson.put("page_url", "Spin")
            secondJson.put("author_id_str", secondGirl?.authorId)
            secondJson.put("card_type", "author_card")
            EventTracker.getInstance().trackCardShow(secondJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val thirdJson = JSONObject()
        try {
            thirdJson.put("page_url", "Spin")
            thirdJson.put("author_id_str", thirdGirl?.authorId)
            thirdJson.put("card_type", "author_card")
            EventTracker.getInstance().trackCardShow(thirdJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so the presenter exists before onViewCreated and bindViews read it.
        presenter = SpinPresenter2(GirlRepository.getInstance(), this)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // First load only; after that the bottom reel's idle listener calls loadGirls after each
        // spin.
        presenter.loadGirls()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates layout gq unattached; the base class is then given this view as rootView.
        return inflater.inflate(MatchR.layout.gq, container, false)
    }

    override fun onFragmentVisibleChange(visible: Boolean) {
        super.onFragmentVisibleChange(visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the exact listener instances added in bindViews.
        topList?.removeOnScrollListener(topScrollListener!!)
        midList?.removeOnScrollListener(midScrollListener!!)
        bottomList?.removeOnScrollListener(bottomScrollListener!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Adds top padding equal to the status bar height so the content sits below it.
            rootView?.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        }
        // Binding comes before the mask and info calls, and sets the pre-spin look.
        bindViews(view)
        showQuestionMasks()
        hidePlayerInfo()
    }

    /**
     * Runs on the main thread for NEW_EXPIRE_TIME; the string payload is ignored and the expiry is
     * read again from the limit SKU 300 ms later.
     */
    @Subscribe(tags = [Tag("NEW_EXPIRE_TIME")], thread = EventThread.MAIN_THREAD)
    fun updateCountDown(expireTime: String) {
        view?.findViewById<RechargeImageButton>(R.id.recharge_coin)?.let { button ->
            ThreadUtils.postDelayed({
                CommonConfig.getInstance().getLimitSku()?.let { limitSku ->
                    button.setCountDown(limitSku.expireTime - System.currentTimeMillis())
                }
            }, 300)
        }
    }

    @Subscribe(tags = [Tag("HAS_BUY_SPECIAL")], thread = EventThread.MAIN_THREAD)
    fun updateSpecial(ignore: String) {
        view?.findViewById<RechargeImageButton>(R.id.recharge_coin)?.let { button ->
            button.stopCountDown()
            dialog?.billingRepository?.release()
        }
    }

    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateTimes(ignore: String) {
    }

    /**
     * Needs at least three profiles, otherwise nothing changes. Each call sets the three names and
     * rebinds all six tap handlers to this list. Star taps log a message tap; profile-block taps
     * log an avatar tap.
     */
    override fun showCurrentList(t: GirlList) {
        if (t.itemList == null || t.itemList.size < 3) return
        t.itemList ?: return
        view?.findViewById<AppCompatTextView>(R.id.player1_name)?.text = t.itemList[0]?.nickname
        view?.findViewById<AppCompatTextView>(R.id.player2_name)?.text = t.itemList[1]?.nickname
        view?.findViewById<AppCompatTextView>(R.id.player3_name)?.text = t.itemList[2]?.nickname
        view?.findViewById<AppCompatImageView>(R.id.star1)?.singleClick {
            openAuthorFromCard(t.itemList[0])
            trackMessageTap(t.itemList[0])
        }
        view?.findViewById<AppCompatImageView>(R.id.star2)?.singleClick {
            openAuthorFromCard(t.itemList[1])
            trackMessageTap(t.itemList[1])
        }
        view?.findViewById<AppCompatImageView>(R.id.star3)?.singleClick {
            openAuthorFromCard(t.itemList[2])
            trackMessageTap(t.itemList[2])
        }
        view?.findViewById<ConstraintLayout>(R.id.user1_info)?.singleClick {
            launchAuthorDetail(t.itemList[0])
            trackAvatarTap(t.itemList[0])
        }
        view?.findViewById<ConstraintLayout>(R.id.user2_info)?.singleClick {
            launchAuthorDetail(t.itemList[1])
            trackAvatarTap(t.itemList[1])
        }
        view?.findViewById<ConstraintLayout>(R.id.user3_info)?.singleClick {
            launchAuthorDetail(t.itemList[2])
            trackAvatarTap(t.itemList[2])
        }
    }

    companion object Factory {
        /**
         * Returns a fragment with an empty arguments bundle; no shown code reads it.
         */
        fun create(): SpinFragment {
            val fragment = SpinFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
