/*
 * Shows a two-column grid of recommended profiles and acts as the view side of a
 * RecommendPresenter, which pushes lists back through onGirlsLoaded and appendGirls. The lifecycle
 * order matters: onCreate builds the presenter and follow module, onActivityCreated runs
 * readArguments and then initRecyclerView, and the first time the fragment becomes visible the
 * presenter is started. Incoming lists are stripped of blocked ids before they reach the adapter.
 * Taps lead to the VIP purchase screen, a live room, an author page, a vertical player or a
 * video-call popup, and tracker fields are set before each launch. Views are fetched through
 * findViewCached, whose cache lives until onDestroyView clears it.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.SensorsValues
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.constants.CacheKeys
import app.constants.ChannelConstants
import app.constants.IntStates
import app.constants.MessageBus
import app.constants.RecommendTags
import constants.SourceChannels
import app.constants.VideoSwipeEvents
import app.follow.FollowModel
import app.navigation.Navigator
import app.girl.PlayVerticalFragment
import app.popup.PopupDialogs

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.coin.ui.add.AddVipActivity
import com.example.config.CommonConfig
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.follow.FollowModule
import com.example.config.model.BannerModel
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.SpeedGridLayoutManger
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.newplay.play.vertical.PlayVerticalActivity
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus

import io.reactivex.disposables.CompositeDisposable

import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.R

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

/**
 * Subclasses supply readArguments, getFragmentType, sourceName and pageName. getFragmentType is
 * called during construction for the adapter field and again in onCreate for the presenter.
 */
abstract class RecommendBaseFragment : BasePayFragment(), RecommendView {
    /**
     * Maps a view id to the view found for it. findViewCached fills it lazily and onDestroyView
     * empties it, so a new view hierarchy never gets views from the old one.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    val logTag: String = "RecommendBaseFragment"
    /**
     * Assigned in onCreate and can be replaced through onResult. The scroll, click and refresh
     * handlers all read it, so reaching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: RecommendPresenter

    /**
     * Swaps in the given presenter, replacing the one built in onCreate; later loads and refreshes
     * go to the new one.
     */
    override fun onResult(value: RecommendPresenter) {
        presenter = value
    }
    /**
     * Set only in initRecyclerView. It stays null when recommend_rv is missing, and the
     * living-animation methods then return at once.
     */
    var layoutManager: SpeedGridLayoutManger? = null
        private set
    /**
     * Both positions are refreshed from the completely visible range on every scroll state change,
     * and set to NO_POSITION (-1) when there is no layout manager.
     */
    var firstVisiblePosition: Int = 0
    var lastVisiblePosition: Int = 0
    /**
     * Holds dy from the latest onScrolled call; a positive value means the last movement went
     * toward the end of the list, which the load-more check requires.
     */
    var scrollDistance = 0
    /**
     * Created in onCreate; the follow button handler uses it to send follow or unfollow requests.
     */
    private var followModule: FollowModule? = null
    /**
     * Copy of the last full list given to onGirlsLoaded, after blocked entries are removed.
     * appendGirls does not add to it, so it holds only the first loaded page.
     */
    private val girls = ArrayList<Girl>()

    // After onDestroy a disposed set is handed out, so anything added to it is disposed at once.
    override fun getDisposables(): CompositeDisposable =
        disposables8 ?: CompositeDisposable().apply { dispose() }

    /**
     * Turns the swipe spinner on; hideLoading is the method that sets it back off.
     */
    override fun onRefreshComplete() {
        val refresh: SwipeRefreshLayout? = findViewCached(R.id.recommend_refresh)
        refresh?.apply {
            this.isRefreshing = true
        }
    }

    /**
     * Reads activity with !!, so the fragment must be attached when this is called. A finishing or
     * destroyed activity leaves the screen unchanged.
     */
    fun showEmptyState() {
        val act = activity!!
        if (act.isFinishing || act.isDestroyed) return

        // A ViewStub keeps a parent only until it is inflated, because inflate replaces it in the
        // tree. The parent check therefore inflates the empty layout once per view hierarchy.
        val stub = findViewCached<ViewStub>(R.id.recommend_vs)
        if (stub?.parent != null) {
            val viewStub = findViewCached<ViewStub>(R.id.recommend_vs)
            viewStub?.inflate()
        }
        // findViewCached stores only lookups that found something, so views that exist only after
        // the stub is inflated are still found here.
        val emptyTip = findViewCached<LinearLayout>(R.id.empty_tip)
        emptyTip?.visibility = View.VISIBLE

        val noDataTip = findViewCached<TextView>(R.id.no_data_tip)
        noDataTip?.apply {
            // The when covers all four FragmentType values, so it needs no else. Each branch
            // resolves the same string resource and falls back to an empty string when there is no
            // context.
            this.text = when (getFragmentType()) {
                FragmentType.NEW -> this@RecommendBaseFragment.context?.getString(com.match.live.matchx.R.string.tu) ?: ""
                FragmentType.POPULAR ->  this@RecommendBaseFragment.context?.getString(com.match.live.matchx.R.string.tu) ?: ""
                FragmentType.HOT -> this@RecommendBaseFragment.context?.getString(com.match.live.matchx.R.string.tu) ?: ""
                FragmentType.LIKE -> this@RecommendBaseFragment.context?.getString(com.match.live.matchx.R.string.tu) ?: ""
            }
        }
        findViewCached<RecyclerView>(R.id.recommend_rv)?.apply {
            this.visibility = View.GONE
        }
        // Tapping the empty area asks the presenter to load the list again.
        findViewCached<LinearLayout>(R.id.empty_tip)?.singleClick {
            presenter.refresh()
        }
        // The action depends on pageName compared with the PageType strings. "recommend" reloads,
        // "like" posts an event asking for the message list, and any other page name does nothing.
        findViewCached<TextView>(R.id.refresh_btn)?.singleClick {
            if (pageName == PageType.HOT.PAGE) {
                presenter.refresh()
            } else if (pageName == PageType.LIKE.PAGE) {
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.msgListEvent)
            }
        }
    }

    /**
     * Walks the layout manager's visible range, partly visible rows included, and cancels the
     * Lottie badge on each row whose girlOnlineStatus is "Living". The guard returns for an empty
     * list (first position -1) or an inverted range.
     */
    fun stopLivingAnimations() {
        val lm = layoutManager ?: return
        val firstVisible: Int = lm.findFirstVisibleItemPosition()
        val lastVisible: Int = lm.findLastVisibleItemPosition()

        if (firstVisible < 0 || firstVisible > lastVisible) {
            return
        }
        for (i in firstVisible..lastVisible) {
            // findViewHolderForAdapterPosition gives null for rows that are not laid out; the
            // is-check skips those and any holder that is not a BaseViewHolder.
            val holder = findViewCached<RecyclerView>(R.id.recommend_rv)?.findViewHolderForAdapterPosition(i)
            if (holder is BaseViewHolder) {
                // adapter.data is indexed by layoutPosition. The bounds check skips holders whose
                // position is out of range after the data changed.
                if (holder.layoutPosition >= 0 && holder.layoutPosition < adapter.data.size) {
                    val girl = (adapter.data)[holder.layoutPosition] as Girl?
                    if(girl?.girlOnlineStatus != "Living") {
                        continue
                    }
                    val playingView: LottieAnimationView? = holder.getViewOrNull(com.match.live.matchx.R.id.a96)
                    playingView?.cancelAnimation()
                }
            }
        }
    }

    /**
     * getFragmentType() is read here while the base class is still being constructed, before subclass
     * fields exist. An override must return its value from a getter, not from a field set in the
     * subclass.
     */
    val adapter = RecommendAdapter(com.match.live.matchx.R.layout.jt, null, getFragmentType())
    /**
     * Called once from onActivityCreated, after readArguments. It wires the span rules, click
     * handlers, spacing, scroll listener and pull-to-refresh. When recommend_rv is missing only
     * the refresh listener is set.
     */
    open fun initRecyclerView() {
        val recommendRv = findViewCached<RecyclerView>(R.id.recommend_rv)
        recommendRv?.also { rv ->
            val layout = SpeedGridLayoutManger(this.context, 2, GridLayoutManager.VERTICAL, false)
            layoutManager = layout
            // Item types one, two and three span both columns and every other type takes one. For
            // example, [type one, type zero, type zero] lays out as a full-width row followed by
            // two cards side by side.
            layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = adapter.data[position].recommendAdapterType
                    return if (type == IntStates.oneValue || type == IntStates.twoValue || type == IntStates.threeValue) {
                        2
                    } else {
                        1
                    }
                }
            })
            rv.layoutManager = layoutManager
            rv.adapter = adapter.apply {
                // buildItemLayoutMap is open, so subclasses can map more item types to layouts
                // before the adapter first binds.
                this.setMultiTypeDelegate(this@RecommendBaseFragment.buildItemLayoutMap())
                this.setOnItemClickListener { adapter, view, position ->
                    val girl = adapter.data[position] as Girl

                    // Taps on type-three rows are ignored; type-two rows reach the when below but
                    // their branch is empty.
                    if (girl.recommendAdapterType != IntStates.threeValue) {
                        when (girl.recommendAdapterType) {
                            IntStates.oneValue -> {
                                RxBus.get().post("OPEN_PARTY_ACTIVITY", "")
                            }
                            IntStates.twoValue -> {
                            }
                            else -> {
                                // click content
                                if (getFragmentType() == FragmentType.NEW && !CommonConfig.instance.isVip()) {
                                    SensorsLogTracker.setUdidCache(UserSession.udid())
                                    SensorsLogTracker.setCountryCache(UserSession.country())
                                    val intent = Intent(
                                        this@RecommendBaseFragment.context,
                                        AddVipActivity::class.java
                                    )
                                    intent.putExtra("PARAMS_ARG1", TrackEventNames.feedNew)
                                    startActivity(intent)
                                } else if (girl.living == true) {
                                    this@RecommendBaseFragment.context?.run {
                                        Navigator.openLiveRoomForGirl(
                                            girl,
                                            this,
                                            ChannelConstants.SOURCE_CHANNEL
                                        )
                                    }
                                } else {
                                    openAuthorDetail(girl, position)
                                }
                                // Only the HOT tab records a card click. The tracked id is
                                // authorId, or udid when authorId is null or blank.
                                if (getFragmentType() == FragmentType.HOT) {
                                    trackAuthorCard(
                                        if (girl.authorId.isNullOrBlank()) girl.udid else girl.authorId,
                                        "hot",
                                        girl
                                    )
                                }
                            }
                        }
                    }
                }
                // position can be -1 for a holder that is no longer bound, so it is checked before
                // adapter.data is indexed.
                this.setOnItemChildClickListener { adapter, view, position ->
                    if (position != -1 && position < adapter.data.size) {
                        val girl: Girl = adapter.data[position] as Girl
                        when (view.id) {
                            // Both this id and the next open the VIP purchase screen with the same
                            // source value, after caching the user's udid and country for the
                            // tracker.
                            com.match.live.matchx.R.id.a53 -> {
                                SensorsLogTracker.setUdidCache(UserSession.udid())
                                SensorsLogTracker.setCountryCache(UserSession.country())
                                val intent = Intent(this@RecommendBaseFragment.context, AddVipActivity::class.java)
                                intent.putExtra("PARAMS_ARG1", TrackEventNames.feedNew)
                                this@RecommendBaseFragment.startActivity(intent)
                                return@setOnItemChildClickListener
                            }
                            com.match.live.matchx.R.id.a52 -> {
                                SensorsLogTracker.setUdidCache(UserSession.udid())
                                SensorsLogTracker.setCountryCache(UserSession.country())
                                val intent = Intent(this@RecommendBaseFragment.context, AddVipActivity::class.java)
                                intent.putExtra("PARAMS_ARG1", TrackEventNames.feedNew)
                                this@RecommendBaseFragment.startActivity(intent)
                                return@setOnItemChildClickListener
                            }
                            // The current liked flag picks follow or unfollow. The target id is
                            // udid when it is non-empty, otherwise authorId. The row is not
                            // changed here; showFollowState updates the like state once a result
                            // is given to it.
                            com.match.live.matchx.R.id.ayp -> {
                                if (girl.liked) {
                                    followModule?.setFollowState(FollowModule.FollowType.UNFOLLOW,
                                        if (girl.udid?.isEmpty() == false) girl.udid else girl.authorId,
                                        girl.locale ?: "", girl.nickname ?: "")
                                } else {
                                    followModule?.setFollowState(FollowModule.FollowType.FOLLOW,
                                        if (girl.udid?.isEmpty() == false) girl.udid else girl.authorId,
                                        girl.locale ?: "", girl.nickname ?: "")
                                }
                            }
                            // The first popup callback opens VIP purchase with the video-call
                            // source and the second starts openVideoPlayer. The popup is shown on
                            // rootView and is not shown when rootView is null.
                            com.match.live.matchx.R.id.ayq -> {
                                this@RecommendBaseFragment.context?.run {
                                    PopupDialogs.showMakeVideoCallPopup(this, girl, {
                                        SensorsLogTracker.setUdidCache(UserSession.udid())
                                        SensorsLogTracker.setCountryCache(UserSession.country())
                                        val intent = Intent(
                                            this@RecommendBaseFragment.context,
                                            AddVipActivity::class.java)
                                        intent.putExtra("PARAMS_ARG1", TrackEventNames.popVideoCall)
                                        this@RecommendBaseFragment.startActivity(intent)
                                    }, {
                                        openVideoPlayer(girl)
                                    }).run {
                                        this@RecommendBaseFragment.rootView?.let {
                                            show(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 3 dp of spacing and 0 dp, both converted to pixels by AutoSizeUtils.
            rv.addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(App.getApp(), 3F),
                    AutoSizeUtils.dp2px(App.getApp(), 0F)
                )
            )
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Control loading of Glide images
                    val firstItem = layoutManager?.findFirstCompletelyVisibleItemPosition()
                    firstItem?.also {
                        if(it > 2) {
                            this@RecommendBaseFragment.findViewCached<ImageView>(R.id.back_top)?.also { backTop ->
                                backTop.visibility = View.VISIBLE
                                backTop.singleClick {
                                    layoutManager?.apply {
                                        smoothScrollToPosition(this@RecommendBaseFragment.findViewCached<RecyclerView>(R.id.recommend_rv), null, 0)
                                    }
                                }
                            }
                        } else {
                            this@RecommendBaseFragment.findViewCached<ImageView>(R.id.back_top)?.also { it.visibility = View.GONE }
                        }
                    }
                    // Positions change only when the layout manager reports a new value; a null
                    // layout manager records NO_POSITION.
                    if (firstItem != null) {
                        if (firstItem != firstVisiblePosition) {
                            firstVisiblePosition = firstItem
                        }
                    } else {
                        firstVisiblePosition = RecyclerView.NO_POSITION
                    }
                    val lastItem = layoutManager?.findLastCompletelyVisibleItemPosition()
                    if (lastItem != null) {
                        if (lastItem != lastVisiblePosition) {
                            lastVisiblePosition = lastItem
                        }
                    } else {
                        lastVisiblePosition = RecyclerView.NO_POSITION
                    }
                    // Asks the presenter for more when the last fully visible index plus 5 reaches
                    // getPageIndex(), getPageIndex() is above 4, and the last scroll moved toward
                    // the end. Example: with pageIndex 20, index 15 gives 20 >= 20 and loads,
                    // while index 14 gives 19 < 20 and does not.
                    if ((lastItem!! + 5 >= presenter.getPageIndex())
                        && presenter.getPageIndex() > 4 && scrollDistance > 0
                    ) {
                        presenter.start()
                    }
                    // Glide requests pause while a fling is settling and resume when the list is
                    // idle or dragged, so images are not fetched for rows that only fly past.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        val requestManager = GlideUtil.getRequestManager(App.getApp())
                        requestManager.pauseRequests()
                    } else {
                        val requestManager = GlideUtil.getRequestManager(App.getApp())
                        requestManager.resumeRequests()
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only the latest delta is kept, not a running total, so the load-more check
                    // sees the direction of the last movement.
                    scrollDistance = dy
                }
            })
        }
        // Pull-to-refresh reloads through the presenter and posts an event so other screens can
        // show their area tips.
        val viewRefresh = findViewCached<SwipeRefreshLayout>(R.id.recommend_refresh)
        viewRefresh?.setOnRefreshListener {
            presenter.refresh()
            RxBus.get().post("NOTIFY_SHOW_AREA_TIPS", "")
        }
    }

    /**
     * Builds a click event for an author card on the given tab. Any exception thrown while
     * building or sending it is printed and swallowed, so the tap still goes on to navigation.
     */
    fun trackAuthorCard(authorId: String, tabName: String, girl: Girl) {
        try {
            val properties = JSONObject()
            properties.put(SensorsKeys.ACTION_TYPE, SensorsValues.ACTION_VALUE)
            properties.put(SensorsKeys.ELEMENT_TYPE, "CARD")
            properties.put(SensorsKeys.ELEMENT_SOURCE, "author_card")
            properties.put(SensorsKeys.AUTHOR_ID, authorId)
            properties.put(SensorsKeys.SOURCE_PAGE, "meet")
            properties.put(SensorsKeys.TAB_NAME, tabName)
            properties.put(SensorsKeys.COUNTRY, girl.locale ?: "")
            // The label follows resolveLabel: a recNewCg card gets the recommended-new tag,
            // otherwise the card's label or the "other" tag.
            val tag = resolveLabel(girl)
            properties.put(SensorsKeys.ELEMENT_LABEL, tag)
            EventTracker.instance.trackClick(properties)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null udid makes this a no-op. Unless blocking is disabled, the udid is added to the stored
     * block list. The adapter rows for it are removed in either case.
     */
    fun addBlockedGirl(udid: String?) {
        udid ?: return
        if (!CommonConfig.instance.isBlockDisabled()) {
            val tag = CacheKeys.blockedUdids
            // The stored list is copied into a mutable list, appended to and written back. Nothing
            // checks for duplicates, so blocking the same udid twice stores it twice.
            val list = ArrayList(SpUtils.default.getList(tag, String::class.java))
            list.add(udid)
            SpUtils.default.putList(tag, list)
        }
        // Returns before any reload check when the list view or its adapter is gone.
        val adapter = findViewCached<RecyclerView>(R.id.recommend_rv)?.adapter ?: return
        (adapter as RecommendAdapter).removeByUdid(udid)
        // girls holds the last full load. If it has more than two entries and the blocked udid is
        // one of the first two, the whole list is reloaded. With two or fewer entries there is
        // never a reload.
        if (girls.size <= 2) return
        if (girls[0].udid == udid || girls[1].udid == udid) {
            presenter.refresh()
        }
    }

    /**
     * Shows no spinner. When the list has no adapter or holds no items, the empty state is shown
     * instead.
     */
    override fun showLoading() {
        val recyclerView = this.findViewCached<RecyclerView>(R.id.recommend_rv)
        recyclerView?.also {
            if (it.adapter == null) {
                showEmptyState()
            } else if(it.adapter?.itemCount == 0) {
                showEmptyState()
            }
        }
    }

    /**
     * Stops the pull-to-refresh spinner if the layout is present.
     */
    override fun hideLoading() {
        val viewRefresh = findViewCached<SwipeRefreshLayout>(R.id.recommend_refresh)
        viewRefresh?.also {
            it.isRefreshing = false
        }
    }

    /**
     * The first load waits until the fragment is first visible, so tabs that are never shown make
     * no request.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        presenter.start()
    }
    
    /**
     * Maps item types zero to three to their layouts; the adapter picks a row's layout from its
     * recommendAdapterType.
     */
    open fun buildItemLayoutMap(): RecommendItemProvider {
        val provider = RecommendItemProvider()
        provider.addItemType(IntStates.zeroValue, com.match.live.matchx.R.layout.jt)
        provider.addItemType(IntStates.oneValue, com.match.live.matchx.R.layout.jr) // party
        provider.addItemType(IntStates.twoValue, com.match.live.matchx.R.layout.js)
        provider.addItemType(IntStates.threeValue, com.match.live.matchx.R.layout.jp)
        return provider
    }

    /**
     * Called in onActivityCreated before initRecyclerView, so values read from the arguments are
     * ready when the list is wired.
     */
    abstract fun readArguments(arguments: Bundle?)
    /**
     * Must return a constant from a getter, because it is called during construction before
     * subclass fields are set.
     */
    abstract fun getFragmentType(): FragmentType

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments are read first because initRecyclerView and the click handlers may depend on
        // what the subclass takes from them.
        readArguments(arguments)

        initRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        followModule = FollowModule("Feed", VideoSwipeEvents.other)
        // The presenter is built here, before any view callback, so that later lifecycle steps and
        // listeners can use it.
        presenter = RecommendPresenterImpl(this, getFragmentType())
    }

    /**
     * Inflates getLayoutResId(), which subclasses can override to supply another layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(getLayoutResId(), container, false)

    /**
     * Removes child-attach and scroll listeners from the list if findViewCached can still find it.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewCached<RecyclerView>(R.id.recommend_rv)?.apply {
            clearOnChildAttachStateChangeListeners()
        }
        findViewCached<RecyclerView>(R.id.recommend_rv)?.apply {
            clearOnScrollListeners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RTL locales mirror the whole page by rotating it 180° about the Y axis. Other locales
        // set the rotation back to 0 so the view is not left mirrored.
        if (ViewUtils.isRtlLocale()) {
            view.rotationY = 180F
        } else {
            view.rotationY = 0F
        }
    }

    /**
     * Given to the tracker as a page name before the author page and the video player are opened.
     */
    abstract val sourceName: String

    /**
     * Compared with PageType strings by the refresh button and sent in tracking properties; the
     * video player receives it with a "_page" suffix.
     */
    abstract override var pageName: String
    
    /**
     * Shows the follow message, or an empty toast when it is null, and updates the like state of
     * the rows matching followUdid.
     */
    fun showFollowState(followModel: FollowModel) {
        ToastUtil.show2(followModel.followMessage ?: "")
        findViewCached<RecyclerView>(R.id.recommend_rv)?.apply {
            (this.adapter as RecommendAdapter?)?.updateLikeState(followModel.followState, followModel.followUdid)
        }
    }

    /**
     * Does nothing when blocking is disabled. Otherwise it removes in place every entry whose udid
     * or authorId equals a blocked id, and advances i only when nothing was removed, so the
     * element shifted into slot i is also checked. Example: blocked "b" with [a,b,b,c] gives
     * [a,c].
     */
    private fun removeBlockedGirls(girls: ArrayList<Girl>) {
        if (CommonConfig.instance.isBlockDisabled()) {return}

        val blockUdids = ArrayList(SpUtils.default
            .getList(CacheKeys.blockedUdids, String::class.java))

        blockUdids.forEach { girlUdid ->
            var i = 0
            while (i < girls.size) {
                if (girls[i].udid == girlUdid || girls[i].authorId == girlUdid) {
                    LogUtil.logInfo(logTag, "name:$this removeById girlUdid:$girlUdid index:$i")

                    if (i < girls.size) {
                        girls.removeAt(i)
                    }
                    continue
                }
                i++
            }
        }
    }

    /**
     * Replaces the whole list. It filters blocked entries, copies the result into girls, resets
     * the adapter and scrolls to the top. The empty tip is hidden only when data is non-empty, and
     * empty data does not bring the empty state back.
     */
    override fun onGirlsLoaded(data: ArrayList<Girl>, needReload: Boolean?, banners: ArrayList<BannerModel>?) {
        removeBlockedGirls(data)

        girls.clear()
        girls.addAll(data)
        findViewCached<RecyclerView>(R.id.recommend_rv)?.apply {
            val adapter = this.adapter as RecommendAdapter?
            adapter?.let {
                if(data.isNotEmpty()) {
                    findViewCached<LinearLayout>(R.id.empty_tip)?.visibility = View.GONE
                    findViewCached<RecyclerView>(R.id.recommend_rv)?.visibility = View.VISIBLE
                }
                it.resetData(data)
            }
            this.scrollToPosition(0)
        }
    }

    /**
     * The reverse of stopLivingAnimations: it starts the Lottie badge on visible rows whose
     * girlOnlineStatus is "Living", with the same range and bounds guards.
     */
    fun playLivingAnimations() {
        val lm = layoutManager ?: return
        val firstVisible: Int = lm.findFirstVisibleItemPosition()
        val lastVisible: Int = lm.findLastVisibleItemPosition()

        if (firstVisible < 0 || firstVisible > lastVisible) {
            return
        }

        for (i in firstVisible..lastVisible) {
            val holder = findViewCached<RecyclerView>(R.id.recommend_rv)?.findViewHolderForAdapterPosition(i)
            if (holder is BaseViewHolder) {
                if (holder.layoutPosition >= 0 && holder.layoutPosition < adapter.data.size) {
                    val girl = (adapter.data)[holder.layoutPosition] as Girl?
                    if(girl?.girlOnlineStatus != "Living") {
                        continue
                    }
                    val playingView: LottieAnimationView? = holder.getViewOrNull(com.match.live.matchx.R.id.a96)
                    playingView?.playAnimation()
                }
            }
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            // Reloads only when the adapter reports zero items. A missing list or adapter gives
            // null, which is not equal to 0, so no reload happens.
            if (findViewCached<RecyclerView>(R.id.recommend_rv)?.adapter?.itemCount == 0) {
                presenter.start()
            }
            playLivingAnimations()
        } else {
            stopLivingAnimations()
        }
    }

    /**
     * Takes one of three paths. If presenter data allows entering the profile and author detail is
     * enabled, it opens AuthorDetailActivity. If the profile is allowed but author detail is off,
     * it opens the vertical player. If the profile is not allowed, or getData() is null, it opens
     * AuthorDetailActivity but only while attached to an activity.
     */
    fun openAuthorDetail(girl: Girl, index: Int) {
        if (presenter.getData()?.allowClickEnterCgProfile == true) {
            if (CommonConfig.instance.useAuthorDetail()) {
                val bundle = Bundle()
                // The author id falls back to udid when authorId is null or blank; the same
                // fallback is used in every path.
                if (girl.authorId.isNullOrBlank()) {
                    bundle.putString(AuthorFragment.authorIdKey, girl.udid)
                } else {
                    bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
                }
                bundle.putString(AuthorFragment.udidKey, girl.udid)
                bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.getOrNull(0)?.url)
                bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
                // A missing or blank type is sent as "mock".
                if (girl.type.isNullOrBlank()) {
                    bundle.putString(AuthorFragment.typeKey, "mock")
                } else {
                    bundle.putString(AuthorFragment.typeKey, girl.type)
                }
                bundle.putString(AuthorFragment.sourceChannelKey, SourceChannels.defaultChannel)
                val label = resolveLabel(girl)
                bundle.putString(AuthorFragment.labelKey, label)
                // The tracker's udid, country and page fields are filled from sourceName and
                // session values before the author page starts.
                SensorsLogTracker.setUdidCache(sourceName)
                SensorsLogTracker.setCountryCache(UserSession.pageSource())
                SensorsLogTracker.setTertiaryPage(UserSession.udid())
                SensorsLogTracker.setSecondaryPage(sourceName)
                SensorsLogTracker.setPrimaryPage(UserSession.pageSource())
                val intent = Intent(context, AuthorDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                try {
                    val properties = JSONObject()
                    properties.put(SensorsKeys.ACTION_TYPE, girl.nickname)
                    properties.put(SensorsKeys.ELEMENT_TYPE, "CARD")
                    properties.put(SensorsKeys.REDIRECT_TYPE, "REIDIRECT")
                    if (girl.authorId.isNullOrBlank()) {
                        properties.put("author_id_str", girl.udid)
                    } else {
                        properties.put("author_id_str", girl.authorId)
                    }
                    properties.put("page_url_parameter", "title=$pageName")
                    properties.put("page_url", "Meet")
                    EventTracker.instance.trackClick(properties)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                val bundle = Bundle()
                // The whole adapter list goes along with the clicked girl and her adapter
                // position, so the vertical player can page through her neighbours.
                bundle.putSerializable(PlayVerticalFragment.getArgGirlList(), adapter.data as ArrayList<Girl>)
                bundle.putSerializable(PlayVerticalFragment.getArgCurrentGirl(), girl)
                bundle.putInt(PlayVerticalFragment.getArgCurrentPos(), index)
                val intent = Intent(context, PlayVerticalActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        } else {
            // Skipped when the fragment is not attached to an activity.
            activity?.let {
                val bundle = Bundle()
                if (girl.authorId.isNullOrBlank()) {
                    bundle.putString(AuthorFragment.authorIdKey, girl.udid)
                } else {
                    bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
                }
                bundle.putString(AuthorFragment.udidKey, girl.udid)
                bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.getOrNull(0)?.url)
                bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
                if (girl.type.isNullOrBlank()) {
                    bundle.putString(AuthorFragment.typeKey, "mock")
                } else {
                    bundle.putString(AuthorFragment.typeKey, girl.type)
                }
                bundle.putString(AuthorFragment.sourceChannelKey, SourceChannels.defaultChannel)
                val label = resolveLabel(girl)
                bundle.putString(AuthorFragment.labelKey, label)
                SensorsLogTracker.setUdidCache(sourceName)
                SensorsLogTracker.setCountryCache(UserSession.pageSource())
                SensorsLogTracker.setTertiaryPage(UserSession.udid())
                SensorsLogTracker.setSecondaryPage(sourceName)
                SensorsLogTracker.setPrimaryPage(UserSession.pageSource())
                val intent = Intent(activity, AuthorDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Has no effect here; lists reach the adapter through onGirlsLoaded and appendGirls.
     */
    override fun setGirls(data: ArrayList<Girl>) {

    }

    /**
     * Filters blocked entries and appends them to the adapter without scrolling. The empty tip is
     * hidden only when data is non-empty, and girls is not updated.
     */
    override fun appendGirls(data: ArrayList<Girl>) {
        removeBlockedGirls(data)

        val rvRecommend = findViewCached<RecyclerView>(R.id.recommend_rv)
        rvRecommend?.apply {
            val adapter = this.adapter as RecommendAdapter?
            adapter?.let {
                if(data.isNotEmpty()) {
                    findViewCached<LinearLayout>(R.id.empty_tip)?.visibility = View.GONE
                    findViewCached<RecyclerView>(R.id.recommend_rv)?.visibility = View.VISIBLE
                }
                it.appendData(data)
            }
        }
    }

    /**
     * Sends a video-call click event and then starts the player in video-call mode with position
     * -1. Nothing happens when there is no context.
     */
    private fun openVideoPlayer(girl: Girl) {
        context?.also { ctx ->
            try {
                val properties = JSONObject()
                properties.put(SensorsKeys.ACTION_TYPE, "video_call")
                properties.put(SensorsKeys.ELEMENT_TYPE, "BUTTON")
                properties.put(SensorsKeys.REDIRECT_TYPE, "REDIRECT")
                properties.put("page_url_parameter", "title=$pageName")
                properties.put("page_url", "show")
                properties.put("author_id_str", girl.udid)
                properties.put(SensorsKeys.COUNTRY, girl.locale ?: "")
                EventTracker.instance.trackClick(properties)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            SensorsLogTracker.setCountryCache(UserSession.countryCode())
            SensorsLogTracker.setUdidCache(sourceName)
            SensorsLogTracker.setPrimaryPage(UserSession.countryCode())
            SensorsLogTracker.setSecondaryPage(sourceName)
            SensorsLogTracker.setTertiaryPage(UserSession.udid())
            val intent = Intent(ctx, PlayVideoNewActivity::class.java)
            intent.putExtra(PlayVideoNewActivity.girlKey, girl)
            intent.putExtra(PlayVideoNewActivity.positionKey, -1)
            intent.putExtra(PlayVideoNewActivity.pageKey, "play_vertical")
            intent.putExtra(PlayVideoNewActivity.videoCallKey, true)
            intent.putExtra(PlayVideoNewActivity.genderKey, "female")
            if (girl.type.isNullOrBlank()) {
                intent.putExtra(PlayVideoNewActivity.authorTypeKey, "mock")
            } else {
                intent.putExtra(PlayVideoNewActivity.authorTypeKey, girl.type)
            }
            // authorId falls back to udid and udid falls back to authorId, so both extras are
            // filled whenever either id exists.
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
            // For example, pageName "like" gives the source page "like_page".
            intent.putExtra(PlayVideoNewActivity.sourcePageKey, pageName + "_page")
            startActivity(intent)
        }
    }

    /**
     * A recNewCg flag set to true wins. Otherwise the girl's label is used, and a null girl or a
     * null label gives the "other" tag.
     */
    private fun resolveLabel(girl: Girl?): String {
        return when {
            girl?.recNewCg == true -> {
                RecommendTags.recommendedNew
            }
            else -> {
                girl?.label ?: RecommendTags.other
            }
        }
    }

    /**
     * Open so a subclass can inflate a different layout that still holds the ids used here.
     */
    open fun getLayoutResId(): Int = com.match.live.matchx.R.layout.gj

    // Caches view lookups by id until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    open fun <T : View?> findViewCached(id: Int): T? {
        // Only non-null lookups are stored. Because the cast is unchecked, asking for the wrong T
        // fails later, where the value is used, with a ClassCastException.
        val cached = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
        return cached as T?
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is torn down, and the cache is cleared
        // afterwards so the next view hierarchy starts with fresh lookups.
        findViewCached<RecyclerView>(R.id.recommend_rv)?.adapter = null
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Set by each subclass and passed to both the adapter and the presenter. It decides the VIP
     * gate on the NEW tab, card tracking on HOT, and the empty-state text.
     */
    enum class FragmentType {
        HOT,
        LIKE,
        NEW,
        POPULAR
    }

    /**
     * PAGE holds the string that pageName is compared with; the refresh button checks it for the
     * HOT and LIKE values.
     */
    enum class PageType constructor(val PAGE: String) {
        HOT("recommend"),
        LIKE("like"),
        NEW("new"),
        POPULAR("popular")
    }

    companion object {
        private val TAG: String = "RecommendBaseFragment"
    }
}
