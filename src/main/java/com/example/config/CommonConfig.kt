package com.example.config

import android.content.pm.PackageManager
import app.network.ApiManager
import app.analytics.SensorsLogTracker
import com.example.config.model.ChatProducts
import com.example.config.model.ConfigData
import com.example.config.model.ConfigModel
import com.example.config.model.ConsumeLogModel
import com.example.config.model.CountryAreaCode
import com.example.config.model.CouponModel
import com.example.config.model.ExtraPayInfo
import com.example.config.model.Girl
import com.example.config.model.InvisibleBean
import com.example.config.model.RoomStatus
import com.example.config.model.RoomStatusData
import com.example.config.model.SignModel
import com.example.config.model.SkuModel
import com.example.config.model.UserChatInfo
import com.example.config.model.gift.GiftModel
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import im.zego.zegoexpress.callback.IZegoEventHandler
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's shared config and session state: the server's config (ConfigData) and room status
 * (RoomStatusData), the signed-in user, coins and VIP, and the flags the screens share. One object
 * serves every accessor callers use (getInstance(), instance, INSTANCE, get(), config, share(),
 * CommonConfigHolder...). User fields are kept in PreferenceStore so they survive a restart.
 */
class CommonConfig {

    companion object {
        private val shared: CommonConfig by lazy { CommonConfig() }

        @JvmStatic
        fun getInstance(): CommonConfig = shared

        @get:JvmName("instanceValue")
        val instance: CommonConfig get() = shared
        fun instance(): CommonConfig = shared
        val INSTANCE: CommonConfig get() = shared
        fun get(): CommonConfig = shared
        @JvmStatic
        fun getConfig(): CommonConfig = shared
        @get:JvmName("configValue")
        val config: CommonConfig get() = shared
        fun config(): CommonConfig = shared
        fun share(): CommonConfig = shared
        fun getHolder(): CommonConfig = shared
        fun getConfigHolder(): CommonConfig = shared
        val currentUser: CommonConfig get() = shared

        /** Set when the app comes back to the foreground; the screen that handles it clears it. */
        var foregroundFlag = false
        @set:JvmName("startSourceAssign")
        var startSource = ""
        fun setStartSource(source: String) {
            startSource = source
        }

        val appVersion: String by lazy {
            try {
                AppManager.appContext.packageManager.getPackageInfo(AppManager.appContext.packageName, 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
    }

    object CommonConfigHolder {
        @JvmStatic
        fun getInstance(): CommonConfig = shared
        fun get(): CommonConfig = shared
        @get:JvmName("configValue")
        val config: CommonConfig get() = shared
    }

    /** Request names reported by logNetError. */
    enum class LogUrl { URL1, URL2, URL3, URL4, URL5, URL6, URL7, URL8, URL9, URL10 }

    class AppInfo(val keySuffix: String)

    private val sp get() = PreferenceStore.default

    // ---- server config ----
    @get:JvmName("configDataValue")
    var configData: ConfigData? = null
    fun getConfigData(): ConfigData? = configData
    var roomStatus: RoomStatusData? = null
    fun getRoomStatusData(): RoomStatusData? = roomStatus
    var signModel: SignModel? = null
    fun saveSignData(model: SignModel?) {
        signModel = model
    }

    @get:JvmName("gsonValue")
    val gson: Gson? = AppManager.gSon
    fun getGson(): Gson? = gson

    /** Reads the stored user and session fields; called once from Application.onCreate. */
    fun loadSettings() {
        token = sp.getString("cc_token", "") ?: ""
        nickname = sp.getString("cc_nickname", "") ?: ""
        avatarUrl = sp.getString("cc_avatar", "") ?: ""
        loginType = sp.getString("cc_login_type", "") ?: ""
        loggedIn = sp.getBoolean("cc_logged_in", false)
        coinsValue = sp.getInt("cc_coins", 0)
        vipExpire = sp.getLong("cc_vip_expire", 0L)
        subVipTypeValue = sp.getInt("cc_sub_vip_type", 0)
        debugMode = sp.getBoolean("cc_debug", false)
        soundVibrate = sp.getBoolean("cc_sound_vibrate", true)
        userGender = sp.getString("cc_gender", "") ?: ""
    }

    /** Signature of the running package, sent with requests that need it. */
    var signature = ""
    fun updateSignature() {
        signature = try {
            val ctx = AppManager.appContext
            @Suppress("DEPRECATION")
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures?.firstOrNull()?.toCharsString()?.let { Md5Hasher.md5(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** Fetches the server config and applies it, then runs [then]; failures keep the config held so far. */
    fun refreshConfig(then: () -> Unit = {}) {
        ApiManager.fetchConfig(object : Observer<ConfigModel> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: ConfigModel) {
                if (t.code == 0) { applyConfig(t.data); then() }
            }
            override fun onError(e: Throwable) {
                logNetError(LogUrl.URL1, e)
            }
            override fun onComplete() {}
        })
    }
    fun reloadConfig() = refreshConfig()
    fun initLaunchConfig() = refreshConfig()

    fun applyConfig(data: ConfigData) {
        configData = data
        // The config brings the products: the open stores rebuild their lists from them.
        RxBus.get().post(BusAction.PRODUCT_UPDATE, "")
        data.subVipType?.let { setSubVipType(it) }
        setVipExpireTime(data.vipExpireTime)
        data.lastLoginType?.let { lastLoginType = it }
        // The analytics switch: kept for the next start's SensorsInitializer and applied now.
        val sensorsOn = data.allPrintShence == true
        PreferenceStore.getDefault().putBoolean3(app.constants.CacheKeys.CacheKeyHolder.sensorsEnabledKey, sensorsOn)
        com.example.config.log.umeng.log.SensorsLogSender.enabled = sensorsOn
    }

    fun logNetError(url: LogUrl, e: Throwable) {
        LogUtil.logErrorThrowable("CommonConfig", url.name, e)
        ApiManager.reportError("net_error", url.name, userId, e.javaClass.simpleName, e.message ?: "")
    }

    // ---- user ----
    /** The user's udid: this device's id, which sign-in replaces with the account's (saveUdid). */
    @get:JvmName("userIdValue")
    val userId: String get() = DeviceId.deviceId
    fun getUserId(): String = userId
    fun getUdid(): String = userId
    /** The official account's udid (Profile -> Feedback chats with it). */
    fun getAccountUdid(): String = officialAccount?.udid ?: ""
    @get:JvmName("userNameValue")
    var userName = ""
    fun getUserName(): String = userName.ifEmpty { nickname }
    var token = ""
        set(value) { field = value; sp.putString3("cc_token", value) }
    @get:JvmName("nicknameValue")
    var nickname = ""
        set(value) { field = value; sp.putString3("cc_nickname", value) }
    fun getNickname(): String = nickname
    @set:JvmName("avatarUrlAssign")
    var avatarUrl = ""
        set(value) { field = value; sp.putString3("cc_avatar", value) }
    @get:JvmName("avatarValue")
    var avatar: String
        get() = avatarUrl
        set(value) { avatarUrl = value }
    fun getAvatar(): String = avatarUrl
    fun userAvatar(): String = avatarUrl
    fun getUserAvatar(): String? = avatarUrl.ifEmpty { null }
    fun setAvatarUrl(url: String) { avatarUrl = url }
    var backgroundUrl = ""
    var age = ""
    var birthday = ""
    @set:JvmName("userGenderAssign")
    var userGender = ""
    fun setUserGender(gender: String) {
        userGender = gender
        sp.putString3("cc_gender", gender)
    }
    val gender: String get() = userGender
    val vipLevel: Int get() = if (isVip) subVipTypeValue else 0
    var referrer = ""
    var lastLoginType: String? = null
    var loginType = ""
        set(value) { field = value; sp.putString3("cc_login_type", value) }
    private var loggedIn = false
    @get:JvmName("isLoggedInValue")
    @set:JvmName("isLoggedInAssign")
    var isLoggedIn: Boolean
        get() = loggedIn
        set(value) { loggedIn = value; sp.putBoolean3("cc_logged_in", value) }
    fun isLoggedIn(): Boolean = loggedIn
    fun isLogin(): Boolean = loggedIn
    fun setLoggedIn(value: Boolean) { isLoggedIn = value }
    fun needLogin(): Boolean = !loggedIn
    fun isLoginRequired(): Boolean = needLogin()
    var isLoginPageShowing = false
    private var accountOffline = false
    fun setAccountOffline(offline: Boolean) { accountOffline = offline }
    fun isAccountDeleting(): Boolean = accountOffline || configData?.isDeletedAccountPeriod == true
    fun isUnderageQuit(): Boolean = configData?.underageQuit == true
    fun refreshProfile() = refreshUserInfo()
    fun refreshUserInfo() {
        RxBus.get().post("UPDATE_TASK", coinsValue.toString())
        refreshRoomStatus()
    }

    /**
     * Loads the user's status (pay channels, coupons, paid state) into roomStatus; its coins are the
     * server's balance, which the screens showing coins hear through UPDATE_TASK.
     */
    fun refreshRoomStatus(then: () -> Unit = {}) {
        ApiManager.fetchRoomStatus(object : Observer<RoomStatus> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: RoomStatus) {
                val data = t.data
                if (t.code == 0 && data != null) {
                    roomStatus = data
                    data.coins?.let { setCoins(it); RxBus.get().post("UPDATE_TASK", it.toString()) }
                    // The moments feeds show their post button once the server allows posting.
                    if (data.showPostStatusBtn == true) RxBus.get().post("SQUARE_SHOW_POST_STATUS_BTN", "")
                }
            }
            override fun onError(e: Throwable) {
                logNetError(LogUrl.URL2, e)
                then()
            }
            override fun onComplete() { then() }
        })
    }

    // ---- coins ----
    private var coinsValue = 0
    @get:JvmName("coinsValue")
    @set:JvmName("coinsAssign")
    var coins: Int
        get() = coinsValue
        set(value) { setCoins(value) }
    fun getCoins(): Int = coinsValue
    fun setCoins(value: Int) {
        coinsValue = value
        sp.putInt3("cc_coins", value)
    }
    @get:JvmName("coinBalanceValue")
    val coinBalance: Int get() = coinsValue
    fun coinBalance(): Int = coinsValue
    fun getCoinBalance(): Int = coinsValue
    fun getBalance(): Int = coinsValue
    fun getCurrentCoins(): Int = coinsValue
    fun coinCount(): Int = coinsValue
    val coinsCount: Int get() = coinsValue
    val myCoins: Int get() = coinsValue
    val totalCoins: Int get() = coinsValue
    val allCoins: Int get() = getCoinThreshold()
    fun deductCoins(amount: Int) = setCoins((coinsValue - amount).coerceAtLeast(0))
    fun hasEnoughCoins(key: String): Boolean = coinsValue >= coinsFor(key)

    /** Price in coins of a paid action named by its cost key (coinsPerVideoCall, coinsPerWhatsapp...). */
    fun coinsFor(key: String): Int {
        val c = configData?.costConfig ?: return 0
        return when (key) {
            "coinsPerVideoCall" -> c.coinsPerVideoCall
            "coinsFilterVideoCall" -> c.coinsFilterVideoCall
            "coinsPerHistory" -> c.coinsPerHistory
            "coinsPerSpin" -> c.coinsPerSpin
            "coinsPerUnLock", "coinsPerUnlockPhoto", "coinsPerUnlockVideo" -> c.coinsPerUnLock
            "coinsPerChat" -> c.coinsPerChat
            "coinsPerWhatsapp" -> c.coinsPerWhatsapp
            "coinsMatchFilterGender" -> c.coinsMatchFilterGender ?: 0
            else -> 0
        }
    }
    fun containsCoinsKey(key: String): Boolean = coinsFor(key) > 0
    fun isConfigEnabled(key: String): Boolean = containsCoinsKey(key)
    fun isFeatureEnabled(key: String): Boolean = containsCoinsKey(key)
    fun isFeatureOn(key: String): Boolean = containsCoinsKey(key)
    fun isSwitchOn(key: String): Boolean = containsCoinsKey(key)

    /** Takes the coins of a paid action: the server charges them (ApiManager.decreaseNum) and the local balance follows. */
    fun spendCoins(amount: Int, key: String, model: ConsumeLogModel = ConsumeLogModel()) {
        deductCoins(amount)
        ApiManager.decreaseNum(amount, key, model)
    }
    fun consumeCoins(key: String, authorId: String, model: ConsumeLogModel) {
        spendCoins(coinsFor(key), key, model)
        reportConsume(key, model)
    }
    /** A paid action the server charged at its own endpoint (an unlock): the local balance follows and the spend is logged. */
    fun addConsumeLog(key: String, authorId: String, model: ConsumeLogModel) {
        deductCoins(coinsFor(key))
        reportConsume(key, model)
    }
    /**
     * Her WhatsApp number came from the server's unlock, which charged only her first unlock: then the
     * local balance follows and the spend is logged (true). She keeps the number either way.
     */
    fun whatsappUnlocked(girl: Girl?, authorId: String, model: ConsumeLogModel, number: String): Boolean {
        val first = girl?.whatsAppNum.isNullOrEmpty()
        if (first) addConsumeLog("coinsPerWhatsapp", authorId, model)
        girl?.whatsAppNum = number
        girl?.unLockWhatsappNum = true
        return first
    }
    fun reportConsume(key: String, model: ConsumeLogModel) {
        model.num = coinsFor(key)
        SensorsLogTracker.logConsume(model)
    }

    val coinPrice: Int get() = coinsFor("coinsFilterVideoCall")
    val coinsPerWhatsapp: Int get() = coinsFor("coinsPerWhatsapp")
    val coinsPerMessage: Int get() = coinsFor("coinsPerChat")
    val requiredCoins: Int get() = coinsFor("coinsPerChat")
    fun getMinCoins(): Int = coinsFor("coinsPerChat")
    fun coinLimit(): Int = coinsFor("coinsPerVideoCall")
    fun getCoinThreshold(): Int = coinsFor("coinsPerVideoCall")
    fun getMatchPrice(): Int = coinsFor("coinsPerVideoCall")
    fun getCallPrice(): Int = coinsFor("coinsPerVideoCall")
    fun callPricePerMinute(): Int = coinsFor("coinsPerVideoCall")
    @get:JvmName("callPriceValue")
    val callPrice: Int get() = coinsFor("coinsPerVideoCall")
    fun getLivePrice(): Int = coinsFor("coinsPerVideoCall")
    fun getPrivateCallPrice(): Int = coinsFor("coinsPerVideoCall")
    fun getDefaultCoinsPerMin(): Int = roomStatus?.coinsPerMin ?: coinsFor("coinsPerVideoCall")
    fun defaultCoinsPerMin(): Int = getDefaultCoinsPerMin()
    fun getSpinPrice(): Int = coinsFor("coinsPerSpin")
    /** Spins a day that cost nothing. */
    fun freeSpinLimit(): Int = configData?.costConfig?.spinFreeTimes ?: 0
    val vipDiscountVideoCoins: Int get() = roomStatus?.vipDiscountCoinMap?.get("coinsPerVideoCall") ?: coinsFor("coinsPerVideoCall")
    val vipDiscountVipCoins: Int get() = roomStatus?.vipDiscountCoinMap?.get("coinsPerChat") ?: coinsFor("coinsPerChat")
    var unlockImageCoins = 0
    private var currentCost = 0
    fun setCurrentCost(cost: Int) { currentCost = cost }
    fun getCurrentCost(): Int = currentCost
    fun getTaskRewardCoins(): Int = configData?.coinsWhenLogin ?: 0
    val cancelGiftMinCoins: Int get() = roomStatus?.cancelGiftMinCoins ?: 0
    val cancelGiftTimeLimit: Long get() = (roomStatus?.cancelGiftIntSeconds ?: 0) * 1000L
    fun giftWithdrawCoins(): Int = cancelGiftMinCoins
    fun giftWithdrawTime(): Long = cancelGiftTimeLimit
    fun isCoinsEnabled(): Boolean = configData?.switchOn == true
    val isCoinSystemEnabled: Boolean get() = isCoinsEnabled()
    fun isBillingEnabled(): Boolean = isCoinsEnabled()
    @get:JvmName("isPayEnabledValue")
    val isPayEnabled: Boolean get() = isCoinsEnabled()
    fun isPayEnabled(): Boolean = isCoinsEnabled()
    val isVideoCallPayEnabled: Boolean get() = isCoinsEnabled()

    // ---- VIP ----
    private var vipExpire = 0L
    fun getVipExpireTime(): Long = vipExpire
    fun setVipExpireTime(time: Long) {
        vipExpire = time
        sp.putLong3("cc_vip_expire", time)
    }
    /** VIP while the expire time (seconds) is still ahead. */
    @get:JvmName("isVipValue")
    val isVip: Boolean get() = vipExpire * 1000L > System.currentTimeMillis()
    fun isVip(): Boolean = isVip
    val isVipUser: Boolean get() = isVip
    val vip: Boolean get() = isVip
    private var subVipTypeValue = 0
    fun getSubVipType(): Int = subVipTypeValue
    fun setSubVipType(type: Int) {
        subVipTypeValue = type
        sp.putInt3("cc_sub_vip_type", type)
    }
    fun getVipType(): String? = if (isVip) roomStatus?.subVipLevelType else null
    val isRfm: Boolean get() = roomStatus?.paidUser == true
    val isAllowed: Boolean get() = isRfm
    @set:JvmName("hasPaidAssign")
    var hasPaid = false
    fun setHasPaid(paid: Boolean) { hasPaid = paid }
    @set:JvmName("orderNumAssign")
    var orderNum = 0
    fun setOrderNum(num: Int) { orderNum = num }
    val userPayState: Int get() = if (hasPaid || isRfm) 1 else 0
    fun notifyPaid() {
        RxBus.get().post("USER_PAID", orderNum.toString())
    }
    private var firstLevelPrivileges: ArrayList<String>? = null
    private var secondLevelPrivileges: ArrayList<String>? = null
    private var thirdLevelPrivileges: ArrayList<String>? = null
    fun getFirstLevelPrivileges(): ArrayList<String>? = firstLevelPrivileges
    fun setFirstLevelPrivileges(list: ArrayList<String>?) { firstLevelPrivileges = list }
    fun getSecondLevelPrivileges(): ArrayList<String>? = secondLevelPrivileges
    fun setSecondLevelPrivileges(list: ArrayList<String>?) { secondLevelPrivileges = list }
    fun getThirdLevelPrivileges(): ArrayList<String>? = thirdLevelPrivileges
    fun setThirdLevelPrivileges(list: ArrayList<String>?) { thirdLevelPrivileges = list }
    val vipPrivilegeList get() = configData?.vipPrivilegeList
    val gpSubscribeDetailUrl: String? get() = configData?.gpSubscribeDetailUrl
    val maxPriceShowLen: Int get() = configData?.maxPriceShowLen ?: 0

    // ---- products and payment ----
    private var chatProducts: ChatProducts? = null
    fun getChatProducts(): ChatProducts? = chatProducts ?: configData?.chatProducts
    fun saveChatProducts(products: ChatProducts?) { chatProducts = products }
    var specialSku: SkuModel? = null
    var offerSku: SkuModel? = null
    var countDownSku: SkuModel? = null
    fun getLimitSku(): SkuModel? = specialSku
    fun onSpecialSkuPurchased() {
        specialSku = null
        RxBus.get().post(BusAction.SPECIAL_UPDATE, "")
        RxBus.get().post(BusAction.HAS_BUY_SPECIAL, "")
    }

    /**
     * The server's special offers (v1/product/special): the coin special counts down on the meet
     * and spin recharge buttons and in the limited-offer popup, the VIP special in the count-down
     * popup. Posts NEW_EXPIRE_TIME so the counting buttons read the new expiry.
     */
    fun refreshSpecialProducts() {
        ApiManager.fetchSpecialProducts(object : Observer<ChatProducts> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: ChatProducts) {
                val now = System.currentTimeMillis()
                specialSku = t.Coins.orEmpty().firstOrNull { it.ifSpecial && it.expireTime > now }
                offerSku = specialSku
                countDownSku = t.VIP.orEmpty().firstOrNull { it.ifSpecial && it.expireTime > now }
                specialSku?.let { RxBus.get().post(BusAction.NEW_EXPIRE_TIME, it.expireTime.toString()) }
                RxBus.get().post(BusAction.SPECIAL_UPDATE, "")
            }
            override fun onError(e: Throwable) {
                logNetError(LogUrl.URL2, e)
            }
            override fun onComplete() {}
        })
    }
    fun getExtraPayInfo(): ExtraPayInfo? = roomStatus?.extraPayInfo
    private var payChannel = ""
    fun getPayChannel(): String = payChannel
    fun setPayChannel(channel: String) { payChannel = channel }
    fun getPayAccountId(): String = userId
    @set:JvmName("goodsIdAssign")
    var goodsId = ""
    @set:JvmName("payErrorCodeAssign")
    var payErrorCode = ""
    @set:JvmName("payFailCodeAssign")
    var payFailCode = ""
    @set:JvmName("buyFailTypeAssign")
    var buyFailType = ""
    @set:JvmName("buyFromAssign")
    var buyFrom = ""
    @set:JvmName("buySourceAssign")
    var buySource = ""
    @set:JvmName("buyMsgTypeAssign")
    var buyMsgType = ""
    fun setGoodsId(id: String) { goodsId = id }
    fun setPayErrorCode(code: String) { payErrorCode = code }
    fun setPayFailCode(code: String) { payFailCode = code }
    fun setBuyFailType(type: String) { buyFailType = type }
    fun setBuyFrom(from: String) { buyFrom = from }
    fun setBuySource(source: String) { buySource = source }
    fun setBuyMsgType(type: String) { buyMsgType = type }
    private var buyPopShowing = false
    fun isBuyPopShowing(): Boolean = buyPopShowing
    fun setBuyPopShowing(showing: Boolean) { buyPopShowing = showing }
    @set:JvmName("buyPopShowTimeAssign")
    var buyPopShowTime = 0L
    @set:JvmName("vipPopupShowTimeAssign")
    var vipPopupShowTime = 0L
    fun setBuyPopShowTime(time: Long) { buyPopShowTime = time }
    fun setVipPopupShowTime(time: Long) { vipPopupShowTime = time }
    var buyDiamondAndVipTime = 0
    /** Error code of the last payment-failed popup the user confirmed. */
    var popupType = ""
    var buyCoinTime = 0
    var buyVipTime = 0
    var buyRecommendVipTime = 0
    var buyDraVipTime = 0
    var type1TipCount = 0
    var type2TipCount = 0
    var type3TipCount = 0
    var type4TipCount = 0
    var type5TipCount = 0
    val buyTipCoins: Int get() = configData?.showPayZegoWindowCoins ?: 0
    val buyTipPrice: Int get() = configData?.showPayZegoWindowCoins ?: 0
    val coupons: List<CouponModel> get() = roomStatus?.couponList ?: emptyList()
    fun getCouponList(): List<CouponModel> = coupons
    private val selectedCouponMap = HashMap<String, Any?>()
    fun getSelectedCouponMap(): HashMap<String, Any?> = selectedCouponMap
    var couponId = ""
    fun saveCouponId(id: String) { couponId = id }
    val payMap: Map<String, String> get() = roomStatus?.payTypeMap ?: emptyMap()
    fun isAutoGP(): Boolean = roomStatus?.payList?.contains("googlePay") != false
    fun getDialogInterval(): Long = configData?.guideProductPopIntervalSecs ?: 0L
    fun getDialogMaxActionCount(): Int = configData?.closeCountForSpecial ?: 0
    fun getPopAnimStyle(): Int = 0
    private var lastGuideTime = 0L
    private var lastGuideShowTime = 0L
    fun getLastGuideTime(): Long = lastGuideTime
    fun setLastGuideTime(time: Long) { lastGuideTime = time }
    fun getLastGuideShowTime(): Long = lastGuideShowTime
    fun setLastGuideShowTime(time: Long) { lastGuideShowTime = time }
    fun getGuideInterval(): Long = configData?.guideProductPopIntervalSecs ?: 0L
    fun getGuideShowInterval(): Long = configData?.guideProductPopIntervalSecs ?: 0L

    // ---- URLs and texts ----
    fun privacyUrl(): String = configData?.terms ?: ""
    fun agreementUrl(): String = configData?.termList?.firstOrNull() ?: privacyUrl()
    fun userAgreementUrl(): String = agreementUrl()
    fun contentTermsUrl(): String = configData?.vipTermList?.firstOrNull() ?: privacyUrl()
    fun getPolicyUrl(): String = privacyUrl()
    fun getServiceUrl(): String = agreementUrl()
    fun getShareText(): String? = roomStatus?.shareDesc
    fun getWelcomeMsg(): String = configData?.feedbackDefaultMsg ?: ""
    fun getFeedbackNodes(): List<com.example.config.model.FeedbackNode>? = configData?.feedbackNodeList
    /** Call/message banners held back: "default" holds all, an author id holds that author's. */
    var inhibitTipTail: String = ""
    fun getMsgTipList(): List<String>? = configData?.activeChatMsgList
    val tipList: List<String> get() = configData?.activeChatMsgList ?: emptyList()
    @set:JvmName("emptyListDescAssign")
    var emptyListDesc: String? = null
    fun setEmptyListDesc(desc: String?) { emptyListDesc = desc }
    val tabNames: List<String>? get() = configData?.showTabList
    val areaList: List<String>? get() = configData?.girlAreaList
    var areaSelection: String? = null
    fun getRankKeys(): List<String> = configData?.rankTypeList ?: emptyList()
    fun getRankTabKeys(): List<String> = configData?.rankTabTypeList ?: emptyList()
    val rankTypeList: List<String>? get() = configData?.rankTypeList
    val appInfo: AppInfo get() = AppInfo(userId)

    // ---- countries and phones ----
    private var countryCodeValue = ""
    @get:JvmName("countryCodeValue")
    val countryCode: String get() = roomStatus?.countryCode ?: countryCodeValue
    fun getCountryCode(): String = countryCode
    /** Country (ISO code) to phone dial code, read from the bundled list. */
    val countryMap: Map<String, String> by lazy {
        val json = CountryDialCodeReader.readAssetJson(AppManager.appContext)
        if (json.isEmpty()) emptyMap()
        else AppManager.gSon.fromJson<ArrayList<CountryAreaCode>>(json, CountryAreaCodeListToken().type)
            .associate { it.code to it.dial_code }
    }
    fun getCountryDialCodes(): Map<String, String> = countryMap
    fun getCountryPhoneCodeMap(): Map<String, String> = countryMap
    fun getCountryPhonePrefixMap(): Map<String, String> = countryMap
    fun getCountryPhoneCodes(): List<String> = countryMap.values.toList()
    val phoneCodes: List<String> get() = getCountryPhoneCodes()
    val phoneList: List<String> get() = getCountryPhoneCodes()
    fun getCountryCodeList(): List<String> = countryMap.keys.toList()

    // ---- gifts ----
    fun giftList(): List<GiftModel>? = configData?.chatGiftList
    fun getGiftList(): List<GiftModel>? = giftList()
    fun extraGiftList(): List<GiftModel>? = configData?.chatLiveGiftList
    fun getLiveGiftList(): List<GiftModel>? = configData?.chatLiveGiftList
    val roomGiftList: List<GiftModel>? get() = configData?.chatLiveGiftList
    val allGiftList: List<GiftModel>? get() = configData?.let { it.chatGiftList + it.chatLiveGiftList }
    /** The user's free gifts (gift id to how many are left), as the status answer gives them. */
    fun getGiftStockMap(): Map<String, Int>? = roomStatus?.userInfoBean?.freeGiftMap
    val redDotMap = HashMap<String, Any>()
    private val sentGifts = HashSet<Int>()
    fun markGiftSent(position: Int) { sentGifts.add(position) }
    val luckyGiftEnabled: Boolean get() = roomStatus?.showLuckyGiftEnter == true
    val isLuckyGiftEnabled: Boolean get() = luckyGiftEnabled
    /** Gift animations are played by the VAP AnimView (GiftAnimDialog), which reads mp4 files. */
    fun getAnimSuffix(): String = ".mp4"
    var myRankIndex = 0
    /** The user's level; 0 until one is known. */
    var level = 0
    @set:JvmName("myLuckyScoreAssign")
    var myLuckyScore = 0
    fun setMyLuckyRank(rank: Int) { myRankIndex = rank }
    fun setMyLuckyScore(score: Int) { myLuckyScore = score }
    @set:JvmName("rankStatusAssign")
    var rankStatus = 0
    fun setRankStatus(status: Int) { rankStatus = status }
    private var luckyGirlRankHeight = 0
    fun getLuckyGirlRankHeight(): Int = luckyGirlRankHeight
    fun setLuckyGirlRankHeight(height: Int) { luckyGirlRankHeight = height }
    val pageHeight: Float get() = 420f
    val backpackCard get() = configData?.recentBackpackCardList

    // ---- screen ----
    @get:JvmName("screenWidthValue")
    val screenWidth: Int get() = AppManager.appContext.resources.displayMetrics.widthPixels
    fun screenWidth(): Int = screenWidth
    fun getScreenWidth(): Int = screenWidth
    fun getScreenHeight(): Int = AppManager.appContext.resources.displayMetrics.heightPixels
    @get:JvmName("dialogWidthValue")
    val dialogWidth: Int get() = screenWidth * 4 / 5
    val dialogHeight: Int get() = getScreenHeight() * 3 / 5
    fun getDialogWidth(): Int = dialogWidth
    val webDialogWidth: Int get() = dialogWidth
    val webDialogHeight: Int get() = dialogHeight
    fun getGiftPanWidth(): Int = screenWidth
    fun getGameWebViewWidth(): Int = screenWidth
    @set:JvmName("foldDeviceAssign")
    var foldDevice = false
    fun setFoldDevice(fold: Boolean) { foldDevice = fold }
    fun getAutoSizeExcludedModels(): List<String> = blockedModel
    val blockedModel: List<String> get() = emptyList<String>() + (configData?.phoneModel ?: "").split(',').filter { it.isNotBlank() }
    fun blockedModels(): List<String> = blockedModel
    /** A foldable (the splash's fold check sets foldDevice): the screens after it stop AutoSize too, besides the listed models. */
    val isAutoSizeDisabled: Boolean get() = foldDevice
    fun isAutoSizeStopped(): Boolean = isAutoSizeDisabled

    // ---- chat ----
    val chatCache = ConcurrentHashMap<String, Any>()
    val photoStatusMap = ConcurrentHashMap<String, Any>()
    private val uploadCancelFlags = ConcurrentHashMap<String, Boolean>()
    fun getUploadCancelFlags(): ConcurrentHashMap<String, Boolean> = uploadCancelFlags
    private var chatId = 0L
    fun setChatId(id: Long) { chatId = id }
    fun getCurrentChatId(): Long = chatId
    var lastChatId = 0L
    @set:JvmName("chatIndexAssign")
    var chatIndex = 0
    var chatListIndex = 0
    fun setChatIndex(index: Int) { chatIndex = index }
    var latestContent: com.example.config.model.MsgList.ItemList? = null
    fun saveLatestContent(content: com.example.config.model.MsgList.ItemList?) { latestContent = content }
    @set:JvmName("currentGirlIdAssign")
    var currentGirlId = ""
    fun setCurrentGirlId(id: String) { currentGirlId = id }
    @set:JvmName("likeStateAssign")
    var likeState = 0
    fun setLikeState(state: Int) { likeState = state }
    private var feedbackSent = false
    /** Time of the last feedback sent from the report screen; one feedback a minute at most. */
    var lastFeedbackTime = 0L
    val feedbackInterval = 60_000L
    fun setFeedbackSent(sent: Boolean) { feedbackSent = sent }
    fun isFeedbackSent(): Boolean = feedbackSent
    val officialAccount: Girl? get() = configData?.officialAccount
    // Three accounts: the system notices (no input), the feedback chat Feedback opens (the official
    // account's udid) and the assistant, which the server's config does not name.
    val systemUserId: String get() = officialAccount?.authorId ?: ""
    val feedbackUserId: String get() = getAccountUdid()
    val assistantUserId: String get() = ""
    @get:JvmName("assistantIdValue")
    val assistantId: String get() = assistantUserId
    fun assistantId(): String = assistantUserId
    fun getFeedbackId(): String = feedbackUserId
    fun getSystemAuthorId(): String = systemUserId
    fun getSystemAccountId(): String = systemUserId
    fun getServiceAccountId(): String = systemUserId
    fun getNoChatAuthorId(): String = systemUserId
    fun readStatusAuthorId(): String = systemUserId
    fun isShowReadStatus(): Boolean = configData?.showAppMsgWhenMatch == true
    fun isFeedbackImageEnabled(): Boolean = roomStatus?.showFeedbackIcon == true
    fun isTipEnabled(): Boolean = configData?.payButtonShowRedSwitch == true
    fun isMsgBannerEnabled(): Boolean = configData?.showAppMsgWhenMatch == true
    fun isCallTipDisabled(): Boolean = configData?.showStopConnectSeconds == 0
    fun getBannerShowSeconds(): Int = configData?.appMessageShowSeconds ?: 3
    fun getCallShowSeconds(): Int = configData?.videoCallWindowSeconds ?: 30
    fun getFreeMsgNum(): Int = configData?.costConfig?.maxFreeTimesPerChat ?: 0
    val freeTimes: Int get() = configData?.costConfig?.chatFreeTimes ?: 0
    fun getFreeSeconds(): Int = configData?.lockVideoMsgFreeSeconds ?: 0
    fun getFreeVideoCount(): Int = configData?.costConfig?.maxFreeVideoCall ?: 0
    fun getHistoryPollSeconds(): Int = configData?.pullMsgDetailInterval ?: 0
    val HistoryRefreshSeconds: Int get() = configData?.fetchIntervals ?: 0
    fun getLocalMsgMinutes(): Int = configData?.messageLoadMinutes ?: 0
    fun getMaxDailyPullCount(): Int = configData?.newPullMsgIntervalSec ?: 0
    fun getDailyLikeLimit(): Int = configData?.maxLikeTimesPerDay ?: 0
    @get:JvmName("dailyLikeLimitValue")
    val dailyLikeLimit: Int get() = getDailyLikeLimit()
    @set:JvmName("sendServerModeAssign")
    var sendServerMode: Int = 0
    fun setSendServerMode(mode: Int?) { sendServerMode = mode ?: 0 }
    val authorWhitelist: List<String>? get() = configData?.chatListWhenVideoCall
    val blockedChannels: List<String>? get() = configData?.matchTabList
    fun getChatChannelList(): List<String>? = configData?.matchTabList
    val unlockTypeList: List<String> get() = configData?.payAlertWindowList ?: emptyList()
    fun isNameVisible(): Boolean = isVip
    fun isLikeMeUnlocked(): Boolean = isVip
    fun isNewTabUnlocked(): Boolean? = roomStatus?.unlockNewCgTab
    fun onEnterChat() { chatIndex = 0 }
    fun onChatOpened() { chatIndex = 0 }
    fun isBlockedGirl(girl: Girl?): Boolean = girl?.blocked == true
    fun isVideoCallBlocked(): Boolean = isInLiveRoom || callActive
    fun isBlockDisabled(): Boolean = configData?.ifSendFailed == true
    fun useAuthorDetail(): Boolean = configData?.clickToProfileInShow == true
    fun unlockedItemCount(): Int = configData?.girlOpenMomentsNum ?: 0
    /** The area tags the user filters the recommend list by; null or empty means all areas. */
    var selectedTags: Map<String, com.example.config.model.TagList>? = null
    fun getTagMap(): Map<String, com.example.config.model.TagList>? = selectedTags
    var richPopTime = 0L
    // Hosts whose chats are answered locally (set from config; none by default).
    var mockGirl = ""
    var specialGirl = ""
    var otherGirl = ""
    var mockDisabled = false
    fun mockGirlId() = mockGirl
    fun specialGirlId() = specialGirl
    fun otherGirlId() = otherGirl
    fun isMockDisabled() = mockDisabled
    fun addFollow(id: String) { follows.add(id) }
    val follows = HashSet<String>()
    /**
     * New messages on the server: the conversation list is fetched, its rows (with the strangers
     * folder's row, as the list's own load makes it) and unread count go to the message list, and
     * ChatMessenger shows the banner or the incoming call (not when silent).
     */
    fun notifyNewMessage(author: Any?, count: Int, silent: Boolean) {
        RxBus.get().post("NEW_MESSAGE", count.toString())
        fetchFirstChats { list ->
            TimeFormatter.saveDailyFirstTime()
            RxBus.get().post("UPDATE_UNREAD_MSG_COUNT", list.unread.toString())
            if (!silent) com.example.other.ChatMessenger.onNewMessagesReceived(ArrayList(list.itemList.orEmpty()),
                ArrayList(list.likeMeList.orEmpty()), list.videoCallGirl, list.likeMeList?.size ?: 0)
            list.StrangerChatConvertItemList()
            RxBus.get().post("CHAT_LIST_UPDATE_MSG_LIST", ArrayList(list.itemList.orEmpty()))
        }
    }
    /** The first page of the conversation list from the server, answered on the main thread. */
    private fun fetchFirstChats(onList: (com.example.config.model.MsgList) -> Unit) {
        ApiManager.api.getMsgList(0, 20, 0).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onList(it) }, { it.printStackTrace() })
    }
    /** A message sent after the free ones ran out (no VIP) goes to the consume log at a message's price. */
    fun autoReply(chatId: Int, authorId: String, model: ConsumeLogModel) = reportConsume("coinsPerChat", model.also { it.girlUdid = authorId })
    /** A chat other than the open one changed: its row, fetched again from the server, goes to the chat lists. */
    fun updateOtherChat(id: String, coins: Int, read: Boolean) {
        fetchFirstChats { list -> list.itemList?.firstOrNull { it.user?.id == id }?.let {
            if (read) it.unread = 0
            RxBus.get().post("UPDATE_MSG_LIST_ITEM_FROM_COMMON", it)
        } }
    }

    // user chat info (greenDAO), the authors this user has used free messages with
    @get:JvmName("userChatInfoValue")
    var userChatInfo: UserChatInfo? = null
    fun getUserChatInfo(): UserChatInfo? = userChatInfo
    fun loadUserChatInfo(): UserChatInfo {
        val dao = UserChatInfoDaoProvider.instance()
        val info = dao.loadAll().firstOrNull { it.userId == userId } ?: UserChatInfo(null, userId, ArrayList())
        userChatInfo = info
        return info
    }
    fun createUserChatInfo(): UserChatInfo = loadUserChatInfo()
    fun saveUserChatInfo() {
        userChatInfo?.let { UserChatInfoDaoProvider.instance().insertOrReplace(it) }
    }

    // ---- calls, match and swipe ----
    val MatchTimeout: Int get() = configData?.pullMatchInterval ?: 30
    val swipeCardDuration: Int get() = configData?.autoNextSeconds ?: 0
    /** The swipe feed's free-end panel: the reason and reset time the match list (GirlListLoader) last stored. */
    val swipeFreeEndDesc: String? get() = emptyListDesc
    val swipeFreeResetTime: Long? get() = nextFreeTime
    var swipeGirlList: ArrayList<Girl>? = null
    var recommendGirls: ArrayList<Girl>? = null
    val freeEndTime: String? get() = nextFreeTime?.toString()
    val freeEndDesc: String? get() = emptyListDesc
    private var noRecommendGirls = false
    fun setNoRecommendGirls(none: Boolean) { noRecommendGirls = none }
    fun setCachedGirls(girls: ArrayList<Girl>) { recommendGirls = girls }
    @set:JvmName("nextFreeTimeAssign")
    var nextFreeTime: Long? = null
    fun setNextFreeTime(time: Long?) { nextFreeTime = time }
    @set:JvmName("nextFreeChanceTimeAssign")
    var nextFreeChanceTime: Long? = null
    fun setNextFreeChanceTime(time: Long?) { nextFreeChanceTime = time }
    /** Milliseconds until the next free match opens; 0 when it is open or unknown. */
    fun getFreeMatchNextTime(): Long = ((nextFreeChanceTime ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L)
    private var freeChatEndTime = 0L
    fun getFreeChatEndTime(): Long = freeChatEndTime
    fun setFreeChatEndTime(time: Long) { freeChatEndTime = time }
    /** Gender the random match is filtered by: "female", "male" or "both". */
    var sexFilter = "both"
    var isFilterEnabled = false
    private var matchCountingDown = false
    fun setMatchCountingDown(counting: Boolean) { matchCountingDown = counting }
    fun resetMatchStatus() { matchCountingDown = false }
    fun shouldRequestPermissionOnStart(): Boolean = configData?.getPermissionWhenInit == true
    fun isRequestPermissionOnStart(): Boolean = shouldRequestPermissionOnStart()
    private var lastCallTime = 0L
    fun getLastCallTime(): Long = lastCallTime
    private var callActive = false
    fun setCallActive(active: Boolean) {
        callActive = active
        if (active) lastCallTime = System.currentTimeMillis()
    }
    @set:JvmName("playingAssign")
    var playing = false
    @set:JvmName("verticalPlayingAssign")
    var verticalPlaying = false
    @set:JvmName("videoPreparedAssign")
    var videoPrepared = false
    @set:JvmName("roomKeyAssign")
    var roomKey: String? = null
    fun setPlaying(value: Boolean) { playing = value }
    fun setVerticalPlaying(value: Boolean) { verticalPlaying = value }
    fun setVideoPrepared(value: Boolean) { videoPrepared = value }
    fun setRoomKey(key: String?) { roomKey = key }
    val authorCallTypes = HashMap<String, String>()
    fun setAuthorCallType(authorId: String, type: String) { authorCallTypes[authorId] = type }
    fun setAuthorInfo(authorId: String, source: String) { authorCallTypes[authorId] = source }
    var appOpenCount = 0
    @set:JvmName("callIdAssign")
    var callId = ""
    fun resetCallState() {
        callId = ""
        callActive = false
    }
    val failedCallCodes: List<Int> get() = listOf(1002030, 1002031, 1002034)
    @set:JvmName("freeCoinsClaimedAssign")
    var freeCoinsClaimed = false
    fun isFreeCoinsClaimed(): Boolean = freeCoinsClaimed
    fun setFreeCoinsClaimed(claimed: Boolean) { freeCoinsClaimed = claimed }

    // ---- live rooms (ZEGO) ----
    fun getZegoAppId(): Long = 0L
    fun getZegoAppSign(): String = ""
    fun getRoomId(): String = configData?.zegoRoomId ?: ""
    @get:JvmName("roomIdValue")
    @set:JvmName("roomIdAssign")
    var roomId: String = ""
        get() = field.ifEmpty { getRoomId() }
    fun roomId(): String = roomId
    @get:JvmName("defaultRoomIdValue")
    val defaultRoomId: String get() = getRoomId()
    fun getDefaultRoomId(): String = getRoomId()
    fun getDefaultZegoRoomId(): String = getRoomId()
    val multRoomId: String get() = roomId
    var currentRoomId = ""
    @get:JvmName("connectingRoomIdValue")
    var connectingRoomId = ""
    /** The room LiveRoomActivity.logOutRoom never leaves: the main room (isReportingEnabled). */
    fun getConnectingRoomId(): String = isReportingEnabled
    /** The main room, the config's ZEGO room: RoomEventListener follows its state in isConnected; every other room it connects (a live room) is the connecting room. */
    val isReportingEnabled: String get() = getDefaultZegoRoomId()
    var isConnected = false
    val defaultRegion: String get() = countryCode
    val useCdnPull: Boolean get() = false
    var inParty = false
    fun isJoinedParty(): Boolean = inParty
    @set:JvmName("isInLiveRoomAssign")
    var isInLiveRoom = false
    @set:JvmName("inMultLiveRoomAssign")
    var inMultLiveRoom = false
    @set:JvmName("liveActiveAssign")
    var liveActive = false
    @set:JvmName("liveStatusAssign")
    var liveStatus = 0
    @set:JvmName("liveIdAssign")
    var liveId: String? = null
    @set:JvmName("streamerUdidAssign")
    var streamerUdid: String? = null
    @set:JvmName("privateChatIdAssign")
    var privateChatId = 0L
    fun setInLiveRoom(value: Boolean) { isInLiveRoom = value }
    fun setInMultLiveRoom(value: Boolean) { inMultLiveRoom = value }
    fun setLiveActive(value: Boolean) { liveActive = value }
    fun setLiveStatus(value: Int) { liveStatus = value }
    fun setLiveId(id: String?) { liveId = id }
    fun setStreamerUdid(udid: String?) { streamerUdid = udid }
    fun setPrivateChatId(id: Long) { privateChatId = id }
    fun setRoomId(id: String) { roomId = id }
    fun setCallId(id: String) { callId = id }
    fun clearLiveSession() {
        isInLiveRoom = false
        inMultLiveRoom = false
        liveId = null
        streamerUdid = null
    }
    /** ZEGO error codes and their messages, shown in logs. */
    @get:JvmName("errorMessagesValue")
    val errorMessages: Map<Int, String> = mapOf(
        1002001 to "room count exceeds limit", 1002030 to "login timeout", 1002031 to "login failed",
        1002034 to "user count exceeds limit", 1002050 to "kicked out", 1002053 to "network broken"
    )
    fun getErrorMessages(): Map<Int, String> = errorMessages
    val ZegoErrorMap: Map<Int, String> get() = errorMessages
    val pricesByIndex: Map<Int, String> get() = errorMessages
    /** Codes after which the room is left (kicked out, network broken). */
    val isEnabled: List<Int> get() = listOf(1002050, 1002053)
    /** Codes that mean the room is full. */
    val maxUsers: List<Int> get() = listOf(1002001, 1002034)
    /** The app-wide room handling (network warnings, reconnect, push commands) that each screen's handler forwards to. */
    private val roomEventListener: IZegoEventHandler = RoomEventListener()
    fun getRoomEventListener(): IZegoEventHandler? = roomEventListener
    /** The screen's handler becomes the delegate of the forwarder the engine was created with. */
    fun setEventHandler(handler: IZegoEventHandler?) { ZegoEngineManager.engineHandler.setDelegate(handler) }
    /** Logs the engine into the room it last connected to again, after the network dropped it. */
    fun loginZegoRoom() {
        if (currentRoomId.isNotEmpty()) ZegoEngineManager.loginRoom(currentRoomId, im.zego.zegoexpress.entity.ZegoRoomConfig().apply { isUserStatusNotify = true })
    }
    /** The SDK reported a failed logout: the room it last connected to is left again. */
    fun retryLogout() {
        if (currentRoomId.isNotEmpty()) ZegoEngineManager.engineToStart?.logoutRoom(currentRoomId)
    }
    /**
     * A custom command sent into a room: the update prompt, the free coins for a returning user, a coupon given (the status
     * refetched holds it for My coupons), the phone code's free coins, the phone to bind, a backpack card sent (the config
     * refetched holds it) and a web pop open over the current screen; the hot hosts are fetched for the home page's list.
     */
    fun handlePushMessage(command: String?) {
        val model = runCatching { gson?.fromJson(command, com.example.config.model.CommandModel::class.java) }.getOrNull() ?: return
        val activity = AppManager.currentAppCompatActivity ?: return
        when (model.type) {
            app.constants.EventNames.updateApp -> app.dialog.UpdateDialogFragment.newInstance(model).showDialog(activity.supportFragmentManager)
            app.constants.EventNames.userBackGetFreeCoins -> model.data?.let { data ->
                val popup = kotlin.jvm.internal.Ref.ObjectRef<com.qmuiteam.qmui.widget.popup.QMUIPopup>()
                popup.element = app.popup.PopupDialogs.showUniteTwoPopup(activity, data.title, data.desc, data.buttonTitle, null,
                    ClaimFreeCoinsAction(kotlin.jvm.internal.Ref.BooleanRef(), data, popup, this, activity))
                popup.element.show(activity.window.decorView)
            }
            app.constants.EventNames.giveCoupon -> model.data?.coupon?.let { refreshRoomStatus(); app.dialog.CouponDialog.newInstance(it).showDialog(activity.supportFragmentManager) }
            app.constants.EventNames.phoneAndFreeCoins -> app.dialog.CollectCoinsDialog.newInstance(model).showDialog(activity.supportFragmentManager)
            app.constants.EventNames.enterPhoneNo -> app.dialog.WhatsappInputDialog.newInstance(model.data?.message, model.data?.phone).showDialog(activity.supportFragmentManager)
            app.constants.EventNames.sendBackpackCard -> refreshConfig { app.dialog.BackpackDialog.newInstance(model.data?.cardType ?: "").showDialog(activity.supportFragmentManager) }
            app.constants.EventNames.recMelreFen -> ApiManager.fetchHotGirls(MelreFenObserver())
            app.constants.EventNames.popWindow -> model.data?.uri?.let { app.dialog.TransparentWebDialog.newInstance(it).showDialog(activity.supportFragmentManager) }
            app.constants.EventNames.popWebWindow -> model.data?.webUrl?.let { app.dialog.WebDialog.newInstance(it).showDialog(activity.supportFragmentManager) }
        }
    }
    fun reportConnection(vararg args: Any?) {
        LogUtil.logInfo("CommonConfig", "connection ${args.joinToString()}")
    }
    fun init() {
        clearLiveSession()
    }
    fun allowFloatingViewInLive(): Boolean = false
    fun isRecommendShareEnabled(): Boolean = roomStatus?.showShareLink == true
    /** Popular and New cards show clear avatars to a VIP, or once the server unlocked the New tab (as NewGirlsFragment.hasLockVip hides its VIP tip). */
    fun isClearAvatarEnabled(): Boolean = isVip()
    fun getClearAvatarSwitch(): Boolean? = isNewTabUnlocked()

    // ---- app state ----
    private var returnedFromBackground = false
    fun isReturnedFromBackground(): Boolean = returnedFromBackground
    fun setReturnedFromBackground(value: Boolean) { returnedFromBackground = value }
    fun onAppResumed() { foregroundFlag = true }
    fun onAppBackground() { foregroundFlag = false }
    fun onBackgroundSwitched() { returnedFromBackground = true }
    fun pauseForegroundWork() { playing = false }
    fun notifyHomePageResumed() {
        RxBus.get().post("HOME_RESUMED", "")
    }
    /** The last pages shown, oldest first (at most 20). */
    val pageTrail = java.util.LinkedList<String>()
    @Synchronized
    fun recordPage(page: String) {
        pageTrail.add(page)
        if (pageTrail.size > 20) pageTrail.removeFirst()
    }
    private var debugMode = false
    fun isDebugMode(): Boolean = debugMode
    fun setDebugMode(value: Boolean) {
        debugMode = value
        sp.putBoolean3("cc_debug", value)
    }
    private var soundVibrate = true
    fun isSoundVibrateEnabled(): Boolean = soundVibrate
    fun setSoundVibrateEnabled(value: Boolean) {
        soundVibrate = value
        sp.putBoolean3("cc_sound_vibrate", value)
    }
    @set:JvmName("analyticsEnabledAssign")
    var analyticsEnabled = false
    fun setAnalyticsEnabled(value: Boolean) { analyticsEnabled = value }
    fun isReportErrorEnabled(): Boolean = configData?.allPrintShence == true
    fun getPackageId(): String = AppManager.appContext.packageName
    fun getF3Bean(): InvisibleBean? = roomStatus?.invisibleBean
    fun isZegoPaused(): Boolean = false
    fun canEditProfile(): Boolean = roomStatus?.invisibleBean?.allowChangeStatus != false
    fun isShowNewcomerTaskDot(): Boolean = roomStatus?.showNewcomerTaskDot == true
    fun isCheckInEnabled(): Boolean = configData?.showSignEntrance == true
    fun isLuckyGameEnabled(): Boolean = roomStatus?.showDuobao == true
    val isRootTaskType: Boolean get() = false
    val isStartFromRoot: Boolean get() = startSource.isEmpty()
    var isShowingAd = false
    var loadingOpenAd = false
    val appOpenAdId: String? get() = configData?.adTimingSwitch?.firstOrNull { it.ifShow && it.type == "open" }?.placements?.firstOrNull()
    fun getAppOpenId(): String? = appOpenAdId
    fun getOpenAdUnitId(): String? = appOpenAdId
    fun isOpenAdDisabled(): Boolean = isVip
    fun getNoAds(): Boolean = isVip
    @set:JvmName("splashAdTagAssign")
    var splashAdTag: String? = null
    fun setSplashAdTag(tag: String?) { splashAdTag = tag }
    fun initLaunchState() {
        isShowingAd = false
        loadingOpenAd = false
    }
    fun loadProtocolConfig() = refreshConfig()
    fun loadProtocolState() = loadSettings()
    fun getChatGirlUdid(): String? = currentGirlId.ifEmpty { null }
}
