package com.example.config.net.api

import com.example.config.model.BackPackBean
import com.example.config.model.CPRankListModel
import com.example.config.model.CardDetailGirlList
import com.example.config.model.ChatProducts
import com.example.config.model.CoinLog
import com.example.config.model.CoinResponse
import com.example.config.model.CommentModelData
import com.example.config.model.CommentModels
import com.example.config.model.CommonResponse
import com.example.config.model.CommonResponseT
import com.example.config.model.VideoCallBean
import com.example.config.model.ConfigModel
import com.example.config.model.DeleteAccountData
import com.example.config.model.DetailRequest
import com.example.config.model.GameStartResult
import com.example.config.model.GetAliTokenModel
import com.example.config.model.GiftHistoryModel
import com.example.config.model.GirlList
import com.example.config.model.HistoryListModel
import com.example.config.model.InvisibleBean
import com.example.config.model.LoginModel
import com.example.config.model.LuckyGiftHistoryList
import com.example.config.model.LuckyGiftPlay
import com.example.config.model.LuckyGiftRuleModel
import com.example.config.model.LuckyRankItem
import com.example.config.model.MelreFenModel
import com.example.config.model.MomentsModel
import com.example.config.model.MomentsModelList
import com.example.config.model.PartyInviteResult
import com.example.config.model.PayOrderModel
import com.example.config.model.PurchaseDataModel
import com.example.config.model.QuestionListMedel
import com.example.config.model.RankListModel
import com.example.config.model.RealUser
import com.example.config.model.RoomStatus
import com.example.config.model.RefreshResponse
import com.example.config.model.RelationList
import com.example.config.model.SMSStatus
import com.example.config.model.SendModel
import com.example.config.model.SignInDoneModel
import com.example.config.model.SignModel
import com.example.config.model.SubstepDetail
import com.example.config.model.TagData
import com.example.config.model.TaskListBean
import com.example.config.model.UserRequset
import com.example.config.model.VideoListModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.live.MatchUserRespModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.JoinPartyResult
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.LiveRecommend
import com.example.config.model.liveroom.LiveUserList
import com.example.config.model.liveroom.TryConnResult
import com.example.config.model.square.SquareNotificationList
import com.example.config.model.translate.TranslateModel
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app server's endpoints, relative to ApiManager's base URL. Reads are GET with query
 * parameters, writes are form POSTs (or a JSON body where the caller builds one).
 */
interface Api {

    companion object constants {
        /** Relative, so translation goes to the app server like every other call. */
        const val translateUrl = "v1/translate"
        const val apiKey = ""
    }

    // ---- account, login, config
    @FormUrlEncoded
    @POST("v1/user/login")
    fun loginOrRegister(@Field("userName") userName: String, @Field("password") password: String, @Field("oriUdid") oriUdid: String, @Field("isWhatsapp") isWhatsapp: Boolean): Single<LoginModel>

    @FormUrlEncoded
    @POST("v1/user/googleLogin")
    fun googleLogin(@Field("uid") uid: String, @Field("nickname") nickname: String, @Field("avatar") avatar: String): Observable<CommonResponseT<LoginModel>>

    @FormUrlEncoded
    @POST("v1/user/facebookLogin")
    fun facebookLogin(@Field("uid") uid: String, @Field("nickname") nickname: String, @Field("avatar") avatar: String): Observable<CommonResponseT<LoginModel>>

    @FormUrlEncoded
    @POST("v1/user/insLogin")
    fun insLogin(@Field("uid") uid: String, @Field("nickname") nickname: String, @Field("avatar") avatar: String): Observable<CommonResponseT<LoginModel>>

    @FormUrlEncoded
    @POST("v1/user/emailLogin")
    fun setLogin(@Field("email") email: String, @Field("password") password: String): Observable<CommonResponseT<LoginModel>>

    @FormUrlEncoded
    @POST("v1/user/emailRegister")
    fun setRegister(@Field("email") email: String, @Field("password") password: String): Observable<CommonResponseT<LoginModel>>

    @FormUrlEncoded
    @POST("v1/user/emailCode")
    fun getRequestCode(@Field("email") email: String, @Field("scene") scene: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/emailVerify")
    fun getVerifyCode(@Field("email") email: String, @Field("code") code: String, @Field("scene") scene: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/postInit")
    fun postInit(@Field("deviceId") deviceId: String, @Field("platformId") platformId: Int, @Field("language") language: Int, @Field("nickname") nickname: String, @Field("avatar") avatar: String, @Field("gender") gender: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/profile")
    fun setProfile(@Field("avatar") avatar: String?, @Field("nickname") nickname: String?, @Field("gender") gender: String?, @Field("extra") extra: String?): Observable<CommonResponse>

    @GET("v1/user/profile")
    fun getProfile(): Observable<UserRequset>

    @GET("v1/user/detail")
    fun userDetail(@Query("userId") userId: String): Observable<RealUser>

    @FormUrlEncoded
    @POST("v1/user/detectAvatar")
    fun detectAvatar(@Field("url") url: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/audit")
    fun uploadAuditInfo(@Field("imgUrl") imgUrl: String, @Field("videoUrl") videoUrl: String, @Field("country") country: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/invisible")
    fun invisible(@Field("invisible") invisible: Boolean): Observable<CommonResponseT<InvisibleBean>>

    @FormUrlEncoded
    @POST("v1/user/sms")
    fun setSms(@Field("status") status: String): Observable<CommonResponse>

    @GET("v1/user/sms")
    fun getConfigInfo(): Observable<SMSStatus>

    @FormUrlEncoded
    @POST("v1/user/phone")
    fun addPhone(@Field("phone") phone: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/user/pushToken")
    fun refreshToken(@Field("token") token: String, @Field("deviceId") deviceId: String): Observable<CommonResponse>

    @GET("v1/user/accountDelete")
    fun getAccountDelete(): Observable<CommonResponseT<DeleteAccountData?>>

    @POST("v1/user/accountDelete")
    fun setAccountDelete(): Observable<CommonResponseT<String>>

    @POST("v1/user/accountDeleteCancel")
    fun cancelAccountDelete(): Observable<CommonResponse>

    @GET("v1/config")
    fun fetchConfig(): Observable<ConfigModel>

    @GET("v1/config/areas")
    fun getAreaList(): Observable<List<String>>

    @GET("v1/config/tags")
    fun showTagList(): Observable<TagData>

    @FormUrlEncoded
    @POST("v1/log/error")
    fun reportError(@Field("udid") udid: String, @Field("type") type: String, @Field("uri") uri: String, @Field("desc") desc: String, @Field("msg") msg: String): Observable<CommonResponse>

    @GET("v1/upload/token")
    fun queryAliToken(): Observable<GetAliTokenModel>

    @GET
    fun requestUrl(@Url url: String): Observable<ResponseBody>

    @GET
    fun getInsDetail(@Url url: String): Observable<DetailRequest>

    @GET
    fun translate(@Url url: String, @Query("q") text: String, @Query("key") key: String, @Query("target") target: String): Observable<TranslateModel>

    @FormUrlEncoded
    @POST("v1/media/refresh")
    fun refreshPlayUrl(@Field("deviceId") deviceId: String, @Field("url") url: String): Observable<RefreshResponse>

    // ---- hosts, lists, relations
    @GET("v1/girl/recommend")
    fun loadRecGirlList(@Query("type") type: String, @Query("deviceId") deviceId: String, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("area") area: String, @Query("tagCommon") tagCommon: String): Observable<GirlList>

    @GET("v1/girl/hot")
    fun loadMelreFenList(): Observable<GirlList>

    @GET("v1/girl/list")
    fun fetchGirls(@Query("sort") sort: Int, @Query("count") count: Int, @Query("source") source: String): Observable<GirlList>

    @GET("v1/girl/cardDetail")
    fun getCardDetailGirlList(@Query("id") id: Int, @Query("cardType") cardType: String, @Query("page") page: Int, @Query("size") size: Int): Observable<CardDetailGirlList>

    @GET("v1/girl/afterRating")
    fun getRecommendGirlAfterRating(@Query("uid") uid: String, @Query("stars") stars: Int): Observable<GirlList>

    @GET("v1/girl/videoCallRec")
    fun videoCallRecList(@Query("udid") udid: String): Observable<GirlList>

    @GET("v1/girl/liveEndRec")
    fun loadLiveEndRecList(@Query("offset") offset: Int, @Query("size") size: Int): Observable<GirlList>

    @GET("v1/girl/info")
    fun chatGirlInfo(@Query("girlUdid") girlUdid: String, @Query("offset") offset: Int, @Query("refresh") refresh: Boolean): Observable<VideoListModel>

    @GET("v1/girl/videos")
    fun fetchVideoList(@Query("sort") sort: Int, @Query("count") count: Int, @Query("authorId") authorId: String, @Query("videoId") videoId: String, @Query("isHotVideo") isHotVideo: Boolean): Observable<VideoListModel>

    @FormUrlEncoded
    @POST("v1/girl/pushUdids")
    fun pushGirlUdids(@Field("udids") udids: String): Observable<CommonResponseT<MelreFenModel>>

    @FormUrlEncoded
    @POST("v1/relation/like")
    fun likeGirl(@Field("authorId") authorId: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/relation/dislike")
    fun dislikeGirl(@Field("authorId") authorId: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/relation/remove")
    fun removeRelationById(@Field("authorId") authorId: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/relation/swipe")
    fun swipeResult(@Field("girlId") girlId: String, @Field("action") action: String): Observable<CommonResponse>

    @GET("v1/relation/iLike")
    fun getILike(@Query("offset") offset: Int, @Query("size") size: Int): Observable<GirlList>

    @GET("v1/relation/likeMe")
    fun getLikeMe(): Observable<GirlList>

    @GET("v1/relation/list")
    fun getRelationList(@Query("page") page: Int, @Query("size") size: Int, @Query("notify") notify: Int): Observable<RelationList>

    @FormUrlEncoded
    @POST("v1/relation/block")
    fun block(@Field("authorId") authorId: String, @Field("authorType") authorType: String, @Field("action") action: String): Observable<CommonResponse>

    @GET("v1/relation/blocklist")
    fun getBlocklist(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Observable<GirlList>

    @FormUrlEncoded
    @POST("v1/report/author")
    fun reportAuthor(@Field("authorId") authorId: String, @Field("reason") reason: String, @Field("detail") detail: String?, @Field("scene") scene: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/report/call")
    fun reportCall(@Field("authorId") authorId: String, @Field("reason") reason: String, @Field("contentType") contentType: String, @Field("contentId") contentId: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/report/feedback")
    fun report(@Field("answer1") answer1: String, @Field("question") question: String, @Field("answer2") answer2: String, @Field("contact") contact: String): Observable<CommonResponse>

    @GET("v1/report/questions")
    fun getQuestionList(@Query("deviceId") deviceId: String): Observable<QuestionListMedel>

    @FormUrlEncoded
    @POST("v1/girl/operate")
    fun operate(@Field("girlUdid") girlUdid: String, @Field("message") message: String, @Field("forceEnd") forceEnd: Boolean, @Field("coins") coins: Int, @Field("minutes") minutes: Int): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/command/submit")
    fun submitAction(@Field("targetId") targetId: String, @Field("content") content: String, @Field("source") source: String): Observable<CommonResponse>

    @GET("v1/whatsapp")
    fun getWhatsapp(@Query("authorId") authorId: String): Observable<WhatsAppResponse>

    @FormUrlEncoded
    @POST("v1/girl/unlock")
    fun unlockGirl(@Field("deviceId") deviceId: String, @Field("authorId") authorId: String): Observable<CommonResponse>

    // ---- messages
    @FormUrlEncoded
    @POST("v1/msg/send")
    fun sendMsg(@Field("deviceId") deviceId: String, @Field("authorId") authorId: String, @Field("type") type: String, @Field("content") content: String, @Field("replyMsgId") replyMsgId: String, @Field("replyMsgStr") replyMsgStr: String, @Field("feedbackNodeId") feedbackNodeId: String): Observable<SendModel>

    @FormUrlEncoded
    @POST("v1/msg/sendFromCall")
    fun sendMsgFromVideoCall(@Field("deviceId") deviceId: String, @Field("authorId") authorId: String, @Field("type") type: String, @Field("content") content: String, @Field("isAuto") isAuto: Boolean, @Field("sourceChannel") sourceChannel: String): Observable<SendModel>

    @GET("v1/msg/latest")
    fun getLatestMsg(@Query("start") start: Int, @Query("count") count: Int, @Query("chatId") chatId: Int, @Query("msgId") msgId: Long, @Query("anotherId") anotherId: String): Observable<HistoryListModel>

    /** The conversation list (one row per chat, newest message first), paged by start/count. */
    @GET("v1/msg/list")
    fun getMsgList(@Query("start") start: Int, @Query("count") count: Int, @Query("type") type: Int): Observable<com.example.config.model.MsgList>

    @FormUrlEncoded
    @POST("v1/msg/deleteChat")
    fun deleteChat(@Field("chatId") chatId: Int, @Field("anotherId") anotherId: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/msg/cancelGift")
    fun cancelGift(@Field("msgId") msgId: String, @Field("authorId") authorId: String, @Field("giftName") giftName: String, @Field("chatId") chatId: String): Observable<CommonResponse>

    // ---- coins, products, payment
    @FormUrlEncoded
    @POST("v1/coin/update")
    fun addTimesByRate(@Field("deviceId") deviceId: String, @Field("num") num: Int, @Field("coins") coins: Int, @Field("action") action: String, @Field("orderId") orderId: String, @Field("type") type: String, @Field("chatProductId") chatProductId: String): Observable<CoinResponse>

    @FormUrlEncoded
    @POST("v1/coin/update")
    fun updateNum(@Field("deviceId") deviceId: String, @Field("num") num: Int, @Field("coins") coins: Int, @Field("action") action: String, @Field("orderId") orderId: String, @Field("type") type: String): Observable<CoinResponse>

    @FormUrlEncoded
    @POST("v1/coin/update")
    fun updateNumWithAuthorId(@Field("deviceId") deviceId: String, @Field("num") num: Int, @Field("coins") coins: Int, @Field("action") action: String, @Field("orderId") orderId: String, @Field("type") type: String, @Field("authorId") authorId: String): Observable<CoinResponse>

    @FormUrlEncoded
    @POST("v1/coin/update")
    fun updateNumWithAuthorIdInLive(@Field("deviceId") deviceId: String, @Field("num") num: Int, @Field("coins") coins: Int, @Field("action") action: String, @Field("orderId") orderId: String, @Field("type") type: String, @Field("reason") reason: String, @Field("authorId") authorId: String, @Field("orderNum") orderNum: String, @Field("callId") callId: String): Observable<CoinResponse>

    @FormUrlEncoded
    @POST("v1/coin/update")
    fun updateNumWithChatId(@Field("deviceId") deviceId: String, @Field("num") num: Int, @Field("coins") coins: Int, @Field("action") action: String, @Field("orderId") orderId: String, @Field("type") type: String, @Field("localMsgId") localMsgId: Int, @Field("authorId") authorId: String, @Field("msgTime") msgTime: Long): Observable<CoinResponse>

    @GET("v1/coin/log")
    fun coinLog(@Query("deviceId") deviceId: String, @Query("offset") offset: Int, @Query("size") size: Int): Observable<CoinLog>

    @FormUrlEncoded
    @POST("v1/coin/free")
    fun getFreeCoins(@Field("phone") phone: String, @Field("code") code: String): Single<CommonResponse>

    @FormUrlEncoded
    @POST("v1/coin/freeCode")
    fun requestCode(@Field("phone") phone: String): Single<CommonResponse>

    @POST("v1/coin/backFree")
    fun getBackFreeCoins(): Observable<CommonResponse>

    @GET("v1/product/special")
    fun addSpecial(@Query("deviceId") deviceId: String, @Query("isSwipe") isSwipe: Boolean): Observable<ChatProducts>

    @GET("v1/product/list")
    fun refreshProducts(): Observable<ChatProducts>

    @GET("v1/product/installment")
    fun installmentDetail(@Query("entrance") entrance: Int): Observable<CommonResponseT<SubstepDetail>>

    @FormUrlEncoded
    @POST("v1/product/installment/claim")
    fun claimInstallment(@Field("productId") productId: Int, @Field("days") days: Int): Observable<CoinResponse>

    @FormUrlEncoded
    @POST("v1/pay/purchase")
    fun purchase(@Field("deviceId") deviceId: String, @Field("content") content: String, @Field("sign") sign: String, @Field("orderId") orderId: String, @Field("skuId") skuId: String, @Field("chatId") chatId: String, @Field("type") type: String, @Field("isWhatsapp") isWhatsapp: Boolean, @Field("goodsId") goodsId: String, @Field("goodsShowPrice") goodsShowPrice: String, @Field("goodsShowPriceCurrencyCode") currencyCode: String): Observable<CommonResponseT<PurchaseDataModel>>

    @FormUrlEncoded
    @POST("v1/pay/purchase")
    fun purchaseWithAuthorId(@Field("deviceId") deviceId: String, @Field("content") content: String, @Field("sign") sign: String, @Field("orderId") orderId: String, @Field("skuId") skuId: String, @Field("chatId") chatId: String, @Field("type") type: String, @Field("authorId") authorId: String, @Field("isWhatsapp") isWhatsapp: Boolean, @Field("goodsId") goodsId: String, @Field("goodsShowPrice") goodsShowPrice: String, @Field("goodsShowPriceCurrencyCode") currencyCode: String): Observable<CommonResponseT<PurchaseDataModel>>

    @FormUrlEncoded
    @POST("v1/pay/order")
    fun payOrder(@FieldMap map: Map<String, String>): Observable<CommonResponseT<PayOrderModel>>

    @FormUrlEncoded
    @POST("v1/pay/report")
    fun reportPay(@Field("payType") payType: String, @Field("chatProductId") chatProductId: String, @Field("authorId") authorId: String): Observable<CommonResponse>

    // ---- calls, match, rating
    @GET("v1/match/user")
    fun matchUser(@Query("gender") gender: String, @Query("area") area: String): Observable<MatchUserRespModel>

    @FormUrlEncoded
    @POST("v1/call/start")
    fun playStart(@Field("girlId") girlId: String, @Field("callType") callType: String, @Field("extra") extra: Int?): Observable<CommonResponseT<VideoCallBean.RoomInfo>>

    @FormUrlEncoded
    @POST("v1/call/stop")
    fun stopVideoCall(@Field("anotherId") anotherId: String, @Field("callId") callId: String, @Field("videoCallType") videoCallType: String, @Field("page") page: String, @Field("duration") duration: Int): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/call/rate")
    fun rateAuthor(@Field("girlId") girlId: String, @Field("rating") rating: String, @Field("action") action: String, @Field("comment") comment: String?, @Field("videoCallType") videoCallType: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/match/rate")
    fun girlRate(@Field("girlId") girlId: String, @Field("rate") rate: Int, @Field("matchId") matchId: String, @Field("source") source: String): Observable<CommonResponse>

    @GET("v1/call/history")
    fun getCallHistory(@Query("offset") offset: Int, @Query("size") size: Int): Observable<GirlList>

    // ---- gifts, lucky gifts, lottery, backpack
    @GET("v1/gift/history")
    fun loadGirlGiftList(@Query("roomId") roomId: String, @Query("page") page: Int, @Query("size") size: Int): Observable<GiftHistoryModel>

    @FormUrlEncoded
    @POST("v1/lucky/play")
    fun getLuckyGiftPlay(@Field("giftId") giftId: Int, @Field("num") num: Int, @Field("authorId") authorId: String): Observable<LuckyGiftPlay>

    @FormUrlEncoded
    @POST("v1/lucky/play")
    fun launchLuckyPlay(@Field("giftId") giftId: Int, @Field("num") num: Int, @Field("authorId") authorId: String): Observable<LuckyGiftPlay>

    @FormUrlEncoded
    @POST("v1/lucky/play")
    fun playLuckyGift(@Field("giftId") giftId: Int, @Field("num") num: Int, @Field("authorId") authorId: String, @Field("roomId") roomId: String, @Field("roomType") roomType: String): Observable<LuckyGiftPlay>

    @GET("v1/lucky/rule")
    fun getLuckyGiftRule(): Observable<LuckyGiftRuleModel>

    @GET("v1/lucky/history")
    fun getOrderHistory(@Query("offset") offset: Int, @Query("size") size: Int): Observable<LuckyGiftHistoryList>

    @GET("v1/lucky/rank")
    fun getPrayRank(@Query("type") type: String, @Query("time") time: String): Observable<LuckyRankItem>

    @FormUrlEncoded
    @POST("v1/lottery/start")
    fun lotteryStart(@Field("gameId") gameId: String, @Field("callId") callId: String): Observable<CommonResponseT<GameStartResult>>

    @FormUrlEncoded
    @POST("v1/lottery/choose")
    fun lotteryChooseResult(@Field("authorId") authorId: String, @Field("lotteryId") lotteryId: Long, @Field("action") action: String, @Field("callId") callId: String, @Field("giftId") giftId: String, @Field("option") option: String): Observable<CommonResponse>

    @get:GET("v1/backpack/history")
    val historyBackpack: Observable<BackPackBean>

    @get:GET("v1/backpack/mine")
    val myBackpack: Observable<BackPackBean>

    // ---- ranks
    @GET("v1/rank/list")
    fun getRankList(@Query("tabType") tabType: String, @Query("rankType") rankType: String): Observable<RankListModel>

    @GET("v1/rank/cp")
    fun getCPRankList(@Query("tabType") tabType: String, @Query("rankType") rankType: String): Observable<CPRankListModel>

    @GET("v1/rank/girlReceived")
    fun getGirlReceived(@Query("girlUdid") girlUdid: String, @Query("type") type: String): Observable<RankListModel>

    // ---- sign-in, tasks
    @GET("v1/sign/list")
    fun getSignList(@Query("ifRFM") ifRFM: Boolean): Observable<SignModel>

    @FormUrlEncoded
    @POST("v1/sign/do")
    fun doSign(@Field("ifRFM") ifRFM: Boolean): Observable<SignInDoneModel>

    @get:GET("v1/task/sevenDays")
    val taskList: Observable<TaskListBean>

    @FormUrlEncoded
    @POST("v1/task/sevenDaysReward")
    fun getSevenDaysReward(@Field("taskName") taskName: String, @Field("effectDay") effectDay: Int): Observable<CommonResponse>

    // ---- moments
    @GET("v1/moment/list")
    fun getMoments(@Query("type") type: String, @Query("offset") offset: Int, @Query("size") size: Int): Observable<MomentsModel>

    @GET("v1/moment/user")
    fun getMyMoments(@Query("deviceId") deviceId: String, @Query("userUdid") userUdid: String, @Query("offset") offset: Int, @Query("size") size: Int): Observable<MomentsModel>

    @GET("v1/moment/detail")
    fun getSquareDetail(@Query("id") id: String): Observable<CommonResponseT<MomentsModelList>>

    @GET("v1/moment/comments")
    fun getComments(@Query("id") id: String, @Query("rootParentId") rootParentId: String, @Query("offset") offset: Int, @Query("size") size: Int): Observable<CommentModels>

    @GET("v1/moment/notifications")
    fun getMomentNotificationMessages(@Query("offset") offset: Int, @Query("size") size: Int): Observable<SquareNotificationList>

    @POST("v1/moment/add")
    fun momentAdd(@Body body: RequestBody): Observable<CommonResponse>

    @POST("v1/moment/comment")
    fun commentAdd(@Body body: RequestBody): Observable<CommonResponseT<CommentModelData>>

    @FormUrlEncoded
    @POST("v1/moment/delete")
    fun squareDel(@Field("id") id: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/moment/report")
    fun squareReport(@Field("id") id: String, @Field("reason") reason: String, @Field("detail") detail: String?, @Field("scene") scene: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/moment/commentReport")
    fun commentReport(@Field("id") id: String, @Field("reason") reason: String, @Field("detail") detail: String?, @Field("scene") scene: String): Observable<CommonResponse>

    // ---- live rooms and parties
    @GET("v1/live/living")
    fun livingList(@Query("offset") offset: Int, @Query("size") size: Int): Observable<LiveRecommend>

    @FormUrlEncoded
    @POST("v1/live/enter")
    fun enterLive(@Field("streamId") streamId: String): Observable<CommonResponseT<EnterLive>>

    @FormUrlEncoded
    @POST("v1/live/leave")
    fun leaveLive(@Field("streamId") streamId: String): Observable<CommonResponseT<Any>>

    @FormUrlEncoded
    @POST("v1/live/multEnter")
    fun enterMultLive(@Field("liveId") liveId: Int): Observable<CommonResponseT<EnterLive>>

    @FormUrlEncoded
    @POST("v1/live/multLeave")
    fun leaveMultLive(@Field("liveId") liveId: Int): Observable<CommonResponseT<Any>>

    @GET("v1/live/users")
    fun liveUserList(@Query("roomId") roomId: String, @Query("offset") offset: Int, @Query("size") size: Int, @Query("showType") showType: String?): Observable<LiveUserList>

    @GET("v1/live/multUsers")
    fun multLiveUserList(@Query("roomId") roomId: String, @Query("offset") offset: Int, @Query("size") size: Int): Observable<LiveUserList>

    @FormUrlEncoded
    @POST("v1/live/msg")
    fun liveRoomSendMsg(@Field("type") type: String, @Field("content") content: String, @Field("user") user: String, @Field("payload") payload: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/live/multMsg")
    fun liveRoomSendMsgMult(@Field("liveId") liveId: Int, @Field("type") type: String, @Field("content") content: String, @Field("user") user: String, @Field("payload") payload: String): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("v1/live/gift")
    fun liveRoomSendGift(@Field("user") user: String, @Field("payload") payload: String, @Field("type") type: String, @Field("content") content: String): Observable<CommonResponseT<LiveMessage>>

    @FormUrlEncoded
    @POST("v1/live/multGift")
    fun liveRoomSendGiftMult(@Field("liveId") liveId: Int, @Field("to") to: String, @Field("user") user: String, @Field("payload") payload: String, @Field("type") type: String, @Field("content") content: String): Observable<CommonResponseT<LiveMessage>>

    @FormUrlEncoded
    @POST("v1/live/buyAdm")
    fun liveRoombuyAdm(@Field("user") user: String, @Field("payload") payload: String, @Field("type") type: String, @Field("content") content: String): Observable<CommonResponseT<LiveMessage>>

    @FormUrlEncoded
    @POST("v1/live/tryConn")
    fun tryConn(@Field("udid") udid: String): Observable<CommonResponseT<TryConnResult>>

    @FormUrlEncoded
    @POST("v1/live/stopConn")
    fun stopLiveConn(@Field("udid") udid: String): Observable<CommonResponseT<Any>>

    @FormUrlEncoded
    @POST("v1/party/invite")
    fun partyInviteLive(@Field("hostId") hostId: String): Observable<PartyInviteResult>

    @FormUrlEncoded
    @POST("v1/party/up")
    fun upJoinLive(@Field("partyId") partyId: Int, @Field("index") index: Int): Observable<JoinPartyResult>

    @FormUrlEncoded
    @POST("v1/party/down")
    fun downJoinLive(@Field("partyId") partyId: Int, @Field("index") index: Int): Observable<CommonResponseT<Any>>

    @FormUrlEncoded
    @POST("v1/party/blur")
    fun partyBlur(@Field("partyId") partyId: Int, @Field("index") index: Int, @Field("action") action: String): Observable<CommonResponseT<Any>>

    /** The user's status (RoomStatus): pay channels, coupons, paid state, free matches. */
    @GET("v1/user/status")
    fun roomStatus(): Observable<RoomStatus>
}
