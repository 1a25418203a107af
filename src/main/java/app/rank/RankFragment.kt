/*
 * Shows a ranking list for one user and one rank type. The Girl and the rank type come in through
 * the arguments Bundle. The first resume starts an ApiManager fetch, and the response is split:
 * the first three entries fill fixed header slots, and the rest go into a RecyclerView adapter
 * that is updated through DiffUtil. Taps on the rows, the header slots or the empty layout open an
 * author detail screen or start a video call; when the coin system and the "coinsPerVideoCall"
 * switch are both on, the call first goes through a confirmation popup. The last response is kept
 * so the rules popup can list its ruleList, and the fetch subscription is disposed in onDestroy.
 */
package app.rank

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.model.RankItem
import com.example.config.model.RankListModel
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.config.view.WrapContentLinearLayoutManager
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.play.PlayVideoNewActivity
import app.diff.RankItemDiffCallback
import io.reactivex.disposables.Disposable
import lover.heart.date.sweet.sweetdate.R
import com.match.live.matchx.R as AppRes
import app.network.ApiManager
import org.json.JSONObject
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class RankFragment : BaseFragment() {

    /**
     * Keys for the arguments Bundle; initViews reads the same keys back, so a fragment built
     * without newInstance falls back to a null girl and "dailyRank".
     */
    companion object {
        val UDID_KEY = "udid"
        val RANK_TYPE_KEY = "rank_type"

        /**
         * girl may be null and is stored as a Serializable under UDID_KEY; initViews casts it back
         * to Girl? with the same key.
         */
        fun newInstance(girl: Girl?, rankType: String): RankFragment {
            val fragment = RankFragment()
            val args = Bundle()
            args.putSerializable(UDID_KEY, girl)
            args.putString(RANK_TYPE_KEY, rankType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set on the first onResume so that only the first resume fetches; later fetches come only
     * from the swipe-refresh gesture.
     */
    private var loaded: Boolean = false
    /**
     * Holds only the most recent subscription; each loadRankData call overwrites it, so onDestroy
     * disposes just that last one.
     */
    private var disposable: Disposable? = null
    private var girl: Girl? = null
    /**
     * Default used until initViews reads the argument, and also when the argument is absent.
     */
    private var rankType: String = "dailyRank"
    /**
     * The current rules popup; showRulesPopup replaces it on each call, and the popup's close view
     * reaches it through getPopupWindow.
     */
    private var popupWindow: QMUIPopup? = null
    /**
     * Last successful response, stored whether or not it had entries; showRulesPopup reads its
     * ruleList and leaves the message text as inflated while this is null.
     */
    private var rankListModel: RankListModel? = null
    /**
     * Holds only the ranked entries after the first three, so adapter position 0 is the fourth
     * entry of the response.
     */
    private var adapter: RankItemAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All later view access goes through findViewById on this inflated layout.
        return inflater.inflate(AppRes.layout.hh, container, false)
    }


    /**
     * initViews needs requireView(), which is only available after onCreateView has returned a
     * view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }


    fun initViews() {
        // The nullable cast turns a missing argument into null instead of throwing.
        girl = arguments?.getSerializable(UDID_KEY) as Girl?
        rankType = arguments?.getString(RANK_TYPE_KEY, "dailyRank").toString()

        // The adapter must exist before showRankList runs; that holds because the first fetch
        // starts in onResume, which comes after this.
        setupRecyclerView()

        val view = requireView()
        // A pull to refresh reruns the same fetch, which also resets the spinner in both the
        // success and error callbacks.
        view.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.apply {
            setColorSchemeResources(AppRes.color.em)
            setOnRefreshListener { loadRankData() }
        }

        // The lookup is null-tolerant, so no handler is attached when no view with this id exists
        // yet; a tap does nothing while girl is null.
        view.findViewById<ConstraintLayout>(R.id.empty_layout)?.let { emptyLayout ->
            emptyLayout.singleClick { girl?.let { requestVideoCall(it) } }
        }

        // The rules button's visibility is set later from the response's ruleList in loadRankData.
        view.findViewById<TextView>(R.id.rules)?.let { rulesBtn ->
            rulesBtn.singleClick { showRulesPopup() }
        }
    }


    /**
     * Shows the spinner, then requests the ranking for the fragment girl's udid and rankType. On
     * success it either hands itemList to showRankList or shows the empty state, and then toggles
     * the rules button. On error it only stops the spinner, so the previous list and rankListModel
     * stay as they were.
     */
    fun loadRankData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = true

        // girl?.udid.toString() sends the text "null" when girl or its udid is null, because
        // Kotlin's toString on a null reference returns "null".
        disposable = ApiManager.fetchGirlReceived(
            girl?.udid.toString(),
            rankType
        ).subscribe(
            { response ->
                view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing =
                    false
                // Stored before branching so the rules popup works even for a response with no
                // entries.
                rankListModel = response
                // The response must carry a non-null count and, when count is positive, a non-null
                // itemList, because both are force-unwrapped here.
                if (response.count!! > 0) {
                    showRankList(response.itemList!!)
                } else {

                    // The empty-state stub is not inflated while the host activity is finishing or
                    // destroyed.
                    if (activity!!.isFinishing) {
                        return@subscribe
                    }
                    if (activity!!.isDestroyed) {
                        return@subscribe
                    }

                    val view = this.view
                    // A ViewStub can be inflated only once, after which it leaves the hierarchy;
                    // checking parent keeps a second empty response from inflating it again.
                    view?.findViewById<ViewStub>(R.id.empty_rank_vs)?.let { stub ->
                        if (stub.parent != null) {
                            stub.inflate()
                        }
                    }
                    view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
                }

                // A null or empty ruleList hides the rules button, so the popup can only be opened
                // when rules exist.
                val ruleList = response.ruleList
                view?.findViewById<TextView>(R.id.rules)?.visibility =
                    if (ruleList == null || ruleList.isEmpty()) View.GONE else View.VISIBLE
            },
            { error ->
                error.printStackTrace()
                // Only the spinner is reset; nothing on screen is cleared after a failed fetch.
                view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing =
                    false
            }
        )
    }


    fun getGirl(): Girl? = girl

    /**
     * Read by the popup's close handler at tap time, so it closes whichever popup is current then.
     */
    fun getPopupWindow(): QMUIPopup? = popupWindow

    /**
     * Sets up the list below the three header slots: a vertical layout manager, an adapter that
     * starts with no data, and click handlers that map positions through adapter.data.
     */
    fun setupRecyclerView() {
        val rankList = requireView().findViewById<RecyclerView>(R.id.rank_list)!!
        rankList.layoutManager = WrapContentLinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // A null initial list means adapter.data starts empty, which makes showRankList's first
        // fill use addData instead of a diff.
        adapter = RankItemAdapter(AppRes.layout.pz, null)
        rankList.adapter = adapter
        // A tap on a row opens the author page for the RankItem at that position of the adapter's
        // own data.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as RankItem
            openAuthorPage(item)
        }
        // Child-view clicks start the video call flow for that row's item.
        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.data[position] as RankItem
            requestVideoCallFromItem(item)
        }
    }

    /**
     * Does nothing when the fragment has no context. It sends a click event, fills the
     * SensorsLogTracker caches from UserSession, then starts PlayVideoNewActivity with the girl
     * and derived extras.
     */
    private fun openPlayPage(girl: Girl) {
        context?.let { ctx ->
            try {
                // A failure while building or sending the tracking event is caught and printed, so
                // navigation still happens.
                val params = JSONObject().apply {
                    put(SensorsKeys.getFunctionKey(), "video_call")
                    put(SensorsKeys.getElementTypeKey(), "BUTTON")
                    put(SensorsKeys.getActionTypeKey(), "REDIRECT")
                    put("page_url_parameter", "title=rank")
                    put("page_url", "show")
                    // Prefers udid and falls back to authorId when udid is null; a null locale is
                    // sent as an empty string.
                    put("author_id_str", girl.udid ?: girl.authorId)
                    put(SensorsKeys.getLocaleKey(), girl.locale ?: "")
                }
                EventTracker.getInstance().trackClick(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These caches use UserSession.getCountry(), while openAuthorPage fills the same
            // caches with getCountryCode(); both paths set them before startActivity.
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountry())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setTertiaryPage(UserSession.getUserId())

            val intent = Intent(ctx, PlayVideoNewActivity::class.java).apply {
                putExtra(PlayVideoNewActivity.girlKey, girl)
                // -1 is passed as the position for every launch from this page.
                putExtra(PlayVideoNewActivity.positionKey, -1)
                putExtra(PlayVideoNewActivity.sourceKey, "rank_page")
                putExtra(PlayVideoNewActivity.videoCallKey, true)
                putExtra(PlayVideoNewActivity.genderKey, "female")
                // A null or blank type is sent as "mock"; for example, a RankItem with no userType
                // reaches here as "mock".
                putExtra(
                    PlayVideoNewActivity.typeKey,
                    if (girl.type.isNullOrBlank()) "mock" else girl.type
                )
                // authorId and udid each fall back to the other when blank, so if only one is set,
                // both extras carry that value.
                putExtra(
                    PlayVideoNewActivity.authorIdKey,
                    if (girl.authorId.isNullOrBlank()) girl.udid else girl.authorId
                )
                putExtra(
                    PlayVideoNewActivity.udidKey,
                    if (girl.udid.isNullOrBlank()) girl.authorId else girl.udid
                )
                putExtra(PlayVideoNewActivity.fromPageKey, "rank_page")
            }
            startActivity(intent)
        }
    }

    /**
     * Only userType "chatGirl" or "real" navigates; any other value, including null, makes a tap
     * do nothing. "chatGirl" passes udid, avatar, nickname and type; "real" passes only deviceId
     * as a string and the type.
     */
    fun openAuthorPage(item: RankItem) {
        if (item.userType == "chatGirl") {
            val bundle = Bundle().apply {
                putString(AuthorFragment.udidKey, item.udid)
                putString(AuthorFragment.avatarKey, item.avatar)
                putString(AuthorFragment.nicknameKey, item.nickname)
                putString(AuthorFragment.userTypeKey, item.userType)
            }
            // The tracker caches are filled before each launch, here with the country code rather
            // than the country.
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountryCode())
            SensorsLogTracker.setTertiaryPage(UserSession.getUserId())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountryCode())
            startActivity(
                Intent(requireContext(), AuthorDetailActivity::class.java)
                    .putExtras(bundle)
            )
        } else if (item.userType == "real") {
            val bundle = Bundle().apply {
                putString(AuthorFragment.deviceIdKey, item.deviceId.toString())
                putString(AuthorFragment.userTypeKey, item.userType)
            }
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountryCode())
            SensorsLogTracker.setTertiaryPage(UserSession.getUserId())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountryCode())
            startActivity(
                Intent(requireContext(), AuthorDetailActivity::class.java)
                    .putExtras(bundle)
            )
        }
    }

    /**
     * Pay mode needs both the coin system and the "coinsPerVideoCall" switch. In pay mode, a
     * confirmation popup centred on the activity's decor view decides whether the play page opens;
     * otherwise the play page opens at once.
     */
    fun requestVideoCall(girl: Girl) {
        val config = CommonConfig.getInstance()
        val isPayMode = config.isCoinSystemEnabled &&
            config.isSwitchOn("coinsPerVideoCall")

        if (isPayMode) {
            val popupData = PopupData().apply { this.girl = girl }
            // The popup stays null when the fragment has no activity, and then nothing is shown
            // and no call starts.
            var popupWindow: PopupWindow? = null
            popupWindow = activity?.let { act ->
                PopupHelper.createMatchConfirmPopup(
                    act,
                    popupData,
                    object : PopupCallback {
                        // On confirm the play page is opened first and the connecting event is
                        // logged after it; on cancel only the cancel event is logged.
                        override fun onConfirm() {
                            openPlayPage(girl)
                            SensorsLogTracker.logGotItConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }

                        override fun onCancel() {
                            SensorsLogTracker.logCancelConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }
                    }
                )
            }
            popupWindow?.showAtLocation(
                activity?.window?.decorView, Gravity.CENTER, 0, 0
            )
        } else {
            openPlayPage(girl)
        }
    }

    /**
     * Builds a Girl from a RankItem, then runs the same pay-mode check and confirm-or-open flow as
     * requestVideoCall, which needs a Girl rather than a RankItem.
     */
    fun requestVideoCallFromItem(item: RankItem) {
        val config = CommonConfig.getInstance()
        val isPayMode = config.isCoinSystemEnabled

        val girl = Girl(false)
        girl.udid = item.udid
        girl.nickname = item.nickname
        girl.age = item.age
        // authorId is set to the same udid, so the fallbacks in openPlayPage resolve both author
        // extras to item.udid.
        girl.authorId = item.udid
        girl.avatar = item.avatar
        // The avatar list holds a single entry built from the item's avatar URL.
        girl.avatarList = arrayListOf(Girl.AvatarBean(item.avatar, 200, 200))
        girl.gender = item.gender
        // The country is stored as locale, and openPlayPage sends it as the tracking locale.
        girl.locale = item.country
        // The user type becomes the Girl type, so a blank userType is sent to the player as
        // "mock".
        girl.type = item.userType

        // The same two conditions as requestVideoCall, checked in two steps.
        if (isPayMode && config.isSwitchOn("coinsPerVideoCall")) {
            val popupData = PopupData().apply { this.girl = girl }
            var popupWindow: PopupWindow? = null
            popupWindow = activity?.let { act ->
                PopupHelper.createMatchConfirmPopup(
                    act,
                    popupData,
                    object : PopupCallback {
                        override fun onConfirm() {
                            openPlayPage(girl)
                            SensorsLogTracker.logGotItConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }

                        override fun onCancel() {
                            SensorsLogTracker.logCancelConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }
                    }
                )
            }
            popupWindow?.showAtLocation(
                activity?.window?.decorView, Gravity.CENTER, 0, 0
            )
        } else {
            openPlayPage(girl)
        }
    }

    /**
     * Fills the header slots from indices 0 to 2 and sends indices 3 and up to the adapter. With 3
     * or fewer entries, it shows the empty layout below the filled slots. It returns at once when
     * the fragment no longer has a view.
     */
    fun showRankList(list: List<RankItem>) {
        val view = this.view ?: return
        // The when below has branches only for indices 0 to 2, so later indices do nothing inside
        // this loop.
        for (i in list.indices) {
            val item = list[i]
            when (i) {
                // The three slot branches repeat the same steps and differ only in view ids,
                // placeholder drawable and border colour.
                0 -> {
                    view?.findViewById<ConstraintLayout>(R.id.top_one)?.visibility = View.VISIBLE
                    // Glide.with(this) ties the image load to this fragment's lifecycle, and the
                    // placeholder also serves as the error image.
                    Glide.with(this)
                        .load(CacheKeyGlideUrl(item.avatar))
                        .placeholder(R.drawable.a_m)
                        .error(R.drawable.a_m)
                        .transform(
                            BorderTransform(
                                requireContext(), 4,
                                Color.parseColor("#FFDF49")
                            )
                        )
                        .into(view?.findViewById<ImageView>(R.id.one_header)!!)

                    // charmValue is shown through toString(), so a null value would show as
                    // "null".
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.one_heart_num)?.text =
                        item.charmValue.toString()
                    view.findViewById<TextView>(R.id.one_name)?.text = item.nickname
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.one_age)?.text =
                        item.age.toString()
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.one_location)?.text =
                        item.country
                    // Only the exact gender "female" picks the first icon; any other value,
                    // including null, picks the second.
                    view.findViewById<ImageView>(R.id.one_sex)?.setImageResource(
                        if (item.gender == "female") AppRes.drawable.a_f
                        else AppRes.drawable.a_h
                    )
                    // A tap on the slot opens the author page, and the call icon starts the
                    // item-based call flow.
                    view.findViewById<ConstraintLayout>(R.id.top_one)?.let { topOne ->

                        topOne.singleClick { openAuthorPage(item) }
                    }
                    view.findViewById<ImageView>(R.id.one_video_call)?.let { videoCall ->
                        videoCall.singleClick { requestVideoCallFromItem(item) }
                    }
                    // Gender sets a first visibility for the call button, and a non-null status
                    // below overrides it. For example, a male entry with status "Online" ends up
                    // with the button visible.
                    if (item.gender == "female") {
                        view.findViewById<ImageView>(R.id.one_video_call)!!.visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageView>(R.id.one_video_call)!!.visibility = View.GONE
                    }
                    // A null status leaves the gender-based button state and does not touch the
                    // status row.
                    if (item.girlOnlineStatus != null) {
                        when (item.girlOnlineStatus) {
                            "Online" -> {
                                view.findViewById<LinearLayout>(R.id.one_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.one_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.one_status)?.text =
                                    item.girlOnlineStatus
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.one_status_icon)?.setImageResource(
                                    AppRes.drawable.a8_
                                )
                            }
                            "Living" -> {
                                view.findViewById<LinearLayout>(R.id.one_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.one_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.one_status_icon)?.setImageResource(
                                    AppRes.drawable.a3a
                                )
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.one_status)?.text =
                                    item.girlOnlineStatus
                            }
                            else -> {
                                view.findViewById<LinearLayout>(R.id.one_status_layout)?.visibility =
                                    View.GONE
                                view.findViewById<ImageView>(R.id.one_video_call)?.visibility =
                                    View.GONE
                            }
                        }
                    }
                }
                // Second slot, following the same steps as the first with its own ids, placeholder
                // and border colour.
                1 -> {
                    view?.findViewById<ConstraintLayout>(R.id.top_two)?.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(CacheKeyGlideUrl(item.avatar))
                        .placeholder(R.drawable.a_n)
                        .error(R.drawable.a_n)
                        .transform(
                            BorderTransform(
                                requireContext(), 4,
                                Color.parseColor("#95CFFF")
                            )
                        )
                        .into(view?.findViewById<ImageView>(R.id.two_header)!!)
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.two_heart_num)?.text =
                        item.charmValue.toString()
                    view.findViewById<TextView>(R.id.two_name)?.text = item.nickname
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.two_age)?.text =
                        item.age.toString()
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.two_location)?.text =
                        item.country
                    view.findViewById<ImageView>(R.id.two_sex)?.setImageResource(
                        if (item.gender == "female") AppRes.drawable.a_f
                        else AppRes.drawable.a_h
                    )
                    view.findViewById<ConstraintLayout>(R.id.top_two)?.let { topTwo ->
                        topTwo.singleClick { openAuthorPage(item) }
                    }
                    view.findViewById<ImageView>(R.id.two_video_call)?.let { videoCall ->
                        videoCall.singleClick { requestVideoCallFromItem(item) }
                    }
                    if (item.gender == "female") {
                        view.findViewById<ImageView>(R.id.two_video_call)!!.visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageView>(R.id.two_video_call)!!.visibility = View.GONE
                    }
                    if (item.girlOnlineStatus != null) {
                        when (item.girlOnlineStatus) {
                            "Online" -> {
                                view.findViewById<LinearLayout>(R.id.two_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.two_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.two_status)?.text =
                                    item.girlOnlineStatus
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.two_status_icon)?.setImageResource(
                                    AppRes.drawable.a8_
                                )
                            }
                            "Living" -> {
                                view.findViewById<LinearLayout>(R.id.two_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.two_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.two_status_icon)?.setImageResource(
                                    AppRes.drawable.a3a
                                )
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.two_status)?.text =
                                    item.girlOnlineStatus
                            }
                            else -> {
                                view.findViewById<LinearLayout>(R.id.two_status_layout)?.visibility =
                                    View.GONE
                                view.findViewById<ImageView>(R.id.two_video_call)?.visibility =
                                    View.GONE
                            }
                        }
                    }
                }
                // Third slot, following the same steps as the first with its own ids, placeholder
                // and border colour.
                2 -> {
                    view?.findViewById<ConstraintLayout>(R.id.top_three)?.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(CacheKeyGlideUrl(item.avatar))
                        .placeholder(R.drawable.a_o)
                        .error(R.drawable.a_o)
                        .transform(
                            BorderTransform(
                                requireContext(), 4,
                                Color.parseColor("#FFA47F")
                            )
                        )
                        .into(view?.findViewById<ImageView>(R.id.three_header)!!)
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.three_heart_num)?.text =
                        item.charmValue.toString()
                    view.findViewById<TextView>(R.id.three_name)?.text = item.nickname
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.three_age)?.text =
                        item.age.toString()
                    view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.three_location)?.text =
                        item.country
                    view.findViewById<ImageView>(R.id.three_sex)?.setImageResource(
                        if (item.gender == "female") AppRes.drawable.a_f
                        else AppRes.drawable.a_h
                    )
                    view.findViewById<ConstraintLayout>(R.id.top_three)?.let { topThree ->
                        topThree.singleClick { openAuthorPage(item) }
                    }
                    view.findViewById<ImageView>(R.id.three_video_call)?.let { videoCall ->
                        videoCall.singleClick { requestVideoCallFromItem(item) }
                    }
                    if (item.gender == "female") {
                        view.findViewById<ImageView>(R.id.three_video_call)?.visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageView>(R.id.three_video_call)?.visibility = View.GONE
                    }
                    if (item.girlOnlineStatus != null) {
                        when (item.girlOnlineStatus) {
                            "Online" -> {
                                view.findViewById<LinearLayout>(R.id.three_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.three_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.three_status)?.text =
                                    item.girlOnlineStatus
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.three_status_icon)!!.setImageResource(
                                    AppRes.drawable.a8_
                                )
                            }
                            "Living" -> {
                                view.findViewById<LinearLayout>(R.id.three_status_layout)?.visibility =
                                    View.VISIBLE
                                view.findViewById<ImageView>(R.id.three_video_call)?.visibility =
                                    View.VISIBLE
                                view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.three_status_icon)?.setImageResource(
                                    AppRes.drawable.a3a
                                )
                                view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.three_status)?.text =
                                    item.girlOnlineStatus
                            }
                            else -> {
                                view.findViewById<LinearLayout>(R.id.three_status_layout)?.visibility =
                                    View.GONE
                                view.findViewById<ImageView>(R.id.three_video_call)?.visibility =
                                    View.GONE
                            }
                        }
                    }
                }
            }
        }

        // For example, 5 entries fill three header slots and leave 2 rows for the adapter, while
        // exactly 3 entries fill the slots and show the empty layout.
        if (list.size > 3) {
            view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.visibility = View.GONE
            // The adapter's own backing list; it is compared and then replaced in place.
            val oldData = adapter?.data
            if (oldData == null) return
            // the first three entries are shown in the header, the list shows the rest
            if (oldData.isEmpty() || list.isEmpty()) {
                // When the adapter data is empty, the tail is set directly without a diff.
                adapter?.addData(list.drop(3))
                return
            }
            // Everything after the top three; for 5 entries this holds entries 4 and 5.
            val newList = list.drop(3)
            // calculateDiff runs off the main thread. The adapter's list is replaced only
            // afterwards, on the main thread, and dispatchUpdatesTo follows that replacement so
            // the change notifications match the data the adapter now holds.
            ThreadUtils.runOnNetworkThread {
                val diffCallback = RankItemDiffCallback(oldData, newList)
                val diffResults = DiffUtil.calculateDiff(diffCallback)
                ThreadUtils.runOnMainThread {
                    // clear and addAll keep the same list instance the adapter reads, instead of
                    // swapping in a new one.
                    oldData.clear()
                    oldData.addAll(newList)
                    adapter?.let { diffResults.dispatchUpdatesTo(it) }
                }
            }
        } else {

            // The empty state follows the same activity checks and one-time stub inflation as the
            // empty branch in loadRankData.
            if (activity!!.isFinishing) {
                return
            }
            if (activity!!.isDestroyed) {
                return
            }

            // The stub is inflated only while it still has a parent, that is, on the first empty
            // result.
            view?.findViewById<ViewStub>(R.id.empty_rank_vs)?.let { stub ->
                if (stub.parent != null) {
                    stub.inflate()
                }
            }
            view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
        }
    }

    /**
     * The first fetch is delayed until the fragment is first resumed, not started at creation.
     */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadRankData()
        }
    }

    /**
     * Disposing stops the last pending fetch from delivering results after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.let { if (!it.isDisposed) it.dispose() }
    }

    /**
     * Inflates a fresh content view on each call and fills it with the stored rules, one per line.
     * It then builds a QMUI popup anchored to the rules button and shows it only while the
     * activity is alive.
     */
    private fun showRulesPopup() {
        val sb = StringBuffer()
        val contentView = LayoutInflater.from(context).inflate(AppRes.layout.q2, null)
        val close = contentView.findViewById<View>(AppRes.id.aes)
        val msg = contentView.findViewById<TextView>(AppRes.id.ms)
        // The close handler looks up the popup when tapped, which is the one assigned below.
        close?.let { it.singleClick { getPopupWindow()?.dismiss() } }

        rankListModel?.let {
            val list = it.ruleList
            // Each rule is followed by a newline, so ["a", "b"] becomes "a\nb\n"; a null or empty
            // list leaves the message as inflated.
            if (null != list && list.isNotEmpty()) {
                for (item in list) sb.append("$item\n")
                msg.text = sb.toString()
            }
        }

        // The popup closes on an outside touch and dims the background by 0.6; it replaces the
        // previous popupWindow before the activity checks run.
        popupWindow = QMUIPopups.popup(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .preferredDirection(2)
            .view(contentView)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss {}

        // If the activity is finishing or destroyed, the popup is kept in popupWindow but never
        // shown.
        if (activity!!.isFinishing) {
            return
        }
        if (activity!!.isDestroyed) {
            return
        }
        // The popup is anchored to the rules button, looked up again here by id.
        popupWindow?.show(requireView().findViewById(R.id.rules))
    }


}
