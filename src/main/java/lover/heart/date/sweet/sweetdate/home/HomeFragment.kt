package lover.heart.date.sweet.sweetdate.home

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.chat2.ChatListFragment2
import app.constants.FreeOrDiscountKeys
import app.constants.MessageBus
import app.moments.MomentsFragment
import app.navigation.DeepLinkHandler
import app.navigation.Navigator
import com.brasabex.video.live.MatchFragmentNew
import com.example.config.CommonConfig
import com.example.config.LinkClickUtils
import com.example.config.ThreadUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.liveroom.OpenLiveRoomBean
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.sevendaystask.SevenDaysTaskActivity
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import app.melrefen.MelreFenDialog
import com.example.match.swipecard.SwipeCardMainFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import lover.heart.date.sweet.sweetdate.backpack.calls.FreeOrDiscountActivity
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity
import lover.heart.date.sweet.sweetdate.meet.MeetTabFragment
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendLiveFragment
import lover.heart.date.sweet.sweetdate.party.PartyActivity
import lover.heart.date.sweet.sweetdate.profile.AloneRankActivity
import lover.heart.date.sweet.sweetdate.profile.EditProfileActivity
import lover.heart.date.sweet.sweetdate.profile.ui.profile.ProfileFragment
import lover.heart.date.sweet.sweetdate.spin.SpinFragment
import lover.heart.date.sweet.sweetdate.square.MomentsActivity

/**
 * The home tabs: the server's indexTabList picks which show and in what order (all of them when
 * it names none). Routes push extras and deep links, and handles the bus events only the home
 * page receives (tab switches and screens opened from popups, links and web pages).
 */
class HomeFragment : BaseFragment() {
    private var containerId = 0
    private var currentTab: String? = null
    private lateinit var tabBar: LinearLayout
    /** The hot list a room command fetched while the home page was not in front; shown once it is. */
    private var hotGirls: GirlList? = null

    /** New messages are fetched every newPullMsgIntervalSec (or pullMsgInterval) seconds while the home page lives, also under an open chat. */
    private val pullMessages: Runnable = Runnable {
        CommonConfig.getInstance().notifyNewMessage(null, 0, false)
        schedulePull()
    }

    private val tabs: List<String> by lazy {
        val configured = CommonConfig.getInstance().getConfigData()?.indexTabList.orEmpty()
            .map { it.lowercase() }.filter { it in allTabs }.distinct()
        if (configured.isEmpty()) allTabs else configured
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A recreated fragment keeps its container id, so restored tab fragments find it again.
        containerId = savedInstanceState?.getInt(containerIdKey) ?: View.generateViewId()
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(
            FrameLayout(context).apply { id = containerId },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        )
        tabBar = LinearLayout(context)
        for (key in tabs) {
            tabBar.addView(TextView(context).apply {
                text = key
                gravity = Gravity.CENTER
                setPadding(24, 24, 24, 24)
                maxLines = 1
                textSize = 14f
                setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(0xFF3F51B5.toInt(), 0xFF757575.toInt())))
                setOnClickListener { showTab(key) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Eight tabs do not fit a narrow screen at a readable size: the bar then scrolls sideways.
        root.addView(
            HorizontalScrollView(context).apply { isFillViewport = true; addView(tabBar) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTab(savedInstanceState?.getString(currentTabKey) ?: tabs[0])
        if (savedInstanceState == null) {
            handlePush(arguments, arguments?.getParcelable(dataKey))
        }
        schedulePull()
    }

    override fun onDestroyView() {
        ThreadUtils.cancelMainCallback(pullMessages)
        super.onDestroyView()
    }

    private fun schedulePull() {
        val config = CommonConfig.getInstance().getConfigData()
        val seconds = config?.newPullMsgIntervalSec?.takeIf { it > 0 } ?: config?.pullMsgInterval?.toIntOrNull() ?: return
        if (seconds > 0) ThreadUtils.runOnMainThreadDelayed(pullMessages, seconds * 1000L)
    }

    override fun onResume() {
        super.onResume()
        // What arrived on the server meanwhile: the banner, an incoming call, the unread count.
        CommonConfig.getInstance().notifyNewMessage(null, 0, false)
        hotGirls?.let { hotGirls = null; showHotGirls(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(containerIdKey, containerId)
        outState.putString(currentTabKey, currentTab)
    }

    /**
     * A push carries a link path (plus author id); a launch carries a data URI, or the link the
     * landing screen kept. Either is routed like a tapped link.
     */
    fun handlePush(extras: Bundle?, data: Uri?) {
        val path = extras?.getString(pathKey)
        val link = if (!path.isNullOrEmpty()) {
            Uri.Builder().path(path).apply {
                extras.getString(authorIdKey)?.let { appendQueryParameter("authorId", it) }
            }.build()
        } else {
            DeepLinkHandler.take() ?: data
        }
        link?.let { LinkClickUtils.handleLinkClick(null, it.toString()) }
    }

    private fun createTab(key: String): Fragment = when (key) {
        "meet" -> MeetTabFragment.newInstance()
        "call" -> MatchFragmentNew.newInstance()
        "swipe" -> SwipeCardMainFragment.newInstance().also { SwipeCardMainFragment.setEnabled(true) }
        "live" -> RecommendLiveFragment.createFragment()
        "moments" -> MomentsFragment()
        "message" -> ChatListFragment2.newInstance(1, null)
        "account" -> ProfileFragment.newInstance()
        else -> SpinFragment.create()
    }

    /** Shows the tab named key; a tab the server config does not show is ignored. */
    fun showTab(key: String) {
        if (!isAdded || view == null || key !in tabs) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        for (other in tabs) {
            if (other != key) fm.findFragmentByTag(other)?.let { transaction.hide(it) }
        }
        val target = fm.findFragmentByTag(key)
        if (target == null) transaction.add(containerId, createTab(key), key) else transaction.show(target)
        // Like a pager, tells each tab (once resumed) whether it is the one shown.
        transaction.runOnCommit { for (other in tabs) fm.findFragmentByTag(other)?.userVisibleHint = other == key }
        transaction.commitAllowingStateLoss()
        currentTab = key
        for (i in 0 until tabBar.childCount) tabBar.getChildAt(i).isSelected = tabs[i] == key
    }

    // ---- screens opened from web pages, links and the backpack
    @Subscribe(tags = [Tag("JS_JUMP_GIRL_PROFILE")], thread = EventThread.MAIN_THREAD)
    fun openGirlProfile(girl: Girl) {
        open(AuthorDetailActivity::class.java, Bundle().apply {
            putString(AuthorFragment.udidKey, girl.udid)
            putString(AuthorFragment.nicknameKey, girl.nickname)
            putString(AuthorFragment.avatarKey, girl.avatar)
            putString(AuthorFragment.userTypeKey, girl.type)
        })
    }

    @Subscribe(tags = [Tag("SHOW_DAYS_REWARD")], thread = EventThread.MAIN_THREAD)
    fun openDaysReward(ignore: String) {
        open(SevenDaysTaskActivity::class.java)
    }

    /** A free or discount call card used on a recommended host: her video call opens. */
    @Subscribe(tags = [Tag("OPEN_PLAY_VIDEO")], thread = EventThread.MAIN_THREAD)
    fun openPlayVideo(bundle: Bundle) {
        val girl = bundle.getSerializable(FreeOrDiscountKeys.freeOrDiscountData) as? Girl ?: return
        activity?.let { Navigator.openVideoPlayer(it, girl, bundle.getString(FreeOrDiscountKeys.freeOrDiscountType) ?: "", -1) }
    }

    /** A room command's hot list arrives while its room is in front: it waits for the home page to resume. */
    @Subscribe(tags = [Tag("SHOW_HOT_GIRL")], thread = EventThread.MAIN_THREAD)
    fun showHotGirls(list: GirlList) {
        if (list.itemList?.isNotEmpty() != true) return
        if (isResumed) MelreFenDialog.newInstance(list.itemList).show(childFragmentManager) else hotGirls = list
    }

    private fun open(target: Class<*>, extras: Bundle? = null) {
        val context = context ?: return
        val intent = Intent(context, target)
        extras?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    @Subscribe(tags = [Tag("PUSH_NOTIFICATION_INDEX_TAB")], thread = EventThread.MAIN_THREAD)
    fun showTabByName(tab: String) {
        showTab(tab.lowercase())
    }

    /** Indexes count in the full tab order (e.g. MessageBus.swipeTabIndex() is the swipe tab). */
    @Subscribe(tags = [Tag("PUSH_NOTIFICATION_INDEX_TAB")], thread = EventThread.MAIN_THREAD)
    fun showTabByIndex(index: Int?) {
        allTabs.getOrNull(index ?: -1)?.let { showTab(it) }
    }

    @Subscribe(tags = [Tag("PUSH_NOTIFICATION_PROFILE")], thread = EventThread.MAIN_THREAD)
    fun showProfileTab(tab: String) {
        showTab(tab.lowercase())
    }

    @Subscribe(tags = [Tag("SWITCH_LIVE_TAB")], thread = EventThread.MAIN_THREAD)
    fun showLiveTab(tab: String) {
        showTab(tab.lowercase())
    }

    @Subscribe(tags = [Tag("SHOW_TAB_SWIPE")], thread = EventThread.MAIN_THREAD)
    fun showSwipeTab(ignore: String) {
        showTab("swipe")
    }

    @Subscribe(tags = [Tag("SHOW_CHAT_TABssfsf")], thread = EventThread.MAIN_THREAD)
    fun showCallTab(ignore: String) {
        showTab("call")
    }

    /** The payload names what to show: the match tab, the like-me list, or else the Messages tab. */
    @Subscribe(tags = [Tag("SHOW_MSG_LIST")], thread = EventThread.MAIN_THREAD)
    fun showMessageTab(payload: String) {
        when (payload) {
            MessageBus.getMatchTab() -> showTab("call")
            MessageBus.likeMeTab() -> context?.let { Navigator.openLikedByPage(it) }
            else -> showTab("message")
        }
    }

    /** Feedback (with the server's default feedback message) and the assistant row open the official account's chat. */
    @Subscribe(tags = [Tag("SHOW_ADMIN_CHAT_DETILA")], thread = EventThread.MAIN_THREAD)
    fun openAdminChat(ignore: String) {
        context?.let { Navigator.openOfficialAccountChat(it) }
    }

    @Subscribe(tags = [Tag("TO_PERSONAL_INFO")], thread = EventThread.MAIN_THREAD)
    fun showAccountTab(ignore: String) {
        showTab("account")
    }

    @Subscribe(tags = [Tag("SHOW_LOGIN_ACTIVITY")], thread = EventThread.MAIN_THREAD)
    fun openLogin(ignore: String) {
        open(SelectLoginActivity::class.java)
    }

    @Subscribe(tags = [Tag("OPEN_PARTY_ACTIVITY")], thread = EventThread.MAIN_THREAD)
    fun openParty(ignore: String) {
        open(PartyActivity::class.java)
    }

    @Subscribe(tags = [Tag("OPEN_LIVE_ROOM_ACTIVITY")], thread = EventThread.MAIN_THREAD)
    fun openLiveRoom(bean: OpenLiveRoomBean) {
        context?.let { Navigator.openLiveRoom(bean.liveRecommendItem, it, bean.inputChanncel) }
    }

    @Subscribe(tags = [Tag("OPEN_BACK_PACK")], thread = EventThread.MAIN_THREAD)
    fun openBackPack(type: String) {
        context?.let { Navigator.openBackPack(it, type) }
    }

    @Subscribe(tags = [Tag("START_FREE_OR_DISCOUNT")], thread = EventThread.MAIN_THREAD)
    fun openFreeOrDiscount(bundle: Bundle) {
        open(FreeOrDiscountActivity::class.java, Bundle().apply {
            putString("PARAMS_TYPE", bundle.getString(FreeOrDiscountKeys.freeOrDiscountType))
            putInt("PARAMS_ID", bundle.getInt(FreeOrDiscountKeys.freeOrDiscountId, -1))
        })
    }

    @Subscribe(tags = [Tag("EDIT_PROFILE_JUMP")], thread = EventThread.MAIN_THREAD)
    fun openEditProfile(ignore: String) {
        open(EditProfileActivity::class.java)
    }

    @Subscribe(tags = [Tag("SHOW_ALONE_RANK")], thread = EventThread.MAIN_THREAD)
    fun openAloneRank(ignore: String) {
        open(AloneRankActivity::class.java)
    }

    /** A user's moments, from a profile's or a chat's moments block (DeviceInfoKeys bundle). */
    @Subscribe(tags = [Tag("START_MOMENTS_ACTIVITY")], thread = EventThread.MAIN_THREAD)
    fun openMoments(bundle: Bundle) {
        open(MomentsActivity::class.java, bundle)
    }

    companion object {
        const val TAG = "HomeFragment"
        const val pathKey = "pathKey"
        const val authorIdKey = "authorIdKey"
        const val sourceKey = "sourceKey"
        const val channelKey = "channelKey"
        const val typeKey = "typeKey"
        private const val dataKey = "dataKey"
        private const val containerIdKey = "containerId"
        private const val currentTabKey = "currentTab"

        /** Every home tab in its default order; PUSH_NOTIFICATION_INDEX_TAB indexes count in it. */
        private val allTabs = listOf("meet", "call", "swipe", "live", "moments", "message", "account", "spin")

        fun newInstance(extras: Bundle?, data: Uri?): HomeFragment = HomeFragment().apply {
            arguments = Bundle().apply {
                extras?.let { putAll(it) }
                data?.let { putParcelable(dataKey, it) }
            }
        }
    }
}
