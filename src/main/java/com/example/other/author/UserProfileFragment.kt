/*
 * Shows a user's profile: it reads a user id from the fragment arguments, fetches that user's
 * detail on an IO thread, and binds the result into the layout on the main thread. loadUserDetail
 * stores the response in realUser and then calls bindUserInfo. bindUserInfo reads realUser again
 * for each section and shows, hides, inflates or fills the edit button, the moments strip, the
 * ranking slots, the labels and the achievements. The layout is inflated only while rootView is
 * null, so a kept rootView is reused when the view is created again. Taps leave the screen as
 * RxBus posts with string tags, and an UPDATE_EDIT_PROFILE event starts a new fetch.
 */
package com.example.other.author

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.DeviceInfoKeys
import app.network.ApiManager
import app.popup.PopupDialogs
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.config.model.HistoryRankItem
import com.example.config.model.RealUser
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserProfileFragment : BasePayFragment() {

    companion object {
        private const val TAG = "UserFragment"
        private const val PAGE_NAME = "author"

        /**
         * The bundle becomes the arguments as given. A null bundle leaves arguments null, so
         * loadUserDetail returns without making a request.
         */
        fun newInstance(bundle: Bundle?): UserProfileFragment {
            val fragment = UserProfileFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Written only by loadUserDetail from the arguments. Other classes can read it but cannot set
     * it.
     */
    var userId: String? = null
        private set
    /**
     * Holds the most recent fetched user. bindUserInfo reads it on every bind, and a bind runs
     * again after each reload.
     */
    private var realUser: RealUser? = null
    /**
     * Caches the root of the inflated moments stub, because a ViewStub can inflate only once. It
     * stays null until a user with moments is bound.
     */
    private var momentsView: View? = null
    /**
     * Set to true in onDestroyView and back to false in onCreate and onCreateView. bindUserInfo
     * checks it so the moments stub is not inflated once the view is gone.
     */
    private var isViewDestroyed = false
    private val clickTimes = LongArray(10)

    override var pageName: String = PAGE_NAME

    /**
     * Read-only access to realUser; it is null until the first response arrives.
     */
    val user: RealUser?
        get() = realUser

    /**
     * Bundle.getString with a default returns "" when the key is missing, so userId is null only
     * when arguments are null. An empty id still goes out as a request.
     */
    fun loadUserDetail() {
        userId = arguments?.getString(AuthorFragment.deviceIdKey, "")
        if (userId == null) return
        // The error and completion callbacks do nothing, so a failed request leaves the views as
        // they were. The disposable is handed to addDisposable when the subscription starts.
        ApiManager.api.userDetail(userId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                realUser = user
                bindUserInfo()
            }, { throwable ->
            }, {
            }, { disposable ->
                addDisposable(disposable)
            })
    }

    /**
     * If disposables8 is null the subscription is not tracked.
     */
    private fun addDisposable(disposable: Disposable) {
        disposables8?.add(disposable)
    }

    /**
     * onViewCreated calls this so the panel starts hidden. The response is posted to the main
     * thread, so it arrives after onViewCreated, and bindUserInfo then shows the panel.
     */
    fun hideInfoPanel() {
        view?.findViewById<ConstraintLayout>(R.id.info1)?.visibility = View.GONE
    }

    /**
     * Every lookup goes through view, so if the fragment has no view, each update is skipped
     * quietly. Most sections are shown or hidden on each call. Once the moments list has been
     * inflated, though, it keeps the adapter from its first bind; later binds only toggle its
     * visibility.
     */
    fun bindUserInfo() {
        view?.findViewById<ConstraintLayout>(R.id.info1)?.visibility = View.VISIBLE
        val user = realUser
        // The edit button appears only when the profile's udid matches this device's id. Tapping
        // it posts EDIT_PROFILE_JUMP.
        if (user?.udid == DeviceId.getDeviceId()) {
            view?.findViewById<ImageView>(R.id.edit_iv)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.edit_iv)?.singleClick {
                RxBus.get().post("EDIT_PROFILE_JUMP", "")
            }
        } else {
            view?.findViewById<ImageView>(R.id.edit_iv)?.visibility = View.GONE
        }
        val user2 = realUser
        // With no user, or an empty moments list, the strip is hidden (if it was ever inflated).
        if (user2 == null || user2.momentList.isNullOrEmpty()) {
            momentsView?.visibility = View.GONE
        } else {
            val cachedMomentsView = momentsView
            // The moments stub is inflated only once, and never after the view was destroyed
            if (cachedMomentsView == null && isViewDestroyed == false) {
                val viewStub = view?.findViewById<ViewStub>(R.id.moments_list_vs)
                var inflatedMoments = viewStub?.inflate()
                momentsView = inflatedMoments
                inflatedMoments?.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.moments_list)?.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                view?.findViewById<RecyclerView>(R.id.moments_list)?.setNestedScrollingEnabled(false)
                view?.findViewById<RecyclerView>(R.id.moments_list)?.isFocusable = false
                // The !! relies on the non-empty check above, made on the same realUser.
                view?.findViewById<RecyclerView>(R.id.moments_list)?.adapter = MomentsAdapter(realUser?.momentList!!, object : MomentsAdapter.OnMomentsClickListener {
                    override fun onClick() {
                        val bundle = Bundle()
                        bundle.putString(DeviceInfoKeys.deviceId, userId)
                        bundle.putString(DeviceInfoKeys.type, "user")
                        RxBus.get().post("START_MOMENTS_ACTIVITY", bundle)
                    }
                }
                )
                // Tapping the whole strip posts the same bundle as an item click: the userId plus
                // type "user".
                if (momentsView != null) {
                    momentsView?.singleClick {
                        val bundle = Bundle()
                        bundle.putString(DeviceInfoKeys.deviceId, userId)
                        bundle.putString(DeviceInfoKeys.type, "user")
                        RxBus.get().post("START_MOMENTS_ACTIVITY", bundle)
                    }
                }
            } else if (cachedMomentsView != null) {
                cachedMomentsView.visibility = View.VISIBLE
            }
        }
        view?.findViewById<AppCompatTextView>(R.id.user_name)?.text = realUser?.nickname
        if (realUser?.gender == "female") {
            view?.findViewById<ImageView>(R.id.gender_iv)?.setImageResource(R.drawable.profile_icon_female)
        } else {
            view?.findViewById<ImageView>(R.id.gender_iv)?.setImageResource(R.drawable.profile_icon_male)
        }
        view?.findViewById<AppCompatTextView>(R.id.age)?.text = realUser?.age.toString()
        val user3 = realUser
        // user3 is taken before the lookup. Both the placeholder and the error image fall back to
        // default_icon.
        view?.findViewById<ImageView>(R.id.thumb)?.let { thumb ->
            GlideUtil.getRequestManager(this)
                .load(CacheKeyGlideUrl(user3?.avatar))
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .into(thumb)
        }
        realUser?.charming
        view?.findViewById<TextView>(R.id.charm_num)?.text = realUser?.charmingLevel
        view?.findViewById<AppCompatTextView>(R.id.location)?.text = realUser?.country
        val user4 = realUser
        // The ranking block is hidden when there is no user or the love-girl list is empty.
        if (user4 == null || user4.loveGirlList.isNullOrEmpty()) {
            view?.findViewById<ConstraintLayout>(R.id.cp_rank_cl)?.visibility = View.GONE
        } else {
            // An inflated ViewStub is removed from its parent, so this parent check makes sure
            // inflate runs only on the first bind.
            if (view?.findViewById<ViewStub>(R.id.rank_vs)?.getParent() != null) {
                view?.findViewById<ViewStub>(R.id.rank_vs)?.inflate()
            }
            view?.findViewById<ConstraintLayout>(R.id.cp_rank_cl)?.singleClick {
                // The user's id is sent as a string; a null id becomes the text "null".
                RxBus.get().post("CLOSE_GIRL_RANK_JUMP", this@UserProfileFragment.user?.id.toString())
            }
            view?.findViewById<ConstraintLayout>(R.id.cp_rank_cl)?.visibility = View.VISIBLE
            // A size of 1 fills one slot, a size of 2 fills two, and any other size fills three.
            // For example, a list of 5 shows entries 0 to 2. An empty list never reaches here.
            if (realUser?.loveGirlList?.size == 1) {
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank1_girl_iv), realUser?.loveGirlList?.get(0))
                view?.findViewById<FrameLayout>(R.id.rank2_fl)?.visibility = View.GONE
                view?.findViewById<FrameLayout>(R.id.rank3_fl)?.visibility = View.GONE
            } else if (realUser?.loveGirlList?.size == 2) {
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank1_girl_iv), realUser?.loveGirlList?.get(0))
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank2_girl_iv), realUser?.loveGirlList?.get(1))
                view?.findViewById<FrameLayout>(R.id.rank2_fl)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.rank3_fl)?.visibility = View.GONE
            } else {
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank1_girl_iv), realUser?.loveGirlList?.get(0))
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank2_girl_iv), realUser?.loveGirlList?.get(1))
                loadGirlAvatar(view?.findViewById<ImageView>(R.id.rank3_girl_iv), realUser?.loveGirlList?.get(2))
                view?.findViewById<FrameLayout>(R.id.rank2_fl)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.rank3_fl)?.visibility = View.VISIBLE
            }
        }
        // The list is rebuilt from historyRankMap on every bind, so repeat binds don't duplicate
        // items. Each map entry becomes one HistoryRankItem of its key and its value converted
        // with toInt; a map with 2 entries gives 2 items, in the map's iteration order.
        realUser?.historyRankList = ArrayList()
        val traverseHistoryRanks = realUser?.historyRankMap
        if (traverseHistoryRanks != null) {
            for (entry in traverseHistoryRanks.entries) {
                val name = entry.key
                val historyRank = HistoryRankItem(name, entry.value.toInt())
                realUser?.historyRankList?.add(historyRank)
            }
        }
        // Labels get a horizontal list; when there are none, both the icon and the list are
        // hidden.
        if (realUser?.labelList.isNullOrEmpty()) {
            view?.findViewById<ImageView>(R.id.user_rank_iv)?.visibility = View.GONE
            view?.findViewById<RecyclerView?>(R.id.user_rank_rc)?.visibility = View.GONE
        } else {
            view?.findViewById<ImageView?>(R.id.user_rank_iv)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView?>(R.id.user_rank_rc)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView?>(R.id.user_rank_rc)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            view?.findViewById<RecyclerView?>(R.id.user_rank_rc)?.adapter = TopRankAdapter(R.layout.item_user_rank, realUser?.labelList ?: arrayListOf())
        }
        val user5 = realUser
        // Achievements come from the list built above and are shown in a grid of 3 columns.
        if (user5 == null || user5.historyRankList.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.achievement_title)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.achievement_rc)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.achievement_title)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.achievement_rc)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView?>(R.id.achievement_rc)?.layoutManager = GridLayoutManager(
                context, 3
            )
            // Spacing is added only when no decoration exists yet, so rebinding doesn't stack the
            // gaps.
            if (view?.findViewById<RecyclerView?>(R.id.achievement_rc)?.itemDecorationCount == 0) {
                view?.findViewById<RecyclerView?>(R.id.achievement_rc)?.addItemDecoration(
                    SpaceItemDecoration(DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f))
                )
            }
            val historyRankAdapter =
                HistoryRankAdapter(R.layout.item_user_achievement, user5.historyRankList)
            view?.findViewById<RecyclerView?>(R.id.achievement_rc)?.adapter = historyRankAdapter
            // Inside this listener, view is the tapped item, and the popup is anchored to it. A
            // negative position is ignored.
            historyRankAdapter.setOnItemClickListener { adapter, view, i ->
                if (i < 0) return@setOnItemClickListener
                val historyRankItem = historyRankAdapter.data[i]
                var title: String
                var desc: String
                // A value above 0 uses the item's name as the title, and the name plus the
                // formatted count as the text. For a value of 3, the text is the name followed by
                // achievement_desc_pop filled with "3". A value of 0 or less shows the generic
                // title and the zero text.
                if (historyRankItem.value > 0) {
                    title = historyRankItem.name
                    desc = "${historyRankItem.name} ${resources.getString(R.string.achievement_desc_pop, historyRankItem.value.toString())}"
                } else {
                    title = resources.getString(R.string.achievement_title_pop)
                    desc = resources.getString(R.string.achievement_zero_desc_pop)
                }
                context?.let {
                    PopupDialogs.showConfirmPopup(it, desc, {
                    }, {}, withCancel = true, alignTop = false, title = title).let { popup ->
                        popup.show(view)
                    }
                }
            }
        }
    }

    /**
     * Overwrites girl.avatar with the first URL from avatarList, which changes the model, then
     * loads it circle-cropped. With a null girl, the load still runs with a null URL and shows
     * girl4.
     */
    fun loadGirlAvatar(imageView: ImageView?, girl: Girl?) {
        girl?.let { it.avatar = getFirstAvatarUrl(it) }
        imageView?.let {
            GlideUtil.getRequestManager(this).load(CacheKeyGlideUrl(girl?.avatar))
                .placeholder(R.drawable.girl4).error(R.drawable.girl4)
                .transform(CircleCrop()).into(it)
        }
    }

    /**
     * Returns "" when avatarList is null or empty, or when the first entry's url is null.
     */
    fun getFirstAvatarUrl(girl: Girl): String {
        val size = girl.avatarList?.size ?: 0
        return if (size > 0) girl.avatarList?.get(0)?.url ?: "" else ""
    }

    @Subscribe(
        tags = [Tag("UPDATE_EDIT_PROFILE")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Handles UPDATE_EDIT_PROFILE on the main thread. The string payload is ignored, and the full
     * detail is fetched again.
     */
    fun UpdateUserProfile(s: String) {
        LogUtil.logInfo(TAG, "UpdateUserProfile")
        loadUserDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isViewDestroyed = false
    }

    /**
     * Each view creation clears the destroyed flag and starts a fresh fetch, even when a kept
     * rootView is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, container, false)
        }
        isViewDestroyed = false
        loadUserDetail()
        return rootView
    }

    override fun onDestroyView() {
        // Set before super, so a response that arrives during teardown won't inflate the moments
        // stub.
        isViewDestroyed = true
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Size the top gap to the status bar height
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(it)
            val gapLine1 = requireView().findViewById<View>(R.id.gap_line1)
            val layoutParams = gapLine1.layoutParams
            layoutParams.height = statusBarHeight
        }
        // Runs after the fetch has started, so the panel stays hidden until bindUserInfo has data.
        hideInfoPanel()
    }
}
