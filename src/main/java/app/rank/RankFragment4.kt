package app.rank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames
import app.diff.RankItemDiffCallback
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.model.RankItem
import com.example.config.model.RankListModel
import com.example.config.singleClick
import com.example.config.view.ViewPager2SwipeRefreshLayout
import com.example.config.view.WrapContentLinearLayoutManager
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.PlayVideoNewActivity
import io.reactivex.disposables.Disposable
import lover.heart.date.sweet.sweetdate.R
import org.json.JSONObject
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper

class RankFragment4 : BaseFragment() {
    /**
     * Sent as the first query value to ApiManager.fetchRankList; replaced in initViews by the
     * "fragment_type" argument, with "received" as the default when the key is absent.
     */
    private var tabType: String = "received"
    /**
     * Sent as the second query value to fetchRankList; replaced in initViews by the "rank_type"
     * argument, with "dailyRank" as the default.
     */
    private var rankType: String = "dailyRank"
    /**
     * Holds the latest successful response so that showRulesPopup can read its ruleList after
     * loading has finished.
     */
    private var rankListModel: RankListModel? = null
    private var adapter: RankItemAdapter? = null
    /**
     * Makes onResume trigger the first load only once; later reloads come from the
     * swipe-to-refresh listener.
     */
    private var loaded = false
    private var disposable: Disposable? = null
    /**
     * Readable from outside but set only by showRulesPopup; the popup's own button dismisses it
     * through this field.
     */
    var popup: QMUIPopup? = null
        private set
    /**
     * Maps view ids to views found under the current root view; onDestroyView empties it so views
     * from a destroyed hierarchy are not returned.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        val fragmentTypeKey = "fragment_type"
        val rankTypeKey = "rank_type"

        // Both values are stored in the arguments Bundle and read back in initViews, so they
        // survive the fragment being recreated.
        fun newInstance(tabType: String, rankType: String): RankFragment4 = RankFragment4().apply {
            arguments = Bundle().apply {
                putString(fragmentTypeKey, tabType)
                putString(rankTypeKey, rankType)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.match.live.matchx.R.layout.gg, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadRankData()
        }
    }

    fun initViews() {
        // If the arguments are missing entirely, the safe call yields null, and toString turns
        // that null into a string.
        tabType = arguments?.getString(fragmentTypeKey, "received").toString()
        rankType = arguments?.getString(rankTypeKey, "dailyRank").toString()

        // The three top slots start hidden; nothing shown here makes them visible again.
        findViewCached<ConstraintLayout>(R.id.top_one)?.visibility = View.GONE
        findViewCached<ConstraintLayout>(R.id.top_two)?.visibility = View.GONE
        findViewCached<ConstraintLayout>(R.id.top_three)?.visibility = View.GONE

        // Must run before any load, because updateList returns early while adapter is still null.
        setupRecyclerView()

        findViewCached<ViewPager2SwipeRefreshLayout>(R.id.rank_refresh)?.setColorSchemeResources(com.match.live.matchx.R.color.em)
        findViewCached<ViewPager2SwipeRefreshLayout>(R.id.rank_refresh)?.setOnRefreshListener {
            loadRankData()
        }
        findViewCached<ImageView>(R.id.rules)?.singleClick { showRulesPopup() }
    }

    fun setupRecyclerView() {
        // The non-null assertions throw if the view is missing, so this must run after
        // onCreateView; onActivityCreated guarantees that.
        findViewCached<RecyclerView>(R.id.rank_list)!!.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = RankItemAdapter(com.match.live.matchx.R.layout.q0, null)
        findViewCached<RecyclerView>(R.id.rank_list)!!.adapter = adapter

        // A tap on the row itself opens the author detail page for that RankItem.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.data[position] as RankItem
            openAuthorDetail(item)
        }

        adapter?.setOnItemChildClickListener { quickAdapter, view, position ->
            if (position < 0) return@setOnItemChildClickListener
            // A child with id aay opens chat with the row's user. Any other child that reports
            // clicks falls through to startCallFlow.
            if (view.id == com.match.live.matchx.R.id.aay) {
                val item = quickAdapter.data[position] as RankItem
                activity?.let { openChat(Girl(false).apply {
                    udid = item.udid
                    nickname = item.nickname
                    age = item.age
                    // Inside apply, udid is the Girl's own field just set from item.udid, so
                    // authorId equals item.udid.
                    authorId = udid
                    avatar = item.avatar
                    avatarList = arrayListOf(Girl.AvatarBean(item.avatar, 200, 200))
                    gender = item.gender
                    locale = item.country
                    type = item.userType
                }, it) }
                return@setOnItemChildClickListener
            }
            val item = quickAdapter.data[position] as RankItem
            startCallFlow(item)
        }
    }

    fun loadRankData() {
        // The indicator is switched off in both the success and the error callbacks, so a failed
        // request does not leave it spinning.
        findViewCached<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = true
        // Each call replaces the stored Disposable; onDestroy disposes only the most recent one.
        disposable = ApiManager.fetchRankList(tabType, rankType)
            .subscribe({ res ->
                findViewCached<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = false
                rankListModel = res
                // updateList runs only when count is positive and itemList is present; otherwise
                // the list and empty tip keep their previous state.
                if (res?.count!! > 0 && res != null && res.itemList != null) {
                    updateList(res.itemList!!)
                }
                // The rules icon is shown only when the response carries a ruleList, which
                // showRulesPopup then renders.
                if (res?.ruleList != null) {
                    findViewCached<ImageView>(R.id.rules)?.visibility = View.VISIBLE
                } else {
                    findViewCached<ImageView>(R.id.rules)?.visibility = View.GONE
                }
            }, { _ ->
                findViewCached<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = false
            })
    }

    fun updateList(list: List<RankItem>) {
        // An empty list only shows empty_tip; the adapter's existing rows are left as they are.
        if (list.size > 0) {
            findViewCached<TextView>(R.id.empty_tip)?.visibility = View.GONE
            val dataIt = adapter?.data ?: return
            // Same non-zero size takes the diff path, e.g. 10 old rows and 10 new. A size change,
            // e.g. 10 to 12, or a first load into an empty adapter, replaces the data and adds it
            // directly.
            if (dataIt.isNotEmpty() && dataIt.size == list.size) {
                // Same size: compute the diff off the main thread, then apply it on the main thread
                ThreadUtils.runOnNetworkThread {
                    // The diff is computed against dataIt, the adapter's live backing list, before
                    // that list is replaced.
                    val diffResult = DiffUtil.calculateDiff(RankItemDiffCallback(dataIt, list))
                    ThreadUtils.runOnMainThread {
                        // The backing list is swapped before dispatching, so the adapter already
                        // holds the new items when it receives the change notifications.
                        dataIt.clear()
                        dataIt.addAll(list)
                        adapter?.let { diffResult.dispatchUpdatesTo(it) }
                    }
                }
            } else {
                dataIt.clear()
                adapter?.addData(list)
            }
        } else {
            findViewCached<TextView>(R.id.empty_tip)?.visibility = View.VISIBLE
        }
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks up a view under the fragment's root view and caches it by id
    fun <T : View> findViewCached(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null } as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here means a recreated view hierarchy is looked up afresh instead of reusing
        // views from the old one.
        clearFindViewByIdCache()
    }

    private fun openChat(girl: Girl, activity: Activity) {
        // Records page context before launching chat: rank as secondary, chat as primary and the
        // current page as tertiary.
        SensorsLogTracker.setUdidCache(UserSession.rankPage())
        SensorsLogTracker.setCountryCache(UserSession.chatPage())
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.currentPage())
        SensorsLogTracker.setSecondaryPage(UserSession.rankPage())
        SensorsLogTracker.setPrimaryPage(UserSession.chatPage())

        val intent: Intent = Intent(activity, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        // Passes the first avatar's url, or null when avatarList is null.
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        // Only the "chatGirl" and "mock" types get an explicit "female" gender extra.
        if (girl.type == "chatGirl" || girl.type == "mock") {
            bundle.putString(ChatDetailActivity.genderKey, "female")
        }
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun openAuthorDetail(item: RankItem) {
        // Only two user types navigate: "chatGirl" passes udid, avatar, nickname and type, and
        // "real" passes deviceId as a string plus the type. Any other userType does nothing.
        if (item.userType == "chatGirl") {
            val bundle = Bundle()
            bundle.putString(AuthorFragment.udidKey, item.udid)
            bundle.putString(AuthorFragment.avatarKey, item.avatar)
            bundle.putString(AuthorFragment.nicknameKey, item.nickname)
            bundle.putString(AuthorFragment.userTypeKey, item.userType)

            SensorsLogTracker.setUdidCache(UserSession.rankPage())
            SensorsLogTracker.setCountryCache(UserSession.authorPage())
            SensorsLogTracker.setTertiaryPage(UserSession.actionPage())
            SensorsLogTracker.setSecondaryPage(UserSession.rankPage())
            SensorsLogTracker.setPrimaryPage(UserSession.authorPage())

            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (item.userType == "real") {
            val bundle = Bundle()
            bundle.putString(AuthorFragment.deviceIdKey, item.deviceId.toString())
            bundle.putString(AuthorFragment.userTypeKey, item.userType)

            SensorsLogTracker.setUdidCache(UserSession.rankPage())
            SensorsLogTracker.setCountryCache(UserSession.authorPage())
            SensorsLogTracker.setTertiaryPage(UserSession.actionPage())
            SensorsLogTracker.setSecondaryPage(UserSession.rankPage())
            SensorsLogTracker.setPrimaryPage(UserSession.authorPage())

            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun startVideoCall(girl: Girl) {
        // Without a context nothing happens, neither tracking nor navigation.
        if (context != null) {
            // A failure while building or sending the click event is printed and swallowed, so the
            // call screen still opens.
            try {
                val jsonObject = JSONObject()
                jsonObject.put(SensorsKeys.elementName(), "video_call")
                jsonObject.put(SensorsKeys.elementType(), "BUTTON")
                jsonObject.put(SensorsKeys.clickAction(), "REDIRECT")
                jsonObject.put("page_url_parameter", "title=rank")
                jsonObject.put("page_url", "show")
                // Falls back to authorId when udid is null.
                jsonObject.put("author_id_str", girl.udid ?: girl.authorId)
                jsonObject.put(SensorsKeys.authorLocale(), girl.locale ?: "")
                EventTracker.getInstance().trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            SensorsLogTracker.setCountryCache(UserSession.videoCallPage())
            SensorsLogTracker.setUdidCache(UserSession.rankPage())
            SensorsLogTracker.setPrimaryPage(UserSession.videoCallPage())
            SensorsLogTracker.setSecondaryPage(UserSession.rankPage())
            SensorsLogTracker.setTertiaryPage(UserSession.actionPage())

            val intent = Intent(context, PlayVideoNewActivity::class.java)
            intent.putExtra(PlayVideoNewActivity.girlKey, girl)
            intent.putExtra(PlayVideoNewActivity.positionKey, -1)
            intent.putExtra(PlayVideoNewActivity.sourceKey, "rank_page")
            intent.putExtra(PlayVideoNewActivity.videoCallKey, true)
            intent.putExtra(PlayVideoNewActivity.genderKey, "female")
            // A blank type is sent as "mock".
            if (girl.type.isNullOrBlank()) {
                intent.putExtra(PlayVideoNewActivity.typeKey, "mock")
            } else {
                intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
            }
            // authorId and udid each fall back to the other when blank. From startCallFlow both
            // already hold item.udid.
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
            intent.putExtra(PlayVideoNewActivity.fromPageKey, "rank_page")
            startActivity(intent)
        }
    }

    fun startCallFlow(item: RankItem) {
        // The confirmation step appears only when billing is enabled and the "coinsPerVideoCall"
        // config flag is on; otherwise the call starts at once.
        val billingEnabled = CommonConfig.getInstance().isBillingEnabled()
        val girl = Girl(false).apply {
            udid = item.udid
            nickname = item.nickname
            age = item.age
            authorId = this.udid
            avatar = item.avatar
            avatarList = arrayListOf(Girl.AvatarBean(item.avatar, 200, 200))
            gender = item.gender
            locale = item.country
            type = item.userType
        }

        if (billingEnabled && CommonConfig.getInstance().isConfigEnabled("coinsPerVideoCall")) {
            val popupData = PopupData()
            popupData.setGirl(girl)
            // With no attached activity, popupWindow is null, so nothing is shown and no call
            // starts.
            val popupWindow = activity?.let {
                PopupHelper.createMatchConfirmPopup(it, popupData, object : PopupCallback {
                    override fun onCancel() {
                        SensorsLogTracker.logCancelConnecting(girl.authorId, VideoSwipeNames.videoCall)
                    }

                    // Confirm starts the call and then logs it; cancel only logs the cancellation.
                    override fun onConfirm() {
                        startVideoCall(girl)
                        SensorsLogTracker.logGotItConnecting(girl.authorId, VideoSwipeNames.videoCall)
                    }
                })
            }
            // The popup is centred over the activity's decor view.
            popupWindow?.showAtLocation(activity?.window?.decorView, Gravity.CENTER, 0, 0)
        } else {
            startVideoCall(girl)
        }
    }

    private fun showRulesPopup() {
        // Each rule is followed by a newline, e.g. ["a", "b"] becomes "a\nb\n". A null or empty
        // ruleList leaves the layout's own text in place.
        val rulesText = StringBuffer()
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(com.match.live.matchx.R.layout.q2, null)

        val btn = contentView.findViewById<View>(com.match.live.matchx.R.id.aes)
        val tvRules = contentView.findViewById<TextView>(com.match.live.matchx.R.id.ms)

        if (rankListModel?.ruleList != null && !rankListModel?.ruleList!!.isEmpty()) {
            for (rule in rankListModel!!.ruleList!!) {
                rulesText.append(rule + "\n")
            }
            tvRules.text = rulesText.toString()
        }

        if (btn != null) {
            // The listener reads the popup field at click time, which is assigned just below, so
            // the button dismisses whichever popup is current.
            btn.singleClick { popup?.dismiss() }
        }

        popup = QMUIPopups.popup(context, -2, -2)
            .preferredDirection(2)
            .view(contentView)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss { }

        // Shows the popup only while the activity is alive, anchored to the rules icon. The
        // assertions throw if there is no activity or no rules view.
        if (!activity!!.isFinishing && !activity!!.isDestroyed) {
            popup?.show(findViewCached<ImageView>(R.id.rules)!!)
        }
    }

}
