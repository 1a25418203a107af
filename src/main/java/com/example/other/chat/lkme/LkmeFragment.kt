/*
 * Shows the list of users who liked the current user, with a VIP lock overlay on top when that
 * feature is not unlocked. The first time the fragment becomes visible, setupContent decides the
 * overlay, fills the RecyclerView from the ChatMessenger cache and starts a server request. The
 * server result comes back on the RxBus tag UPDATE_LIKEME_LIST and is passed to the presenter.
 * showGirls swaps the adapter data and re-checks the overlay; visibility changes, tab switches and
 * CHARGE_VIP events also re-check it.
 */
package com.example.other.chat.lkme

import com.example.config.LikeMeListObserver
import app.network.ApiManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CurrencyTypes
import app.constants.MessageBus
import app.constants.VipFeatureKeys
import com.bumptech.glide.request.RequestOptions
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.GlideUtil
import com.example.config.PayUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.singleClick
import com.example.config.view.RoundedBlurTransform
import com.example.other.ChatMessenger
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import kotlinx.android.synthetic.main.fragment_lkme.*

/**
 * A simple [Fragment] subclass.
 * Use the [LkmeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LkmeFragment : BasePayFragment(), LkmeView {

    // Created in onCreate and replaceable through onResult. The RxBus handlers updateLikeMeList
    // and updateLikemeListError dereference it, so they need onCreate to have run first.
    lateinit var presenter: LkmeCallback

    override fun onResult(value: LkmeCallback) {
        presenter = value
    }

    // pageName keeps "like_me", but showNoVipView overwrites pageId with "vip", and nothing in
    // this class sets it back.
    init {
        pageName = "like_me"
        pageId = "coinsPerVideoCall"
    }

    // Holds the same LinearLayoutManager instance that setupRecyclerView installs on the list.
    private var layoutManager: LinearLayoutManager? = null

    // Builds a fresh LkmeAdapter on every call and seeds it with the locally cached liked users.
    // It is called from setupContent, and from showGirls when the list has no adapter yet.
    private fun setupRecyclerView() {
        list.apply {
            // Inside apply, a bare layoutManager would resolve to the RecyclerView's own property,
            // so the qualifier is what stores the manager in the fragment field.
            this@LkmeFragment.layoutManager = LinearLayoutManager(context)
            layoutManager = this@LkmeFragment.layoutManager
            adapter = LkmeAdapter(
                false,
                object : LkmeAdapter.Listener {
                    // The adapter reports that it has become empty, and the tip and list
                    // visibility are recomputed.
                    override fun onEmpty() {
                        updateEmptyState()
                    }

                    override fun onItemClick(girl: Girl) {
                        startAuthorDetail(girl)
                    }

                    // A VIP user gets the same author page as an item tap. Anyone else gets the
                    // purchase dialog for the whoLikeMe privilege with the "video_call" entry.
                    override fun onVideoClick(girl: Girl) {
                        // 判断是否是vip
                        if (CommonConfig.getInstance().isVip()) {
                            startAuthorDetail(girl)
                        } else {
                            this@LkmeFragment.showBuyVipAndCoins(
                                0,
                                0,
                                resources.getString(R.string.Buy_Vip_And_Coins_tv1),
                                resources.getString(R.string.Buy_Vip_And_Coins_tv2),
                                "",
                                "video_call",
                                "0",
                                "",
                                "",
                                resources.getString(R.string.Buy_Vip_And_Coins_tv3),
                                0,
                                privilegeType = VipFeatureKeys.instance.whoLikeMe
                            )
                        }
                    }

                    override fun onMessageClick(girl: Girl) {
                        startChatDetail(girl)
                    }
                }
            )

            (adapter as LkmeAdapter).replaceGirls(
                ChatMessenger.getLikedGirls()
            )

            // When the cache is empty, the lock overlay is hidden and the empty tip is shown. List
            // visibility is left unchanged here, unlike in updateEmptyState.
            if ((adapter as LkmeAdapter).itemCount == 0) {
                no_vip_view.visibility = View.GONE
                no_data_tip.visibility = View.VISIBLE
            }
        }
    }

    // Falls back to udid for the author id when authorId is null or blank. For example, authorId
    // "" and udid "u1" send "u1". A blank type is sent as "mock", and the avatar is the first
    // entry's url or null.
    private fun startAuthorDetail(girl: Girl) {
        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()){
            bundle.putString(AuthorFragment.authorIdKey, girl.udid)
        }else{
            bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }

        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.getOrNull(0)?.url)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if(girl.type.isNullOrBlank()){
            bundle.putString(AuthorFragment.typeKey, "mock")
        }else {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        }

        //Sensors
        SensorsLogTracker.setUdidCache(UserSession.secondaryPage())
        // Records page context for analytics before launching. startChatDetail makes the same five
        // calls in the same order, with chatDetailPage in place of authorDetailPage.
        SensorsLogTracker.setCountryCache(UserSession.authorDetailPage())
        SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.secondaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.authorDetailPage())

        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)

        startActivity(intent)
    }

    // Unlike startAuthorDetail, authorId is passed as-is with no udid fallback. Gender defaults to
    // "female", the avatar defaults to "", and the whole Girl object is attached as a
    // Serializable.
    private fun startChatDetail(girl: Girl) {

        SensorsLogTracker.setUdidCache(UserSession.secondaryPage())
        SensorsLogTracker.setCountryCache(UserSession.chatDetailPage())
        SensorsLogTracker.setTertiaryPage(UserSession.tertiaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.secondaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.chatDetailPage())

        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, girl.gender ?: "female")
        // For type "chatGirl" the udid slot carries authorId; every other type, null included,
        // carries udid.
        if("chatGirl" == girl.type){
            bundle.putString(ChatDetailActivity.udidKey, girl.authorId)
        }else{
            bundle.putString(ChatDetailActivity.udidKey, girl.udid)
        }
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.getOrNull(0)?.url ?: "")
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // A missing adapter counts as empty. The empty click on no_data_tip swallows taps. match_btn
    // posts SHOW_MSG_LIST with the message tab and then finishes the host activity.
    fun updateEmptyState() {
        if (list != null) {
            if ((list.adapter == null) || (list.adapter!!.itemCount == 0)) {
                no_data_tip?.visibility = View.VISIBLE
                list?.visibility = View.GONE

                no_data_tip?.singleClick { }
                match_btn?.singleClick {
                    RxBus.get().post("SHOW_MSG_LIST", MessageBus.messageTab())
                    activity?.finish()
                }
            } else {
                no_data_tip?.visibility = View.GONE
                list?.visibility = View.VISIBLE
            }
        }
    }

    // The overlay is decided before setupRecyclerView runs. So on a first call with no adapter,
    // showNoVipView finds nothing and does nothing, and the overlay only appears on a later
    // showGirls, visibility change or tab switch.
    fun setupContent() {
        if(CommonConfig.getInstance().isLikeMeUnlocked()){
            hideNoVipView()
        }else{
            showNoVipView()
        }
        setupRecyclerView()
        // Pull-to-refresh is disabled, which leaves hideLoading only to clear any refreshing
        // indicator.
        swipe.isEnabled = false
        // The server's list arrives through UPDATE_LIKEME_LIST (updateLikeMeList).
        ApiManager.fetchLikeMeGirls(LikeMeListObserver())
    }

    // The overlay is shown only when the adapter exists and holds at least one item, so an empty
    // list is never locked. The empty click handlers on the background and the overlay consume
    // taps so the rows underneath cannot be clicked.
    fun showNoVipView(){
        if ((list != null) && (list.adapter != null)) {
            val adapter = list.adapter
            if (adapter!!.itemCount > 0) {
                no_vip_view?.visibility = View.VISIBLE
                GlideUtil.getRequestManager(AppManager.getAppContext())
                    .load(R.drawable.no_vip_bg)
                    .apply(RequestOptions.bitmapTransform(RoundedBlurTransform(25, 1)))
                    .into(no_vip_bg)
                this.pageId = "vip"
                no_vip_bg?.singleClick { }
                no_vip_view?.singleClick { }

                // 充值
                no_vip_btn?.singleClick {
                    // With a countdown SKU, the buy popup opens first, and its moreOk action falls
                    // through to the general dialog. Without one, the dialog opens directly.
                    // buySuccess and buyFailed do nothing here, so the overlay is removed by the
                    // CHARGE_VIP handler or the next unlock check.
                    val sku = CommonConfig.getInstance().countDownSku
                    if (sku != null) {
                        // activity!! throws if the fragment is detached when the button is tapped.
                        val offerPopup = ViewUtils.createBuyPopup(
                            activity!!, sku, pageName, "-1",
                            object : BillingRepository.BuyCallBack {
                                override fun buySuccess(payTime: Int) {}
                                override fun buyFailed(reason: String) {}
                            },
                            popType = CurrencyTypes.instance.vip,
                            moreOk = {
                                this@LkmeFragment.showBuyVipAndCoins(
                                    0,
                                    0,
                                    resources.getString(R.string.Buy_Vip_And_Coins_tv1),
                                    resources.getString(R.string.Buy_Vip_And_Coins_tv2),
                                    "",
                                    "unlock_like_me",
                                    "0",
                                    "",
                                    "",
                                    resources.getString(R.string.Buy_Vip_And_Coins_tv4),
                                    0,
                                    true,
                                    privilegeType = VipFeatureKeys.instance.whoLikeMe
                                )
                            })
                        // The popup is centred on the window that holds no_vip_btn, with no
                        // offset.
                        offerPopup?.showAtLocation(
                            no_vip_btn,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    } else {
                        this@LkmeFragment.showBuyVipAndCoins(
                            0,
                            0,
                            resources.getString(R.string.Buy_Vip_And_Coins_tv1),
                            resources.getString(R.string.Buy_Vip_And_Coins_tv2),
                            "",
                            "unlock_like_me",
                            "0",
                            "",
                            "",
                            resources.getString(R.string.Buy_Vip_And_Coins_tv4),
                            0,
                            true,
                            privilegeType = VipFeatureKeys.instance.whoLikeMe
                        )
                    }
                }
            }
        }
    }

    fun hideNoVipView(){
        no_vip_view?.visibility = View.GONE
    }

    // Loading Status
    override fun showLoading() {
        // No spinner is shown. Loading only refreshes the empty tip, and only while there are no
        // items to show.
        if ((list != null) && ((list.adapter == null) || (list.adapter!!.itemCount == 0))) {
            updateEmptyState()
        }
    }

    override fun hideLoading() {
        swipe?.isRefreshing = false
    }

    // Builds the adapter if it is missing and reveals the list only for non-empty data. With empty
    // data the adapter is still cleared, but visibility is left as it was. The overlay is
    // re-checked after the replace, so its item count reflects the new data.
    override fun showGirls(data: List<Girl>) {
        if (list != null) {
            if (list.adapter == null) {
                setupRecyclerView()
            }
            val adapter = list.adapter
            if (adapter != null) {
                if (data.isNotEmpty()) {
                    no_data_tip?.visibility = View.GONE
                    list?.visibility = View.VISIBLE
                }
                (adapter as LkmeAdapter).replaceGirls(data)
                if(CommonConfig.getInstance().isLikeMeUnlocked()){
                    hideNoVipView()
                }else{
                    showNoVipView()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the presenter here guarantees it exists before the view and the bus handlers
        // use it.
        presenter = LkmePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lkme, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Content is built once, at first visibility rather than in onViewCreated, so a fragment
        // that is never shown never triggers the request.
        setupContent()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            // The overlay is re-evaluated every time the fragment becomes visible, which picks up
            // an unlock that happened elsewhere.
            if (CommonConfig.getInstance().isLikeMeUnlocked()){
                hideNoVipView()
            }else{
                showNoVipView()
            }
        }
    }

    @Subscribe(tags = [Tag("CHARGE_VIP")], thread = EventThread.MAIN_THREAD)
    fun hideNoVip(tag: String) {
        // Hides the overlay whatever the tag value, without checking isLikeMeUnlocked.
        hideNoVipView()
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(id: String?) {
        // A null id is ignored, and nothing happens while the list has no adapter.
        if (id == null) {
            return
        }
        list?.adapter?.let {
            (it as LkmeAdapter).removeGirlById(id)
        }
    }

    @Subscribe(tags = [Tag("SHOW_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun switchTab(param: String) {
        // Reacts only to the like-me tab, and reloads from the local cache rather than the server.
        // The messageTab post from updateEmptyState is therefore ignored by this handler.
        if(param == MessageBus.likeMeTab()){
            if ((list != null) && (list.adapter != null)) {
                val adapter = list.adapter
                if (ChatMessenger.getLikedGirls().isNotEmpty()) {
                    no_data_tip?.visibility = View.GONE
                    list?.visibility = View.VISIBLE
                }

                (adapter as LkmeAdapter).replaceGirls(
                    ChatMessenger.getLikedGirls()
                )
                if(CommonConfig.getInstance().isLikeMeUnlocked()){
                    hideNoVipView()
                }else{
                    showNoVipView()
                }
            }
        }
    }

    @Subscribe(tags = [Tag("UPDATE_LIKEME_LIST")], thread = EventThread.MAIN_THREAD)
    fun updateLikeMeList(girls: GirlList) {
        // This is where the result of the fetchLikeMeGirls request started in setupContent
        // arrives.
        presenter.onSuccess(girls)
    }

    @Subscribe(tags = [Tag("UPDATE_LIKEME_LIST_ERROR")], thread = EventThread.MAIN_THREAD)
    fun updateLikemeListError(girls: GirlList) {
        // The payload of the error event is not used.
        presenter.onFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(tags = [Tag("UPDATE_UNREAD")], thread = EventThread.MAIN_THREAD)
    fun updateUnread(total: String) {
    }


    companion object {

        /**
         * Creates the fragment and attaches the given bundle, which may be null, as its arguments.
         */
        fun newInstance(
            args: Bundle?
        ) = LkmeFragment().apply {
            arguments = args
        }

        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_FROM = "from"
    }
}
