package app.constants

import com.example.config.PreferenceStore

/**
 * Names of the values kept in the preference stores, grouped as callers name them
 * (CacheKeys.x, CacheKeys.CacheKeyHolder.x, CacheKeys.ConfigKeys.x...), plus the small
 * helpers and switches read from those values.
 */
object CacheKeys {
    val instance: CacheKeys get() = this

    const val DebugEnabledKey = "debug_enabled_key"
    const val agreeKey = "agree_key"
    const val blockedUdids = "blocked_udids"
    const val channelIdKey = "channel_id_key"
    const val channelPrefix = "channel_prefix"
    const val dailyLikeCountKey = "daily_like_count_key"
    const val homeKey = "home_key"
    const val kv_name = "kv_name"
    const val lastChatIdKey = "last_chat_id_key"
    const val lastMsgIdKey = "last_msg_id_key"
    const val likeCountKey = "like_count_key"
    const val sendCountKey = "send_count_key"
    const val sendTimeKey = "send_time_key"
    const val skuList = "sku_list"
    const val spinCountKey = "spin_count_key"
    const val subscribedVipType = "subscribed_vip_type"
    fun appFirstRe(): String = "app_first_re"
    fun dailyFirstMsgKey(): String = "daily_first_msg_key"
    fun getChatCountKey(): String = "chat_count_key"
    fun getClickGuideKey(): String = "click_guide_key"
    fun getEnterGuideKey(): String = "enter_guide_key"
    fun getLowPriceVipDialogCloseKey(): String = "low_price_vip_dialog_close_key"
    fun getMsgIndexSpName(): String = "msg_index_sp_name"
    fun getReportTimeKey(): String = "report_time_key"
    fun getSignKey(): String = "sign_key"
    fun getSkuListKey(): String = "sku_list_key"
    fun googleBooksList(): String = "google_books_list"
    /** The consent screen stores homeKey on agreeing; the splash skips the guide once it is set. */
    fun guideShownKey(): String = homeKey
    fun launchedKey(): String = "launched_key"
    fun productsRefreshTimeKey(): String = "products_refresh_time_key"
    fun referrerFetchedKey(): String = "referrer_fetched_key"
    fun referrerKey(): String = "referrer_key"
    fun smsNotifyKey(): String = "sms_notify_key"
    fun specialKey(): String = "special_key"
    fun userKey(): String = "user_key"

    object CacheKeyHolder {
        val instance: CacheKeyHolder get() = this
        const val ageKey = "age_key"
        const val avatarPathKey = "avatar_path_key"
        const val birthdayKey = "birthday_key"
        const val countriesKey = "countries_key"
        const val genderKey = "gender_key"
        const val giftTipKey = "gift_tip_key"
        const val imagePathKey = "image_path_key"
        const val key = "key"
        const val lastLikeTimeKey = "last_like_time_key"
        const val lastSetVideoAudId = "last_set_video_aud_id"
        const val lastSetVideoAvatarList = "last_set_video_avatar_list"
        const val likeCountKey = "like_count_key"
        const val loginTypeKey = "login_type_key"
        const val nicknameKey = "nickname_key"
        const val photoUriKey = "photo_uri_key"
        const val referrerCacheKey = "referrer_cache_key"
        const val referrerDefault = "referrer_default"
        const val sensorsEnabledKey = "sensors_enabled_key"
        const val serverUrlKey = "server_url_key"
        const val shownKey = "shown_key"
        const val signShown = "sign_shown"
        const val tokenKey = "token_key"
        const val userNameKey = "user_name_key"
        fun ageKey(): String = "age_key"
        fun avatarKey(): String = "avatar_key"
        fun avatarPathKey(): String = "avatar_path_key"
        fun avatarUriKey(): String = "avatar_uri_key"
        fun backgroundFallbackKey(): String = "background_fallback_key"
        fun backgroundKey(): String = "background_key"
        fun blockListKey(): String = "block_list_key"
        fun buyPopCountKey(): String = "buy_pop_count_key"
        fun countryKey(): String = "country_key"
        fun defaultReferrer(): String = "default_referrer"
        fun extraInfoKey(): String = "extra_info_key"
        fun firstDeviceIdKey(): String = "first_device_id_key"
        fun genderKey(): String = "gender_key"
        fun getAccountKey(): String = "account_key"
        fun getGenderKey(): String = "gender_key"
        fun getLastGuestCheckTimeKey(): String = "last_guest_check_time_key"
        fun getReasonListKey(): String = "reason_list_key"
        fun getSwipeCurPosKey(): String = "swipe_cur_pos_key"
        fun getTokenKey(): String = "token_key"
        fun getUserIdKey(): String = "user_id_key"
        fun installReferrerKey(): String = "install_referrer_key"
        fun lastUpdateTimeKey(): String = "last_update_time_key"
        fun likeCountKey(): String = "like_count_key"
        fun likeTimeKey(): String = "like_time_key"
        fun loginTypeKey(): String = "login_type_key"
        fun nameKey(): String = "name_key"
        fun nicknameKey(): String = "nickname_key"
        fun referrerKey(): String = "referrer_key"
        fun signatureKey(): String = "signature_key"
        fun tryNewKey(): String = "try_new_key"
        fun videoKey(): String = "video_key"
        fun deviceIdKey(): String = "device_id_key"
        fun referrerDefault(): String = referrerDefault
    }

    object ConfigKeys {
        val instance: ConfigKeys get() = this
        const val key = "key"
        const val testEnvKey = "test_env_key"
        fun debugFlagKey(): String = "debug_flag_key"
        fun deviceIdKey(): String = "config_device_id_key"
        const val firstFlag = "first_flag"
        const val secondFlag = "second_flag"
    }

    object Guide {
        val instance: Guide get() = this
        const val relationshipGoal = "relationship_goal"
    }

    object User {
        val instance: User get() = this
        fun birthdayKey(): String = "birthday_key"
    }

    object Holder {
        val instance: Holder get() = this
        fun blockedUdidsKey(): String = "blocked_udids_key"
    }

    private val store get() = PreferenceStore.default

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = store.getBoolean(key, defaultValue)
    fun putBoolean(key: String, value: Boolean) = store.putBoolean3(key, value)
    fun put(key: String, value: String?) = store.putString3(key, value ?: "")
    fun get(key: String, defaultValue: String): String = store.getString(key, defaultValue) ?: defaultValue

    /** The two start flags read from the store by AppManager.init. */
    var firstFlagValue = false
        private set
    var secondFlagValue = false
        private set
    fun setFirstFlag(value: Boolean) { firstFlagValue = value }
    fun setSecondFlag(value: Boolean) { secondFlagValue = value }

    /** The test-server switch, set from the debug settings. */
    fun isTestEnv(): Boolean = store.getBoolean(ConfigKeys.testEnvKey, false)
    fun isDebugMode(): Boolean = store.getBoolean(DebugEnabledKey, false)
    /** HTTP auth in web views is answered only against the test server. */
    fun isHttpAuthEnabled(): Boolean = isTestEnv()
    fun shouldUseHttpAuth(): Boolean = isTestEnv()
    /** Screenshots are blocked except in debug mode. */
    fun isScreenshotAllowed(): Boolean = isDebugMode()
    /** Prices from the server are in US dollars. */
    fun getCurrencySymbol(): String = "$"
}
