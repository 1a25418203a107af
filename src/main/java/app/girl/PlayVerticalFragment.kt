/*
 * Shows a vertically paged list of Girl items, passed in through the arguments, in a RecyclerView
 * that moves one page at a time with ViewPagerLayoutManager. The pager callbacks start the player
 * of the page that gets selected or settled, release the player of the page that was left, and
 * store the active player in `player`. onPause, onDestroy and a delayed resume runnable in
 * onResume act on that stored player. Each page change cancels and re-posts a two-second runnable
 * that preloads the next item's media. Item buttons open a video call, a chat, the author page, a
 * report popup, or a reusable gift popup, and the presenter sends further items back through
 * showGirls and appendGirls.
 */
package app.girl

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import com.airbnb.lottie.LottieAnimationView
import com.example.cache.AvatarImageCache
import com.example.cache.CacheManager
import com.example.cache.DoubleUrlVideoFull
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ViewClickUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.coin.AddActivity
import com.example.config.model.ChatItemDao
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.model.util.GreenDaoManager
import com.example.config.DensityUtils
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.PageListener
import com.example.config.view.ViewPagerLayoutManager
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.GiftAdapter
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import player.AudioPlayer
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

/**
 * Acts as the GirlListView for its presenter, which calls showGirls, appendGirls and showError.
 */
class PlayVerticalFragment : BasePayFragment(), GirlListView {

    /**
     * Created in onCreate, which runs before onViewCreated, so it is set by the time initViews
     * calls loadGirls.
     */
    override lateinit var presenter: GirlListPresenter
    var adapter: VerticalVideoAdapter? = null
        private set
    var layoutManager: ViewPagerLayoutManager? = null
        private set
    private var currentGirl: Girl? = null
    /**
     * Index of the current page. It starts from the CURRENT_POS argument, is overwritten in
     * onPageSelected, and is advanced early by scrollToNext.
     */
    var position: Int = 0
    private var girlList: ArrayList<Girl>? = null

    /**
     * The one player treated as active. Page callbacks and onVideoReady set it, and the lifecycle
     * methods pause or resume it.
     */
    private var player: DoubleUrlVideoFull? = null
    private var playerBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    private var callPending = false
    // the first delayed resume after start leaves the player alone
    private var skipFirstResume = true
    /**
     * Holds at most one pending preload, so a newer page selection can cancel the older one before
     * it runs.
     */
    private var pendingCacheRunnable: Runnable? = null
    /**
     * Stays non-null while a resume is queued. onResume checks it to avoid queuing twice, and
     * onPause clears it.
     */
    private var pendingResumeRunnable: Runnable? = null
    /**
     * Built on the first gift request and reused for later ones.
     */
    var giftPopup: QMUIPopup? = null
        private set
    /**
     * Backing list of the GiftAdapter. It is filled from CommonConfig only when the popup is first
     * built.
     */
    private val giftList: ArrayList<GiftModel> = ArrayList()
    private var coinNumView: AppCompatTextView? = null
    /**
     * Target of the reused popup's click handler. It is replaced on every open, so a gift always
     * goes to the item whose button was tapped last.
     */
    private var giftGirl: Girl? = null
    /**
     * chatId of the last row in a query sorted by descending Id, so it belongs to the stored chat
     * item with the smallest Id, or 0 when none exist.
     */
    var lastChatId = 0
        private set
    val chatItemDao: ChatItemDao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao

    /**
     * Reads the list, the current item and the start index from the arguments, and leaves the
     * defaults in place for absent keys. The casts are unchecked, so a wrong type under a key
     * fails here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.get(GIRL_LIST) != null) {
            girlList = arguments?.getSerializable(GIRL_LIST) as ArrayList<Girl>
        }
        if (arguments?.get(CURRENT_GIRL) != null) {
            currentGirl = arguments?.getSerializable(CURRENT_GIRL) as Girl
        }
        if (arguments?.get(CURRENT_POS) != null) {
            position = arguments?.getInt(CURRENT_POS) ?: 0
        }
        // The presenter is recreated on each onCreate, and its itemCount is seeded with the number
        // of items already passed in, when a list is present.
        presenter = GirlListPresenterImpl(this)
        girlList?.let {
            (presenter as GirlListPresenterImpl).itemCount = it.size
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.play_vertical, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Wires the header buttons, builds the pager and its listener, attaches the adapter, and asks
     * for more items when few remain after the start index.
     */
    private fun initViews() {
        view?.findViewById<AppCompatTextView>(R.id.price)?.apply {
            text = "${CommonConfig.getInstance().getCallPrice()}/min"
        }

        view?.findViewById<ImageView>(R.id.back)?.let {
            ViewClickUtils.singleClick(it) {
                activity?.finish()
            }
        }

        view?.findViewById<TextView>(R.id.next)?.let {
            ViewClickUtils.singleClick(it) {
                scrollToNext()
            }
        }

        // The animated view does the same as the next button, moving one page forward.
        view?.findViewById<LottieAnimationView>(R.id.scale_down)?.let {
            ViewClickUtils.singleClick(it) {
                scrollToNext()
            }
        }

        // Built with the RecyclerView's context. If that view is missing, the manager is null and
        // no page callbacks are ever set up.
        layoutManager = requireView().findViewById<RecyclerView>(R.id.video_list)?.context?.let { 
            ViewPagerLayoutManager(it, LinearLayoutManager.VERTICAL, false) 
        }
        layoutManager?.setPageListener(object : PageListener {
            // Pauses and releases the player of the page that scrolled away, so a page left behind
            // does not keep decoding. Both holder types are handled in the same way.
            override fun onPageReleased(isNext: Boolean, position: Int) {
                view?.findViewById<RecyclerView>(R.id.video_list)?.let { recyclerView ->
                    val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
                    viewHolder?.let {
                        if (it is VideoViewHolder) {
                            it.player.onVideoPause()
                            it.player.release()
                        }
                        if (it is GirlViewHolder) {
                            it.player.onVideoPause()
                            it.player.release()
                        }
                    }
                }
            }

            // Only acts when the recorded position is above 0. On page 0 nothing is started or
            // preloaded here.
            override fun onPageSettled() {
                val firstGirl = adapter?.girlList?.get(0)
                if (position > 0) {
                    view?.findViewById<RecyclerView>(R.id.video_list)?.let { recyclerView ->
                        val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
                        viewHolder?.let {
                            when (it) {
                                is VideoViewHolder -> {
                                    view?.findViewById<TextView>(R.id.next)?.visibility = View.VISIBLE
                                    it.player.startPlayLogic()
                                    setCurrentPlayer(it.player)
                                }
                                is GirlViewHolder -> {
                                    view?.findViewById<TextView>(R.id.next)?.visibility = View.VISIBLE
                                    it.player.startPlayLogic()
                                    setCurrentPlayer(it.player)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    scheduleCacheNext(position)
                }
            }

            // Reaching the last page triggers another load. Otherwise it starts the holder's
            // player and records it as the active one.
            override fun onPageSelected(position: Int, isLast: Boolean) {
                if (isLast) {
                    presenter.loadGirls()
                }
                view?.findViewById<RecyclerView>(R.id.video_list)?.let { recyclerView ->
                    val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
                    viewHolder?.let {
                        when (it) {
                            is VideoViewHolder -> {
                                view?.findViewById<TextView>(R.id.next)?.visibility = View.VISIBLE
                                it.player.startPlayLogic()
                                setCurrentPlayer(it.player)
                            }
                            is GirlViewHolder -> {
                                view?.findViewById<TextView>(R.id.next)?.visibility = View.VISIBLE
                                it.player.startPlayLogic()
                                setCurrentPlayer(it.player)
                            }
                            else -> {
                            }
                        }
                    } ?: run {
                        try {
                            if (AudioPlayer.getInstance().isPlaying) {
                                AudioPlayer.getInstance().pause()
                            }
                        } catch (_: Throwable) {
                        }
                    }
                }
                // Uses the callback's position parameter; the field is updated only afterwards.
                scheduleCacheNext(position)
                this@PlayVerticalFragment.position = position
            }
        })

        // The layout manager is attached before setupAdapter, which later scrolls it to the start
        // index.
        view?.findViewById<RecyclerView>(R.id.video_list)?.layoutManager = layoutManager

        setupAdapter()
        // Counts the items left from the start index. For example, with 12 items and position 9,
        // 12 - 9 = 3 < 5, so more are loaded. With no list the count is 0, so a load always
        // happens.
        if ((girlList?.let { it.size - position } ?: 0) < 5) {
            presenter.loadGirls()
        }
    }

    /**
     * Builds the adapter once, and only from a non-empty list. Without it no adapter is attached,
     * and showGirls and appendGirls, which work only through the attached adapter, do nothing.
     */
    private fun setupAdapter() {
        if (adapter == null) {
            if (girlList?.isNotEmpty() == true) {
                adapter = VerticalVideoAdapter(girlList!!, object : VerticalVideoAdapter.ItemListener {
                    override fun onCallClick(girl: Girl) {
                        startVideoCall(girl)
                    }

                    override fun onChatClick(girl: Girl) {
                        openChatDetail(girl)
                    }

                    override fun onReportClick(girl: Girl) {
                        // The report target prefers udid and falls back to authorId. The popup is
                        // anchored on the next button.
                        val reportedId = (if (girl.udid.isNullOrBlank()) girl.authorId else girl.udid)
                        reportedId?.let {
                            showReportAuthorPopup(it, requireView().findViewById<TextView>(R.id.next))
                        }
                    }

                    override fun onSendGiftClick(girl: Girl) {
                        sendGirlGiftMainLaunch(girl)
                    }

                    override fun onItemClick(girl: Girl, view: View) {
                        openAuthorPage(girl)
                    }

                    override fun onListEmpty() {

                    }

                    // A holder that becomes ready reports its player, which then becomes the one
                    // paused and resumed by the lifecycle methods.
                    override fun onVideoReady(player: DoubleUrlVideoFull) {
                        setCurrentPlayer(player)
                    }
                })
                view?.findViewById<RecyclerView>(R.id.video_list)?.adapter = adapter
            }
        } else {
            // A later call reuses the existing adapter and only attaches it to the current
            // RecyclerView.
            view?.findViewById<RecyclerView>(R.id.video_list)?.adapter = adapter
        }
        // Moves the pager to the recorded position once the adapter is in place.
        requireActivity().runOnUiThread {
            layoutManager?.scrollToPosition(position)
        }
    }

    /**
     * Debounces preloading. Each call cancels the queued runnable and posts a new one two seconds
     * later, so fast swipes preload only for the last page reached. For example, with 5 items,
     * currentPos 3 preloads index 4, while currentPos 4 or a one-item list preloads nothing.
     */
    private fun scheduleCacheNext(currentPos: Int) {
        pendingCacheRunnable?.let {
            LogUtil.logDebug(TAG, "cacheRunnable removeOnUiThread")
            ThreadUtils.cancelMainCallback(it)
        }
        val runnable = Runnable {
            LogUtil.logDebug(TAG, "cacheRunnable run")
            girlList?.let {
                if (it.size > 1 && currentPos < it.size - 1) {
                    cacheGirlVideo(it[currentPos + 1])
                }
            }
            pendingCacheRunnable = null
        }
        pendingCacheRunnable = runnable
        ThreadUtils.runOnMainThreadDelayed(runnable, 2000L)
    }
    /**
     * Must run on the main thread. Only the chat query moves to Dispatchers.IO, and building and
     * showing the popup happen after it returns.
     */
    private suspend fun sendGirlGift(girl: Girl) {
        // Writes the fallback into the Girl object itself, so later readers of authorId see udid.
        if (girl.authorId.isNullOrBlank() || girl.authorId == "0") {
            girl.authorId = girl.udid
        }

        val chatItems = withContext(Dispatchers.IO) {
            val chatItemQueryBuilder = chatItemDao.queryBuilder().where(ChatItemDao.Properties.DbAuthorId.eq(girl.authorId)).orderDesc((ChatItemDao.Properties.Id))
            chatItemQueryBuilder.build().list()
        }
        lastChatId = if (chatItems.size > 0) chatItems[chatItems.size - 1].chatId else 0
        giftGirl = girl

        if (giftPopup == null) {
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.popu_gift_pan, null)
            val giftListView = contentView.findViewById<RecyclerView>(R.id.gift_list)
            val container = contentView.findViewById<View>(R.id.container)
            coinNumView = contentView.findViewById(R.id.coin_num)
            val recharge = contentView.findViewById<AppCompatTextView>(R.id.recharge)

            // The gift list and the grid with 4 columns are set up only on the first build.
            giftList.clear()
            CommonConfig.getInstance().getGiftList()?.let { giftList.addAll(it) }
            giftListView?.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            giftListView?.adapter = GiftAdapter(giftList, object : GiftAdapter.GiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    // Too few coins opens the buy dialog with the stored chat id. Otherwise the
                    // gift is sent, and in both cases the popup is then closed.
                    val girl = giftGirl ?: return
                    if (CommonConfig.getInstance().getCoins() < gift.coins) {
                        showBuyCoinsDialog(1, true, false, girl, lastChatId)
                    } else {
                        // For type "mock" the receiver id prefers authorId, and for other types it
                        // prefers udid. Each falls back to the other field.
                        if ("mock" == girl.type) {
                            presenter.sendGift(girl.authorId ?: girl.udid, girl.type, gift, lastChatId, girl)
                        } else {
                            presenter.sendGift(girl.udid ?: girl.authorId ?: "", girl.type, gift, lastChatId, girl)
                        }
                    }
                    giftPopup?.dismiss()
                }
            })
            giftListView?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(2), DensityUtils.dp2px(2)))

            recharge?.let {
                ViewClickUtils.singleClick(it) {
                    startActivity(Intent(context, AddActivity::class.java))
                }
            }

            // The -1 width and height are ViewGroup.LayoutParams.MATCH_PARENT. Touching outside
            // the popup dismisses it, and the background is dimmed at 0.6.
            giftPopup = ((QMUIPopups.popup(context, -1, -1)
                    .preferredDirection(0)
                    .view(contentView)
                    .dismissIfOutsideTouch(true)
                    .dimAmount(0.6f)
                    .shadow(false))
                    .animStyle(3))
                    .onDismiss {

                    }

            // Tapping the container area or the close view also dismisses the popup.
            container?.let {
                ViewClickUtils.singleClick(it) {
                    giftPopup?.dismiss()
                }
            }

            contentView.findViewById<View>(R.id.close)?.let {
                ViewClickUtils.singleClick(it) {
                    giftPopup?.dismiss()
                }
            }
        }

        // Runs on every show because the popup is reused, so the balance reflects the coins after
        // any purchase.
        coinNumView?.text = CommonConfig.getInstance().getCoins().toString()
        giftPopup?.show(requireView().findViewById<RecyclerView>(R.id.video_list))
    }

    /**
     * Starts the suspend function in a new scope on the main dispatcher, because click callbacks
     * cannot suspend.
     */
    private fun sendGirlGiftMainLaunch(girl: Girl) {
        CoroutineScope(Dispatchers.Main).launch {
            sendGirlGift(girl)
        }
    }

    /**
     * Hands the presenter the base class's disposables8, asserted non-null.
     */
    override fun getDisposables(): CompositeDisposable = disposables8!!

    /**
     * The author id falls back to udid. The avatar is the first entry of avatarList, and type is
     * passed only when non-blank. The analytics pages are set before the activity starts.
     */
    private fun openAuthorPage(girl: Girl) {
        callPending = false
        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.authorIdKey, girl.udid)
        } else {
            bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.get(0)?.url)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if (!girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        }

        SensorsLogTracker.setFromPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setToPage(UserSession.getAuthorPage())
        SensorsLogTracker.setReferPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setEntryPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setTargetPage(UserSession.getAuthorPage())

        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Always requests the first cover, with an empty string when there is none. Video items also
     * preload the first play URL under a derived cache key, and any exception is only printed.
     */
    private fun cacheGirlVideo(girl: Girl) {
        val coverUrl = girl.resourceList?.firstOrNull()?.coverList?.firstOrNull() ?: ""
        CacheManager.preloadImage(coverUrl)
        if (girl.video) {
            try {
                val resourceList = girl.resourceList
                if (!resourceList.isNullOrEmpty()) {
                    // The cache key is link followed by id when link is non-empty. For example,
                    // link "abc" with id 7 gives "abc7", and an empty link gives just "7".
                    val videoId = if (resourceList[0].link.isNotEmpty()) {
                        resourceList[0].link + resourceList[0].id
                    } else {
                        resourceList[0].id.toString()
                    }
                    CacheManager.getInstance().preloadVideo(
                        AppHolder.getAppContext(),
                        resourceList[0].playUrlList?.get(0),
                        videoId,
                        null
                    ) { }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val resourceList = girl.resourceList
                if (!resourceList.isNullOrEmpty()) {
                    CacheManager.preloadImage(resourceList[0].coverList?.get(0))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The primary id is authorId, or udid when authorId is blank. The udid extra depends on type:
     * udid for "chatGirl", and authorId otherwise.
     */
    private fun openChatDetail(girl: Girl) {
        callPending = false
        SensorsLogTracker.setFromPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setToPage(UserSession.getChatPage())
        SensorsLogTracker.setReferPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setEntryPage(UserSession.getVerticalPlayPage())
        SensorsLogTracker.setTargetPage(UserSession.getChatPage())

        val intent = Intent(context, ChatDetailActivity::class.java)

        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(ChatDetailActivity.param1Key, girl.udid)
        } else {
            bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        }
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url ?: "")
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, "female")
        bundle.putString(ChatDetailActivity.fromKey, "video_vertical_2")
        if (girl.type == "chatGirl") {
            bundle.putString(ChatDetailActivity.udidKey, girl.udid)
        } else {
            bundle.putString(ChatDetailActivity.udidKey, girl.authorId)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Does nothing without a context. A failure while building or sending the click event is only
     * printed and does not stop the call from opening.
     */
    private fun startVideoCall(girl: Girl) {
        callPending = true

        context?.let {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.getElementNameKey(), "video_call")
                jsonObject.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.getActionTypeKey(), "REDIRECT")
                jsonObject.put(SensorsKeys.getLocaleKey(), girl.locale ?: "")
                jsonObject.put("author_id_str", girl.authorId)
                jsonObject.put("page_url", "recommend_video_play")

                EventTracker.getInstance().trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            SensorsLogTracker.setFromPage(UserSession.getVerticalPlayPage())
            SensorsLogTracker.setToPage(UserSession.getVideoCallPage())
            SensorsLogTracker.setReferPage(UserSession.getVerticalPlayPage())
            SensorsLogTracker.setEntryPage(UserSession.getVerticalPlayPage())
            SensorsLogTracker.setTargetPage(UserSession.getVideoCallPage())

            val intent = Intent(context, PlayVideoNewActivity::class.java)
            intent.putExtra(PlayVideoNewActivity.girlKey, girl)
            // Position -1 and directCall true are the values this screen always sends to
            // PlayVideoNewActivity.
            intent.putExtra(PlayVideoNewActivity.positionKey, -1)
            intent.putExtra(PlayVideoNewActivity.fromKey, "play_vertical")
            intent.putExtra(PlayVideoNewActivity.directCallKey, true)
            intent.putExtra(PlayVideoNewActivity.genderKey, "female")
            
            // A blank type is sent as "mock". authorId and udid below each fall back to the other
            // when blank.
            if (girl.type.isNullOrBlank()) {
                intent.putExtra(PlayVideoNewActivity.typeKey, "mock")
            } else {
                intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
            }
            
            if (girl.authorId.isNullOrBlank()) {
                intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.udid)
            } else {
                intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
            }
            
            if (girl.udid.isNullOrBlank()) {
                intent.putExtra(PlayVideoNewActivity.udidKey, girl.authorId)
            } else {
                intent.putExtra(PlayVideoNewActivity.udidKey, girl.udid)
            }
            
            intent.putExtra(PlayVideoNewActivity.sourcePageKey, "recommend_page")
            startActivity(intent)
        }
    }

    /**
     * Replaces the adapter's items, and shows the list only when the new list is non-empty. It
     * does nothing if no adapter is attached.
     */
    override fun showGirls(girls: List<Girl>) {
        view?.findViewById<RecyclerView>(R.id.video_list)?.adapter?.let { baseAdapter ->
            if (girls.isNotEmpty()) {
                view?.findViewById<RecyclerView>(R.id.video_list)?.visibility = View.VISIBLE
            }
            (baseAdapter as VerticalVideoAdapter).replaceGirls(girls)
        }
    }

    /**
     * Appends a mutable copy of the batch, with the same visibility rule and adapter requirement
     * as showGirls.
     */
    override fun appendGirls(girls: List<Girl>) {
        view?.findViewById<RecyclerView>(R.id.video_list)?.adapter?.let { baseAdapter ->
            if (girls.isNotEmpty()) {
                view?.findViewById<RecyclerView>(R.id.video_list)?.visibility = View.VISIBLE
            }
            (baseAdapter as VerticalVideoAdapter).appendGirls(girls.toMutableList())
        }
    }

    /**
     * Load errors leave the screen unchanged.
     */
    override fun showError() {

    }

    /**
     * Public entry used by the page callbacks and onVideoReady to swap the active player.
     */
    fun setCurrentPlayer(player: DoubleUrlVideoFull?) {
        this.player = player
    }

    /**
     * Cancels the pending preload and clears the vertical-playing flag that onResume sets. The
     * resume runnable is already cancelled by onPause, which runs before onDestroy.
     */
    override fun onDestroy() {
        pendingCacheRunnable?.let { ThreadUtils.cancelMainCallback(it) }
        pendingCacheRunnable = null
        CommonConfig.getInstance().setVerticalPlaying(false)
        player?.onVideoPause()
        super.onDestroy()
    }

    /**
     * Pausing cancels any queued resume, so leaving within the one-second delay does not restart
     * playback in the background.
     */
    override fun onPause() {
        super.onPause()
        player?.onVideoPause()
        pendingResumeRunnable?.let { ThreadUtils.cancelMainCallback(it) }
        pendingResumeRunnable = null
        try {
            if (AudioPlayer.getInstance().isPlaying) {
                AudioPlayer.getInstance().pause()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Queues a single resume one second later. The first run that finds a player only clears
     * skipFirstResume, and later runs call resumeOrPrepare. For example, on the first resume after
     * start nothing is resumed, but on returning from a call the player resumes.
     */
    override fun onResume() {
        super.onResume()
        CommonConfig.getInstance().setVerticalPlaying(true)
        if (pendingResumeRunnable == null) {
            val resumeRunnable = Runnable {
                player?.let {
                    if (skipFirstResume) {
                        skipFirstResume = false
                    } else {
                        it.resumeOrPrepare()
                    }
                }
                pendingResumeRunnable = null
            }
            pendingResumeRunnable = resumeRunnable
            ThreadUtils.runOnMainThreadDelayed(resumeRunnable, 1000L)
        }
    }

    /**
     * RxBus handler for the VERTICAL_FULL_AD tag. "1" hides the to_video card and the next button,
     * and any other value shows them.
     */
    @Subscribe(tags = [Tag("VERTICAL_FULL_AD")], thread = EventThread.MAIN_THREAD)
    fun hideLine(isHide: String) {
        if ("1" == isHide) {
            requireActivity().runOnUiThread {
                view?.findViewById<CardView>(R.id.to_video)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.next)?.visibility = View.GONE
            }
        } else {
            requireActivity().runOnUiThread {
                view?.findViewById<CardView>(R.id.to_video)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.next)?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val GIRL_LIST = "GIRL_LIST"
        private const val CURRENT_GIRL = "CURRENT_GIRL"
        private const val CURRENT_POS = "CURRENT_POS"
        private const val TAG = "PlayVerticalFragment"

        /**
         * The bundle should use the keys returned by the getArg functions below, which onCreate
         * reads.
         */
        fun newInstance(girl: Bundle?): PlayVerticalFragment = PlayVerticalFragment().apply {
            arguments = girl
        }

        fun getArgGirlList(): String = GIRL_LIST
        fun getArgCurrentGirl(): String = CURRENT_GIRL
        fun getArgCurrentPos(): String = CURRENT_POS
    }

    /**
     * Pre-increments position before scrolling, so the field moves ahead at once. onPageSelected
     * later sets it to the page actually reached.
     */
    private fun scrollToNext() {
        val linearLayoutManager: LinearLayoutManager? = layoutManager
        linearLayoutManager?.smoothScrollToPosition(view?.findViewById<RecyclerView>(R.id.video_list), null, ++position)
    }

    /**
     * Opens the purchase flow for the gift popup. It first writes the udid fallback into authorId,
     * as sendGirlGift does.
     */
    fun showBuyCoinsDialog(
        posConst: Int,
        setVip2: Boolean,
        showAddButton: Boolean,
        girl: Girl,
        chatId: Int
    ) {
        if (girl.authorId.isNullOrBlank() || girl.authorId == "0") {
            girl.authorId = girl.udid
        }
        val title = resources.getString(R.string.Buy_Vip_And_Coins_tv21)
        val subTitle = resources.getString(R.string.Buy_Vip_And_Coins_tv23)
        val buttonText = resources.getString(R.string.Buy_Vip_And_Coins_tv25)
        val userId = girl.authorId.toString()
        // "-1" is passed as the URL when the item has no avatar URL.
        val photo = AvatarImageCache.getInstance().validateUrl(girl.authorId ?: "", girl.avatarList?.get(0)?.url ?: "-1")
        val firstMessage = resources.getString(R.string.Buy_Vip_And_Coins_tv27)
        // The item's locale, or an empty string, is sent as author_country.
        val contentId = girl.locale ?: ""
        showBuyVipAndCoins(posConst, 0, title, subTitle, buttonText, "buy_recommend_gift", userId, photo, "", firstMessage, chatId, author_country = contentId)
    }
}
