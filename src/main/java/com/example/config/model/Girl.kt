/*
 * Holds one profile's data as a mutable serializable bean, with many nullable fields filled in
 * after construction through property setters. Identity rests on authorId: equals compares it and
 * hashCode derives from it, with udid standing in when the stored id is empty. Two getters supply
 * fallbacks, so readers never get a null avatar list or an empty id while udid is set. Each
 * constructor sets only a few fields, and the init block sets gender before any constructor body
 * runs.
 */
package com.example.config.model

import app.constants.IntStates
import com.example.config.model.gift.GiftInfo
import com.example.config.model.liveroom.ChatGirlRoomInfo
import java.io.Serializable

class Girl : Serializable {

    var callWindowRes: Video? = null
    var activeTime: Long = 0
    var activePeriod: String? = null
    var showSmsNotifyCgIcon = false
    var recommendAdapterType = IntStates.zeroValue
    var videoCallUrl: String? = null
    var resourceList: List<Video>? = null


    var giftInfo: GiftInfo.GiftInfoBean? = null
    var showFree = false

    var charmValue = 0
    var loveInfo: LoveInfo? = null

    var latestMsgWithUser: ChatItem? = null

    var momentList: ArrayList<MomentsModelList>? = null
    var canUnlockMoments = false
    var level = 0

    var oriCoinsPerMin: Int? = null
    var paidLive: Boolean? = null


    var bannerList: ArrayList<BannerModel>? = null
    var cgLibrary: String? = ""
    var showAvatarFirst: Boolean? = true

    var label: String? = null
    var isBanner = false
    var taskResult: String? = null


    var age = 0
    // Falls back to a single empty avatar when no avatars are set
    var avatarList: ArrayList<AvatarBean>? = null
        get() = if (field.isNullOrEmpty()) emptyList else field
    var locale: String? = null
    var description: String? = null
    var showTagList: List<TagList>? = null

    class AvatarBean(var url: String, var height: Int, var width: Int) : Serializable

    var gender: String
    var whatsAppNum: String? = null
    var unLockWhatsappNum = false
    var recNewCg: Boolean? = true

    /**
     * Fallback that the avatarList getter returns when its field is null or empty, so readers
     * always get at least one entry with a blank url and zero size.
     */
    var emptyList = arrayListOf(AvatarBean("", 0, 0))
    var girlOnlineStatus: String? = null
    var likeCount = 0
    var followCount = 0
    var isAdItem = false


    var resource: Video? = null
    var voice: Voice? = null

    var nickname: String? = null
    var status: String? = null

    class Voice(var voiceUrl: String, var duration: Long) : Serializable

    var emojiRes = 0
    var distance = 0

    var mediaIndex: Int? = null
    var showSelfRank: Boolean? = null

    var replyRate = 0
    var coverReady = false

    var roomInfo: ChatGirlRoomInfo? = null


    var coinsPerMin: Int? = null
    var blocked = false
    var liked = false

    // Falls back to udid when no author id is set
    var authorId: String = "0"
        get() {
            // The default "0" is not empty, so udid only shows through when the field is
            // explicitly set to an empty string.
            return if (!field.isNullOrEmpty()) field else udid
        }


    var udid: String = ""
    var type: String = ""
    var locked: Boolean = false //是否解锁 false是解锁 true是没解锁

    var living = false //是否正在开播
    var avatar: String? = null
    var video = false

    /**
     * Only sets isAdItem; authorId stays "0", so all instances built this way are equal under
     * equals.
     */
    constructor(isAdItem: Boolean) {
        this.isAdItem = isAdItem
    }

    /**
     * The avatar url is wrapped in a single AvatarBean with zero height and width.
     */
    constructor(authorId: String, avatarUrl: String, authorNickName: String) {
        this.authorId = authorId
        avatarList = arrayListOf(AvatarBean(avatarUrl, 0, 0))
        nickname = authorNickName
    }

    constructor(authorId: String, authorNickName: String) {
        this.authorId = authorId
        nickname = authorNickName
    }

    constructor(authorId: String, avatarUrl: String, authorNickName: String, age: Int, authorlocale: String, authorDesc: String) {
        this.authorId = authorId
        avatarList = arrayListOf(AvatarBean(avatarUrl, 0, 0))
        nickname = authorNickName
        this.age = age
        locale = authorlocale
        description = authorDesc
    }

    /**
     * Runs for every constructor, which gives the gender property, declared without an
     * initializer, its value of "female".
     */
    init {
        gender = "female"
    }

    data class LoveInfo(
            val loveLevel: Int,
            val loveTitle: String,
            val loveValue: Int,
            val maxLoveValue: Int,
            val minLoveValue: Int,
            val priviledgeDetailUrl: String
    ) : Serializable

    /**
     * Identity is the effective authorId alone, so two instances with authorId "42" but different
     * nicknames are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Girl) return false
        val otherGirl = other as? Girl
        return if (otherGirl?.authorId != null && authorId != null) {
            otherGirl.authorId == authorId
        } else false
    }

    /**
     * Keyed on the same authorId that equals compares, so equal instances hash alike; a blank id
     * falls back to the udid hash, or 0 when udid is blank too.
     */
    override fun hashCode(): Int {
        return if (authorId.isNullOrBlank()) {
            if (udid.isNullOrBlank()) 0
            else udid.hashCode()
        } else {
            // Any exception thrown in this block yields the string hash of authorId.
            try {
                authorId as Int
                authorId.toInt()
            } catch (e: Exception) {
                authorId.hashCode()
            }
        }
    }
}
