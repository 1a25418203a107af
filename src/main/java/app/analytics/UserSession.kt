package app.analytics

import com.example.config.CommonConfig
import java.util.Locale
import java.util.UUID

/**
 * Who the user is and where they are in the app, as the analytics events report it: udid and
 * country from the signed-in session, the current page path (primary / secondary / tertiary,
 * set as the user moves) and the fixed names of pages and entry points.
 */
object UserSession {
    @get:JvmName("instanceValue")
    val instance: UserSession get() = this
    fun getInstance(): UserSession = this

    private val config get() = CommonConfig.getInstance()

    @get:JvmName("udidValue")
    val udid: String get() = config.userId
    fun udid(): String = udid
    fun getUdid(): String = udid
    fun GetUdid(): String = udid
    fun currentUdid(): String = udid
    fun getUserUdid(): String = udid
    fun getChatUdid(): String = udid
    fun getUid(): String = udid
    fun getCid(): String = udid
    fun getUserId(): String = udid
    @get:JvmName("userIdValue")
    val userId: String get() = udid
    val account: String get() = udid
    val guestUdid: String get() = udid

    @get:JvmName("countryValue")
    val country: String get() = config.countryCode.ifEmpty { Locale.getDefault().country }
    fun country(): String = country
    fun getCountry(): String = country
    fun GetCountry(): String = country
    fun currentCountry(): String = country
    fun getUserCountry(): String = country
    fun getChatCountry(): String = country
    fun getAuthorCountry(): String = country
    fun getVipCountry(): String = country
    fun getLocalCountry(): String = Locale.getDefault().country
    fun getFallbackCountry(): String = getLocalCountry()
    fun defaultCountryCode(): String = getLocalCountry()
    val sourceCountry: String get() = country
    val targetCountry: String get() = country
    @get:JvmName("countryCodeValue")
    val countryCode: String get() = country
    fun countryCode(): String = country
    fun getCountryCode(): String = country
    fun getLocale(): String = Locale.getDefault().toString()

    @get:JvmName("sessionIdValue")

    val sessionId: String = UUID.randomUUID().toString()
    fun getSessionId(): String = sessionId
    fun getFrom(): String = CommonConfig.startSource

    // The page path, set as the user moves between screens (also through TrackPropertyUtil).
    private var primary = ""
    private var secondary = ""
    private var tertiary = ""
    private var countryCache = ""
    private var udidCache = ""
    fun getPrimaryPage(): String = primary
    fun primaryPage(): String = primary
    fun setPrimaryPage(page: String?) { primary = page ?: "" }
    fun getSecondaryPage(): String = secondary
    fun secondaryPage(): String = secondary
    fun setSecondaryPage(page: String?) { secondary = page ?: "" }
    @get:JvmName("tertiaryPageValue")
    val tertiaryPage: String get() = tertiary
    fun tertiaryPage(): String = tertiary
    fun getTertiaryPage(): String = tertiary
    fun setTertiaryPage(page: String?) { tertiary = page ?: "" }
    fun currentPage(): String = tertiary.ifEmpty { secondary.ifEmpty { primary } }
    fun getCurrentPage(): String = currentPage()
    /** The page the current one was entered from. */
    fun currentSource(): String = if (tertiary.isNotEmpty()) secondary else primary
    fun entryPage(): String = currentPage()
    fun entryModule(): String = primary
    /** The user's status as events report it: VIP or not. */
    fun currentStatus(): String = if (config.isVip) "vip" else "normal"
    fun getCountryCache(): String = countryCache
    fun setCountryCache(value: String?) { countryCache = value ?: "" }
    fun getUdidCache(): String = udidCache
    fun setUdidCache(value: String?) { udidCache = value ?: "" }

    // Fixed names of pages, entry points and sources.
    fun actionPage(): String = "action_page"
    fun authorDetailPage(): String = "author_detail_page"
    fun authorPage(): String = "author_page"
    fun chatDetailPage(): String = "chat_detail_page"
    fun chatPage(): String = "chat_page"
    fun currentSection(): String = "current_section"
    fun currentTab(): String = "current_tab"
    fun getAddPage(): String = "add_page"
    fun getAuthorPage(): String = "author_page"
    fun getBackpackPage(): String = "backpack_page"
    fun getBackpackSubPage(): String = "backpack_sub_page"
    fun getBuyCoinsPage(): String = "buy_coins_page"
    fun getChatPage(): String = "chat_page"
    fun getLiveMatchPage(): String = "live_match_page"
    fun getMatchCallPage(): String = "match_call_page"
    fun getMatchPage(): String = "match_page"
    fun getPopularSource(): String = "popular_source"
    fun getSwipeMatch(): String = "swipe_match"
    fun getUserPage(): String = "user_page"
    fun getVerticalPlayPage(): String = "vertical_play_page"
    fun getVideoCallPage(): String = "video_call_page"
    fun getVipPage(): String = "vip_page"
    fun getNewSource(): String = "new_source"
    fun rankPage(): String = "rank_page"
    fun rechargePage(): String = "recharge_page"
    fun spinPage(): String = "spin_page"
    fun videoCallPage(): String = "video_call_page"
    fun pageSource(): String = "page_source"
    fun getPageName(): String = "page_name"
    fun primaryPageName(): String = "primary_page_name"
    fun secondaryPageName(): String = "secondary_page_name"
    fun tertiaryPageName(): String = "tertiary_page_name"
    fun getUserGroup(): String = "user_group"
    fun getPageId(): String = "page_id"
    fun chat(): String = "chat_page"
    fun pageBuyCoin(): String = "buy_coins_page"
    fun buyCoinLogPageBtn(): String = "buy_coin_log_page_btn"
    const val authorDetail = "author_detail"
    const val bannerPrimaryPage = "banner_primary_page"
    const val bannerSecondaryPage = "banner_secondary_page"
    const val buyVip = "buy_vip"
    const val callPrimaryPage = "call_primary_page"
    const val callSecondaryPage = "call_secondary_page"
    const val feedbackResult = "feedback_result"
    const val hotSourceName = "hot_source_name"
    const val likeSourceName = "like_source_name"
    const val matchPage = "match_page"
    const val pageName = "page_name"
    const val playVideo = "play_video"
    const val sourcePage = "source_page"
    const val swipeCard = "swipe_card"
    const val videoCallEntry = "video_call_entry"
    const val vipEntry = "vip_entry"
}
