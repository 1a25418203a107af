package com.example.config.model

import com.example.config.model.gift.GiftModel

import java.io.Serializable

/**
 * Configuration snapshot; the inline comments give each field's meaning and unit. Because it
 * implements Serializable, every non-null object it references, including the lists and nested
 * models, must also be serializable, or writing it throws NotSerializableException. No
 * serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing or
 * retyping a property changes that value, and data saved before the change then fails to read back
 * with InvalidClassException. Java deserialization restores fields straight from the stream
 * without calling this constructor, so the defaults here (for example 3, 600, 30 or 3600) are not
 * applied that way. As a data class, equals and hashCode cover every constructor property,
 * including the var ones. Changing a var such as hasLogin or tk after the object is stored in a
 * hashed set or used as a map key leaves it unfindable there.
 */
data class ConfigData(
    val adMobSwitch: List<AdMobSwitch>,
    val availableNum: Int,//视频通话可用额度
    val newPullMsgIntervalSec: Int,//每隔N秒拉取新消息数
    val specialProductLimitSeconds: Long,//限时特价剩余时长（秒）
    val rateButtonBundleId: String,//给应用打分
    val terms: String,//隐私政策/用户协议
    val autoNextSeconds: Int,//自动下一个的时间
    val coinsWhenLogin: Int,//注册后获得金币数
    val fetchIntervals: Int,//拉取聊天列表时间间隔
    val rateUsAfterNHours: Long,//滑动N次评分页面消失后，若登录时间超过N小时则重新试着显示评分
    val rateUsAfterSlideNum: Int,//滑动次数
    val showStopConnectSeconds: Int,
    val chatGiftList: ArrayList<GiftModel>,//聊天界面礼物列表
    val chatLiveGiftList: ArrayList<GiftModel>,//直播间礼物列表
    val coinsList: String,//金币数列表信息
    val needUpdate: Boolean,//是否更新
    val redirection: RedirectModel, //跳转充值界面的信息
    val coinsGetIntervalHours: Int,//每次获取金币的间隔时间
    val girlOpenMomentsNum: Int,
    val girlsChangeCost: Int,
    val rateButtonShow: Boolean,//评分按钮是否展示
    val clickToProfileInShow: Boolean,//页面展示时是否跳转个人信息页面
    val getPermissionWhenInit: Boolean,//初始化时是否申请权限
    val maxLikeTimesPerDay: Int,//每天点赞次数
    val pullMsgInterval: String,//拉取环信消息间的时间间隔（单位秒）
    val vipExpireTime: Long,//vip到期时间戳 s
    var subVipType: Int? = null,//订阅会员类型
    val countForAd: Int,
    val pullMsgDetailInterval: Int,//拉取同一个用户的消息时间间隔
    val lockVideoMsgFreeSeconds: Int,//解锁视频免费时间（秒）
    val costConfig: CostConfig,//支出配置
    val videoCallChangeCost: Int,
    val videoCallWindowSeconds: Int,//视频通话-弹窗时间间隔（单位：秒）
    val appMessageShowSeconds: Int,//视频通话后，停留在通话页面的时间（单位：秒）
    val videoCallFreeSeconds: Int,//视频通话免费时长限制（单位：秒）
    val roomIdIntervalSec: Int,//视频通话roomID 更新时间间隔（单位：秒）
    val limitVideoPlaySeconds: Int,//视频播放的限制时间
    val zegoRoomId: String,//视频通话房间ID
    val chatGirlCallFreeSeconds: Int,
    val coinsPerVideoCall: Int,//命中优惠视频通话所需要的金币
    val chatProducts: ChatProducts,//优惠列表
    val countForSpecial: Int,//聊天后特惠弹窗
    val videoCallLimitSeconds: Int,//视频通话限制最大显示到分钟级别（单位：秒）
    val videoCallPullInterval: Int = 3,//视频通话时，拉取消息的间隔时间（秒）
    val indexTabList: List<String>,//首页导航栏展示内容
    val switchOn: Boolean,//按钮是否展示
    val showAppMsgWhenMatch: Boolean,//匹配后是否展示appMessage
    val showBuyButtonDesc: Boolean,//支付页面付费文案
    val payAlertWindowList: List<String>,//支付成功弹窗红点
    val girlAreaList: List<String>,//地区选择
    val matchTabList: List<String>,//匹配页面按钮集合
    val chatListWhenVideoCall: List<String>,//接视频时出现widget
    val closeCountForSpecial: Int,
    val videoChatFreeTimes: Int,
    val pullMatchInterval: Int,
    val messageLoadMinutes: Int,
    val pullCoinsUserMatchInterval: Int,
    val showAppMsgSeconds: Int,//划去停留时间达到N秒后，滑到下一个才弹appmessage
    val payButtonShowRedSwitch: Boolean,//购买弹窗按钮是否自带红包标签
    val ifSendFailed: Boolean,//评论真人流程是否发送失败
    val showTabList: ArrayList<String>,//首页tab配置
    val activeChatMsgList: List<String>,//主动聊天里面的模版数据
    val showPayZegoWindow: Boolean,//正在支付中弹窗
    val showPayZegoWindowCoins: Int = 600,//金币大于该值才弹窗
    val delayVideoCallCoinsSeconds: Int = 3,//主动视频通话延时时长
    val giftStartShowSec: Int = 30, //礼物出现时间
    val giftStartShowDesc: String,//礼物名称，encode后的
    val officialAccount: Girl,
    var chatRankListShowSwitch: Boolean? = null, //揭榜入口开关
    var callFailedDesc: String? = null,
    val femaleShowVerifySec: Int = 3600,
    val needVipOfVcHistory: Boolean = false,//是否会员才展示视频通话记录
    val showSignWindow: Boolean = false,//签到任务弹窗
    val showSignEntrance: Boolean = false,//签到任务入口
    var rankTabTypeList: List<String>? = null,//topTab列表
    var shenceHost: String? = null,//神策埋点host
    var allPrintShence: Boolean? = false,//false=只上报 TrackRequest.isReport==true 的项
    var tk: String? = null,//入口标识
    val showLoginBtn: Boolean? = null,//LoginBtn是否直接展示在最外层
    val lovePriviledgeList: Map<String, ArrayList<String>>? = null,//好友特权
    var rankTypeList: ArrayList<String>? = null,//排行榜接口参数rankType
    var hurryRechargeTips: String? = null,//催充提示
    var sensitiveWordList: ArrayList<String>? = null,//敏感词
    var managerDownloadUrl: String? = null,//下载链接
    var statusFeedPhotoDesc: String? = null,//相册反诈骗提示
    var lastLoginType: String? = null,//用于展示上次登录方式
    var hasLogin: Boolean? = null,//用于判断 是否app 覆盖安装后自动退出重新登陆
    var showLoginStartPage: Boolean? = null,//判断是否展示加密start 页
    var maxPriceShowLen: Int? = null,//最大的字符截取长度
    var adTimingSwitch: List<AdTimingSwitch>,//启动时发起广告
    var backpackRedTips: Boolean? = null,//背包卡券是否在最新记录有新东西
    var recentBackpackCardList: ArrayList<AllCardList>? = null,//最近几条卡券相关信息
    var rfmUserShowDailySign : Boolean? = null,//男性是否展示签到
    var guideProductPopIntervalSecs :Long,//top 引导价格弹窗展示的周期
    var feedbackDefaultMsg: String? = null, //默认的反应信息
    var sendFreeNeedGooglePayLimitCount :Int?,//送真金币所需的 GooglePay 次数限制
    var termList : ArrayList<String>?,// 法务概念：邀请注册协议条款列表
    var vipTermList: ArrayList<String>?,// 法务概念：VIP协议条款列表
    var showNewcomerTask :Boolean,//是否展示新手任务
    var ifRfmSignEntrance :Boolean? = null,//工作台任务入口
    var printGirlCardShow :Boolean? = null,//男性活动会员卡片展示
    var vipPrivilegeList :List<VipPrivilegeBean>? = null,//不同等级 vip 特权
    var phoneModel : String,//用户手机型号
    var duringAppeal :Boolean? = null,//账号是否在申诉期内
    var gpSubscribeDetailUrl: String? = null,//GP订阅页跳转web链接
    var isDeletedAccountPeriod: Boolean = false,//账号是否处于删除期
    var accountDataDeleteFinished: Boolean = false, //账号数据是否已删除完成
    var underageQuit: Boolean? = null, //未成年弹窗只允许退出
    var feedbackNodeList: ArrayList<FeedbackNode>? = null // the feedback chat's question tree, root node flagged ifRootNode
) : Serializable
