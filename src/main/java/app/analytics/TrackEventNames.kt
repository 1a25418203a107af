/*
 * Fixed string names for tracked actions. Values mix snake_case and camelCase, so a property name
 * does not always predict the string it holds.
 */
package app.analytics

/**
 * 埋点事件
 */
object TrackEventNames {
    val instance: TrackEventNames get() = this
    val addBuyVip = "add_buy_vip"

    val feedNew = "feed_new"

    val unlockProfileSecret = "unlockProfileSecret"

    val rank = "rank"

    val whoLikeMe = "whoLikeMe"

    val addBuyCoin = "add_buy_coin"

    val flipCamera = "flipCamera"

    val vipGift = "vipGift"

    val sendPhotoInMsg = "sendPhotoInMsg"

    val sendMessage = "send_message"

    val replyMessage = "reply_message"

    /**
     * 聊天页面解锁视频
     */
    val chatUnlockVideo = "chat_unlock_video"

    /**
     * 视频通话弹窗
     */
    val popVideoCall = "pop_video_call"


}
