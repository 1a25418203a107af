/*
 * Holds one room's status snapshot as a single Serializable value: the call's identity and state,
 * coin balance and per-minute price, payment and recharge options, VIP, coupon and free-match
 * data, and feature-visibility flags. It has no behavior of its own, and its var properties can be
 * reassigned after construction.
 */
package com.example.config.model

import com.example.config.model.game.LiveMoreItemModel
import java.io.Serializable

/**
 * Only callingStatus, callId and deviceId have no default, so every construction must pass them,
 * and callingStatus may be null. Among the optional properties, a null default means the value is
 * absent, while counters such as coins default to 0 and flags such as paidUser default to false.
 * Java serialization succeeds only if every nested object is Serializable at runtime, including
 * the List and Map implementations. With no declared serialVersionUID, the JVM derives one from
 * the class shape, so adding a property makes earlier serialized instances unreadable. Since
 * equals and hashCode cover every property, changing a var alters the hash.
 */
data class RoomStatusData(
    val callingStatus: String?,
    val callId: String,
    var payList: List<String>? = null,//支持的支付方式
    var payTypeMap: Map<String, String>? = null,// 支付类型和slogan的map
    var meetTabList: List<String>? = null,
    var liveStatusDesc: String? = null,
    var couponList: List<CouponModel>? = null, //获取各种优惠券
    var syncCoupon: Boolean? = null,
    var countryCode: String? = null,
    var sideBtnType: String? = null,
    var coins: Int? = 0, //余额
    var vipExpireTime: Long? = null,
    var paidUser: Boolean? = false,
    var showDuobao: Boolean? = null,
    var coinsPerMin: Int? = null,  // 本次通话每分钟的价格
    val deviceId: Int,
    val showFeedbackIcon: Boolean? = null,
    val extraPayInfo: ExtraPayInfo? = null,
    var bindPhoneCoins: Int? = 0, // 绑定手机号码获得的金币
    var showShareLink: Boolean? = false, //是否显示分享链接
    val refreshProduct: Boolean? = null,
    val cancelGiftMinCoins: Int = 0,
    val referrer: String? = null,
    val shareDesc: String? = null,
    val cancelGiftIntSeconds: Int? = null,
    val notifyUdid: String? = null,
    val rechargeCount: Int? = null,
    val clickPayType: String? = null,  // 点击充值的充值类型
    val invisibleBean: InvisibleBean? = null,// 是否以隐身状态在线
    val userInfoBean: RoomStatusUserInfo? = null,
    val showPostStatusBtn: Boolean? = null,
    var gameList: ArrayList<LiveMoreItemModel>? = null,
    var newCgShowCount: Int? = null,
    var showBackpackEntrance: Boolean? = null,
    var showNewcomerTaskDot: Boolean? = null,
    var installmentMap: ShowRechargeInstallment? = null,  //分期付款信息
    var canGetFreeCard: Boolean? = false, //今天是否可以领取免费卡片
    var getFreeCardNextTime: Long? = null,
    var smsRemindMaxCount: Int? = null,
    var smsRemindAvailableCount: Int? = null,
    var campaignId: String? = null,
    var officialAdminNotifyUdid: String? = null,  // 官方管理员的udid
    var adminNotifyMsgIndex: Long? = null,    // 官方管理员的聊天信息的最新时间
    var addAdminCoinsForUser: Int? = null, //官方管理员可以给用户加的金币
    var luckyNoticeBean: LuckyGiftList.LuckyNotice? = null, // luckyGift获奖信息
    var showLuckyGiftEnter: Boolean? = null, //用户是否有luckyGift礼物的权限
    var unlockNewCgTab: Boolean? = null,
    var subVipType: Int? = null,  // 体验VIP状态
    var vipStatusDesc: String? = null,
    var freeMatchTimes: Int? = 0, //福利match次数
    var freeMatchDays: Int? = 0, //福利match天数
    var freeMatchTimesPerDay: Int? = 0, //每天的福利match次数
    var ifShowMoreSecretData: Boolean? = null,
    var rechargeMoney: Double? = null, //用户充值的金额
    var minShowSecretDataMoney: Double? = null,
    var vipDiscountCoinMap: Map<String, Int>? = null,  // 各vip等级金币档的折扣
    var firstOpenAdsType: String? = null,
    var subVipLevelType: String? = null
) : Serializable
