/*
 * Builds Intents and starts screens for chats, the backpack, the video player, the like lists,
 * coin-gated routes, live rooms and author detail. Each method fills an Intent or Bundle from its
 * arguments, `CommonConfig` values or model fields, then calls `startActivity` on the caller's
 * context or activity. The object holds no state of its own between calls. Some methods first
 * shift the `SensorsLogTracker` page caches before launching. `startVideoCall` can put a
 * confirmation popup in front of `openVideoPlayer`, and `openLiveRoomForGirl` builds a
 * `LiveRecommendItem` from a `Girl` and hands it to `openLiveRoom`.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames
import app.constants.AuthorKeys
import app.constants.ChatTabKeys

import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper

import com.example.config.CommonConfig
import com.example.config.model.Girl
import com.example.config.model.MomentsUser
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.requirement.RechargeBenefitsActivity
import com.example.other.ChatMessenger
import com.example.other.LikeActivity
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.detail.ChatFragment
import com.example.other.liveroom.LiveRoomActivity
import com.example.other.play.PlayVideoNewActivity
import com.match.live.matchx.R

import lover.heart.date.sweet.sweetdate.backpack.AllBackPackActivity
import lover.heart.date.sweet.sweetdate.profile.AloneRankActivity

/**
 * 全局路由
 */
object Navigator {

    /**
     * 打开ChatGirl对话详情
     */
    fun openChatDetail(context: Context) {
        // Returns without launching anything when no chat-girl udid is configured.
        val chatUdid = CommonConfig.instance.getChatGirlUdid() ?: return

        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(
            ChatDetailActivity.param1Key,
            chatUdid
        )
        // The display name comes from a string resource, and age 20 and type "chatGirl" are fixed,
        // so every call sends the same profile apart from the udid.
        bundle.putString(ChatDetailActivity.param2Key, context.getString(R.string.r3))
        bundle.putInt(ChatDetailActivity.ageKey, 20)
        bundle.putString(ChatDetailActivity.typeKey, "chatGirl")

        // The gender extra uses the key that `ChatFragment` exposes, placed in the same bundle as
        // the activity's own keys.
        bundle.putString(ChatFragment.getGenderKey(), "female");
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun openBackPack(context: Context, type: String) {
        val intent = Intent(context, AllBackPackActivity::class.java)
        // The caller's type string goes through unchanged under the literal key "FRAGMENTTYPE".
        intent.putExtra("FRAGMENTTYPE", type)
        context.startActivity(intent)
    }

    fun openVideoPlayer(
        activity: Activity,
        girl: Girl,
        type: String,
        position: Int,
        fromLiveRoom: Boolean = false,
    ) {
        // Moves the tracked page trail one step: tertiary takes the old secondary, and secondary
        // takes the old primary. Primary and the country cache both take the current country, and
        // the udid cache takes the old country cache. Each getter runs before its own setter, so
        // reordering these lines would overwrite a value before it is copied.
        SensorsLogTracker.setUdidCache(SensorsLogTracker.getCountryCache())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(SensorsLogTracker.getPrimaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

        val intent = Intent(activity, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        // The index is always -1 here; the girl object itself identifies the video.
        intent.putExtra(PlayVideoNewActivity.indexKey, -1)
        intent.putExtra(PlayVideoNewActivity.playModeKey, "play_vertical")
        intent.putExtra(PlayVideoNewActivity.flagKey, true)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")

        // A null or blank girl type is replaced by "mock".
        if (girl.type.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.typeKey, "mock") //mock
        } else {
            intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        }

        // `authorId` and `udid` stand in for each other. For example, authorId "" and udid "u1"
        // puts "u1" under both keys. If both are blank, the blank or null values are sent as they
        // are.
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
        // -1 means "no position", so the extra is left out rather than sent as -1.
        if (position != -1) {
            intent.putExtra(PlayVideoNewActivity.positionKey, position)
        }

        // Outside a live room the source gets a suffix, so type "home" becomes "home_page"; from a
        // live room the type is sent bare.
        if (!fromLiveRoom) {
            intent.putExtra(PlayVideoNewActivity.sourceKey, type + "_page")
        } else {
            intent.putExtra(PlayVideoNewActivity.sourceKey, type)
        }

        activity.startActivity(intent)
    }

    /**
     * 官方账号
     */
    fun openOfficialAccountChat(context: Context) {
        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        // The nickname and locale may be null when config data is absent, while the avatar falls
        // back to "".
        bundle.putString(
            ChatDetailActivity.param1Key,
            CommonConfig.instance.getAccountUdid()
        )
        bundle.putString(
            ChatDetailActivity.param2Key,
            CommonConfig.instance.getConfigData()?.officialAccount?.nickname
        )
        bundle.putString(
            ChatDetailActivity.param3Key,
            CommonConfig.instance.getConfigData()?.officialAccount?.avatar ?: ""
        )
        bundle.putString(
            ChatDetailActivity.localeKey,
            CommonConfig.instance.getConfigData()?.officialAccount?.locale
        )

        bundle.putString(ChatDetailActivity.typeKey, "chatGirl")
        bundle.putString(ChatFragment.getGenderKey(), "female");
        // This flag and the account udid are what set this chat apart from `openChatDetail`.
        bundle.putBoolean(ChatDetailActivity.vaccountKey, true)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * 视频通话按次收费时先弹出确认框
     */
    fun startVideoCall(
        activity: Activity,
        girl: Girl,
        type: String,
        view: View,
        position: Int,
    ) {
        // The popup appears only when coins are enabled and the "coinsPerVideoCall" feature is on;
        // otherwise the player opens at once.
        if (CommonConfig.instance.isCoinsEnabled() && CommonConfig.instance
                .isFeatureEnabled("coinsPerVideoCall")
        ) {

            val popupData = PopupData()
            popupData.girl = girl
            val popMatchConfirm =
                PopupHelper
                    .createMatchConfirmPopup(activity, popupData, object : PopupCallback {
                        // On confirm the player opens with the default `fromLiveRoom` false, and a
                        // "got it" event is logged after the launch.
                        override fun onConfirm() {
                            openVideoPlayer(
                                activity,
                                girl,
                                type,
                                position
                            )
                            SensorsLogTracker.logGotItConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }

                        // On cancel only a cancel event is logged, and no screen opens.
                        override fun onCancel() {
                            SensorsLogTracker.logCancelConnecting(
                                girl.authorId,
                                VideoSwipeNames.videoCall
                            )
                        }
                    })
            // If the helper returns null, nothing is shown and the player is not opened.
            if (popMatchConfirm != null) {
                popMatchConfirm.showAtLocation(
                    view, Gravity.CENTER, 0, 0
                )
            }
        } else {
            openVideoPlayer(activity, girl, type, position)
        }
    }

    //我喜欢的
    fun openLikePage(context: Context) {
        val intent = Intent(context, LikeActivity::class.java)
        val bundle = Bundle()
        // `openLikePage` and `openLikedByPage` start the same `LikeActivity` and differ only in
        // the page type string.
        bundle.putString(
            LikeActivity.PAGE_TYPE_KEY,
            ChatTabKeys.iLikePage
        )
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun openLikedByPage(context: Context) {
        val intent = Intent(context, LikeActivity::class.java)
        val bundle = Bundle()
        bundle.putString(
            LikeActivity.PAGE_TYPE_KEY,
            ChatTabKeys.likeMePage
        )
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * 1-自动检查金币
     * 2-跳转
     */
    fun routeByType(activity: Activity, type: String, bundle: Bundle? = null): Boolean {
        // Balance equal to the threshold counts as enough; for example, balance 50 with threshold
        // 50 gives `isEnough` true.
        val threshold = CommonConfig.instance.getCoinThreshold()
        val balance = CommonConfig.instance.getCoinBalance()
        val isEnough = balance >= threshold
        // "rank" and "authorDetail" open their target when coins are enough and recharge
        // otherwise. "authorImage" always opens recharge, and any other type launches nothing.
        if (type == AuthorKeys.rank) {
            if (isEnough) {
                activity.startActivity(Intent(activity, AloneRankActivity::class.java))
            } else {
                activity.startActivity(Intent(activity, RechargeBenefitsActivity::class.java))
            }
        } else if (type == AuthorKeys.authorDetail) {
            if (isEnough) {
                val intent = Intent(activity, AuthorDetailActivity::class.java)
                // The optional bundle is forwarded only for author detail.
                if (bundle != null)
                    intent.putExtras(bundle)
                activity.startActivity(intent)
            } else {
                activity.startActivity(Intent(activity, RechargeBenefitsActivity::class.java))
            }
        } else if (type == AuthorKeys.authorImage) {
            activity.startActivity(Intent(activity, RechargeBenefitsActivity::class.java))
        }
        // Returns true whenever the balance is below the threshold, including unmatched types
        // where nothing was launched. For example, balance 10 with threshold 50 returns true.
        return !isEnough
    }

    fun openLiveRoomForGirl(girl: Girl, context: Context, inputChanncel: String) {
        val channel = LiveRecommendItem()
        channel.streamerInfo = UserInfo()
        // The udid falls back to `authorId` only when it is null or empty. Because this uses
        // `isNullOrEmpty`, unlike `openVideoPlayer`'s `isNullOrBlank`, a udid of spaces is kept.
        if (girl.udid.isNullOrEmpty()) {
            channel.streamerInfo?.udid = girl.authorId
        } else {
            channel.streamerInfo?.udid = girl.udid
        }
        channel.streamerInfo?.nickname = girl.nickname
        channel.streamerInfo?.avatar = girl.avatar
        channel.streamerInfo?.gender = girl.gender
        channel.streamerInfo?.age = girl.age
        // The channel name is passed through unchanged.
        openLiveRoom(channel, context, inputChanncel)
    }

    fun openLiveRoom(item: LiveRecommendItem, context: Context, inputChanncel: String) {

        // This runs before the new `LiveRoomActivity` intent is built and started.
        ChatMessenger.finishLiveRoomActivities()

        val intent = Intent(context, LiveRoomActivity::class.java)
        val bundle = Bundle()
        // The whole item goes into the bundle as a Serializable extra under `EXTRA_ITEM`.
        bundle.putSerializable(LiveRoomActivity.EXTRA_ITEM, item)
        bundle.putString(LiveRoomActivity.EXTRA_CHANNEL, inputChanncel)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * 跳转到作者详情页
     */
    fun openAuthorDetail(context: Context, item: MomentsUser) {
        // "chatGirl" users update the page trail and send their udid, avatar and nickname. "real"
        // users send only their device id and type, and any other user type opens nothing.
        if (item.userType == "chatGirl") {
            // The udid cache, tertiary and secondary pages all take the session udid, while the
            // country cache and primary page take the author country.
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getAuthorCountry())
            SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getAuthorCountry())
            val bundle = Bundle()
            bundle.putString(AuthorFragment.udidKey, item.udid)
            bundle.putString(AuthorFragment.avatarKey, item.avatar)
            bundle.putString(AuthorFragment.nicknameKey, item.nickname)
            bundle.putString(AuthorFragment.userTypeKey, item.userType)
            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else if (item.userType == "real") {
            val bundle = Bundle()
            bundle.putString(AuthorFragment.deviceIdKey, item.deviceId)
            bundle.putString(AuthorFragment.userTypeKey, item.userType)
            val intent = Intent(context, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
