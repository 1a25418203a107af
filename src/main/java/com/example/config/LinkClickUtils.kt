/*
 * Routes link clicks from across the app. handleLinkClick sends web links to an in-app WebActivity
 * or to LinkNavigator. Any other link is parsed as a URI, and its path is matched against
 * RoutePaths; each match opens a screen, shows a popup, or posts an RxBus event for other screens
 * to handle. Many branches then call finishIfNeeded. showBuyVipAndCoins either starts the VIP
 * purchase screen or builds the coin purchase popup, keeping it in currentPopup until the popup's
 * dismiss listener clears it.
 */
package com.example.config

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.example.coin.ui.add.AddVipActivity
import com.example.config.coin.AddActivity
import com.example.config.luckygift.LuckyGiftBottomPop
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.OpenLiveRoomBean
import com.example.config.model.liveroom.RoomInfo
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.config.web.WebActivity
import com.hwangjr.rxbus.RxBus
import app.constants.ChannelConstants
import app.constants.MessageBus
import app.constants.RewardKeys
import app.constants.RoomModeKeys
import app.constants.RoutePaths
import app.navigation.LinkNavigator

object LinkClickUtils {
    private var currentPopup: BuyEasyCoinPopup? = null
    private var vipPopup: BuyEasyVipPopup? = null

    /**
     * A null activity is ignored. When AppManager reports that only the home page is open, the
     * activity is left open.
     */
    fun finishIfNeeded(activity: Activity?) {
        if (!AppManager.isOnlyHomePage()) {
            activity?.finish()
        }
    }

    /**
     * The activity is whichever AppManager reports as current at call time and may be null; a null
     * link does nothing. openInApp chooses WebActivity for web links, and for the lucky gift route
     * it picks the cid from UserSession instead of the user id.
     */
    fun handleLinkClick(title: String?, link: String?, openInApp: Boolean = false) {
        val activity = AppManager.getCurrentActivity()
        if (link == null) {
            return
        }
        if (link.startsWith("http") || link.startsWith("https")) {
            if (openInApp) {
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                val map = mutableMapOf<String, String>()
                // The map is empty, so the appended query comes from UrlParamBuilder alone. URL
                // and TITLE are the bundle keys passed to WebActivity.
                bundle.putString("URL", link + UrlParamBuilder.buildQuery(map))
                bundle.putString("TITLE", title)
                intent.putExtras(bundle)
                activity?.startActivity(intent)
            } else {
                LinkNavigator.openLink(title, link)
            }
            return
        }

        val builder = Uri.parse(link!!)
        // "-1" marks a missing id. The message route checks userId first, then authorId, and shows
        // a toast when both are missing.
        val userId = builder.getQueryParameter("userId") ?: "-1"
        val authorId = builder.getQueryParameter("authorId") ?: "-1"
        var path = builder.path

        // Paths that LinkNavigator ignores stop here. A null path is checked as the string "null".
        if (LinkNavigator.isIgnoredPath(path.toString())) {
            return
        }
        LogUtil.logError("LinkClickUtils", "$path")
        // Branches are tried in order and at most one runs. A path that matches none of them does
        // nothing after the log line.
        when {
            path == RoutePaths.messagePath -> {
                if (userId != "-1") {
                    LinkNavigator.openGirlProfile(userId)
                } else if (authorId != "-1") {
                    LinkNavigator.openGirlProfile(authorId)
                } else {
                    ToastUtil.show2("Wrong girl id")
                }
            }

            path == RoutePaths.buyPopWindowPath -> {
                // A missing tab counts as "coin". The value "coin" maps to popup type 1, and any
                // other value maps to 0, the VIP screen.
                var tab = builder.getQueryParameter("tab")
                if (tab == null) {
                    tab = "coin"
                }
                showBuyVipAndCoins(activity, if (tab == "coin") 1 else 0)
            }

            path == RoutePaths.goodRelationPath -> {
                LinkNavigator.openGoodRelation()
            }

            path == RoutePaths.matchPath -> {
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.getMatchTab())
                finishIfNeeded(activity)
            }

            path == RoutePaths.messageChatListPath -> {
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.getChatListTab())
                finishIfNeeded(activity)
            }

            path == RoutePaths.messageLikeMeListPath -> {
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.getLikeMeListTab())
                finishIfNeeded(activity)
            }

            // Udid and country are cached in the tracker before the coin screen opens.
            path == RoutePaths.coinPath -> {
                val sensorsLogTracker = SensorsLogTracker
                sensorsLogTracker.setUdidCache(UserSession.getUdid())
                sensorsLogTracker.setCountryCache(UserSession.getCountry())
                activity?.startActivity(Intent(activity, AddActivity::class.java))
                finishIfNeeded(activity)
            }

            path == RoutePaths.accountPath -> {
                RxBus.get().post("PUSH_NOTIFICATION_PROFILE", "account")
                finishIfNeeded(activity)
            }

            path == RoutePaths.indexTabPath -> {
                val tabName = builder.getQueryParameter("tab") ?: ""
                // A blank or missing tab posts nothing but still runs finishIfNeeded.
                if (tabName.isNotBlank()) {
                    RxBus.get().post("PUSH_NOTIFICATION_INDEX_TAB", tabName)
                }
                finishIfNeeded(activity)
            }

            path == RoutePaths.partyPath -> {
                RxBus.get().post("OPEN_PARTY_ACTIVITY", "")
            }

            path == RoutePaths.partyDetailPath -> {
                val roomIdStr = builder.getQueryParameter("roomId")
                // A missing or non-numeric roomId becomes 0. The other RoomInfo text fields are
                // empty strings, and the mode is multRoom.
                val roomId = roomIdStr?.toIntOrNull() ?: 0
                val recommendItem = LiveRecommendItem().apply {
                    roomInfo = RoomInfo("", "", "", roomId, RoomModeKeys.multRoom)
                }
                val openLiveRoomBean =
                    OpenLiveRoomBean(recommendItem, ChannelConstants.getLinkChannel())
                RxBus.get().post("OPEN_LIVE_ROOM_ACTIVITY", openLiveRoomBean)
            }

            path == RoutePaths.whatsappPath -> {
                val no = builder.getQueryParameter("no")
                // Each contact route needs both a no parameter and a non-null activity; otherwise
                // it does nothing.
                if (no != null && activity != null) {
                    SystemUtil.openWhatsApp(activity, no)
                }
            }

            path == RoutePaths.instagramPath -> {
                val no = builder.getQueryParameter("no")
                if (no != null && activity != null) {
                    SystemUtil.openInstagram(activity, no)
                }
            }

            path == RoutePaths.emailPath -> {
                val no = builder.getQueryParameter("no")
                if (no != null && activity != null) {
                    SystemUtil.sendEmail(activity, no)
                }
            }

            path == RoutePaths.webPath -> {
                val no = builder.getQueryParameter("no")
                if (no != null && activity != null) {
                    SystemUtil.tryOpenUrl(activity, no)
                }
            }

            path == RoutePaths.backpackPath -> {
                RxBus.get().post("OPEN_BACK_PACK", RewardKeys.allTab)
            }

            path == RoutePaths.rankPath -> {
                RxBus.get().post("SHOW_ALONE_RANK", "")
            }

            path == RoutePaths.rewardPath -> {
                RxBus.get().post("SHOW_DAYS_REWARD", "")
            }

            path == RoutePaths.luckyGiftWindowPath -> {
                // This uses the current AppCompatActivity rather than the activity fetched above,
                // and shows nothing when there is none.
                AppManager.getCurrentAppCompatActivity()?.let { appCompatActivity ->
                    val userID = UserSession.getUserId()
                    val cID =
                        if (openInApp) { UserSession.getCid() } else { userID }
                    LuckyGiftBottomPop.create(
                        appCompatActivity,
                        cID
                    )
                        .showAtLocation(
                            appCompatActivity.window.decorView,
                            Gravity.BOTTOM, 0, 0
                        )
                }
            }
        }
    }

    fun setCurrentPopup(popup: BuyEasyCoinPopup?) { currentPopup = popup }

    /**
     * popupType 0 opens the VIP purchase screen; any other value builds the coin popup, which is
     * only done for FragmentActivity hosts.
     */
    fun showBuyVipAndCoins(activity: Activity?, popupType: Int) {
        // A null, finishing or destroyed host shows nothing.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // This is null for hosts that are not a FragmentActivity. In that case no popup is built
        // and currentPopup becomes null, so the show step below returns early.
        val fragmentActivity = activity as? FragmentActivity
        if (popupType == 0) {
            val sensorsLogTracker = SensorsLogTracker
            sensorsLogTracker.setUdidCache(UserSession.getUdid())
            sensorsLogTracker.setCountryCache(UserSession.getVipCountry())
            activity.startActivity(Intent(activity, AddVipActivity::class.java))
        } else {
            currentPopup = fragmentActivity?.let {
                ViewUtils.createBuyVipAndCoinsPopup(
                    it,
                    "",
                    popupType,
                    0,
                    "",
                    object : ViewUtils.ClickCallBack {
                        override fun enoughClick(type: Int) {

                        }
                    },
                    object : ViewUtils.PopDismissListener {
                        // When the popup closes, currentPopup is cleared and the window dimming is
                        // undone.
                        override fun onDismiss() {
                            setCurrentPopup(null)
                            // Pairs with the dimWindow call made before showing.
                            LoadingDialogUtils.restoreWindow(activity)
                        }

                    },
                    object : BillingRepository.BuyCallBack {
                        override fun buySuccess(i: Int) {
                            // Only purchase result 0 posts CHARGE_VIP; other values do nothing
                            // here.
                            if (i == 0) {
                                RxBus.get().post("CHARGE_VIP", "")
                            }
                        }

                        override fun buyFailed(reason: String) {
                        }

                    }, "", "", "", "", "0",

                    "", "", "", -1
                )
            }
        }
        // The window is dimmed only when a popup exists. The Throwable catch keeps a failure while
        // showing from reaching the caller.
        try {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (currentPopup == null) {
                return
            }
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            LoadingDialogUtils.dimWindow(activity)
            currentPopup?.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
            vipPopup?.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
