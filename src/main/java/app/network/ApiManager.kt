/*
 * Wraps the app's server calls behind one singleton. Each method takes a request from the
 * Retrofit-built Api and runs it on the RxJava IO scheduler. It then either returns the Observable
 * for the caller to subscribe to, or subscribes itself with a fixed handler. The Api and its
 * OkHttp client are built when the object initialises and rebuilt by changeBaseUrl, and every
 * method reads api at call time. Several self-subscribing handlers act on a response only when its
 * code is 0: they update CommonConfig's local coin, VIP and order state and post string topics
 * such as UPDATE_TASK and UPDATE_VIP on RxBus for screens to refresh. Two small in-memory states
 * also live here: a pay-report throttle and a three-minute cache of installment detail.
 */
package app.network

import app.analytics.SensorsLogTracker
import app.constants.BlockActions
import app.constants.CacheKeys
import app.constants.VipDurationConstants
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.SchedulerHelper
import com.example.config.ToastUtil
import com.example.config.model.ChatProducts
import com.example.config.model.CoinLog
import com.example.config.model.CoinResponse
import com.example.config.model.CommentModelData
import com.example.config.model.CommonResponse
import com.example.config.model.CommonResponseT
import com.example.config.model.VideoCallBean
import com.example.config.model.ConfigModel
import com.example.config.model.ConsumeLogModel
import com.example.config.model.GiftHistoryModel
import com.example.config.model.GirlList
import com.example.config.model.HistoryListModel
import com.example.config.model.LoginModel
import com.example.config.model.PayOrderModel
import com.example.config.model.PurchaseDataModel
import com.example.config.model.RankListModel
import com.example.config.model.RelationList
import com.example.config.model.SendModel
import com.example.config.model.SignInDoneModel
import com.example.config.model.SignModel
import com.example.config.model.SkuModel
import com.example.config.model.RoomStatus
import com.example.config.model.SubstepDetail
import com.example.config.model.TagData
import com.example.config.model.VideoListModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.live.MatchUserRespModel
import com.example.config.model.square.SquareSendBean
import com.example.config.model.square.SquareSendComment
import com.example.config.net.api.Api
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * As a Kotlin object it has a single instance, initialised on first access, and its init block
 * assigns api before any method can run.
 */
object ApiManager {
    /**
     * Readable from outside but replaced only by changeBaseUrl, which puts a new instance into the
     * new client; a reference read earlier keeps pointing at the instance in the old client.
     */
    var interceptor = ApiRequestInterceptor()
        private set

    //全局的管理请求
    val disposables by lazy {
        // Created on first access, which may be the first call to clearDisposables.
        CompositeDisposable()
    }

    /**
     * Every method reads this field at call time, so after changeBaseUrl new requests go to the
     * new server while requests already subscribed finish on the old client.
     */
    var api: Api
        private set

    /**
     * Applied separately to connect, write and read, so a request fails once any one phase passes
     * 5000 ms; no overall call timeout is set, so a slow but steady response can take longer in
     * total.
     */
    private const val TIMEOUT_MILLIS = 5000L
    // The system property "app.api.baseUrl" points the app at another server (the local stub server).
    val baseUrl = System.getProperty("app.api.baseUrl") ?: "https://api.chatapp.example"
    /**
     * Used instead of baseUrl, system property included, whenever CacheKeys.isTestEnv() is true at
     * initialisation.
     */
    val testBaseUrl = "http://test.chatapp.example"

    /**
     * Runs once, so the test-environment check is read only here; switching environments later
     * takes changeBaseUrl. Retrofit consults converter factories in the order added, Gson first.
     */
    init {
        api = Retrofit.Builder().baseUrl(
            if (CacheKeys.isTestEnv()) {
                testBaseUrl
            } else {
                baseUrl
            }
        )
            .client(
                OkHttpClient.Builder().addInterceptor(interceptor)
                    .eventListenerFactory(NetworkMonitor.factory())
                    .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .addConverterFactory(ResponseConverterFactory()).addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            ).build().create(Api::class.java)
    }

    // 运行时切换 baseUrl, 重新创建拦截器和 api
    fun changeBaseUrl(url: String) {
        // The new interceptor belongs only to the new client built below; requests already in
        // flight keep the old client and its interceptor.
        interceptor = ApiRequestInterceptor()
        // Retrofit throws IllegalArgumentException for a URL it cannot parse or whose path does
        // not end in a slash; api then keeps its old value.
        api = Retrofit.Builder().baseUrl(url)
            .client(
                OkHttpClient.Builder().addInterceptor(interceptor)
                    .eventListenerFactory(NetworkMonitor.factory())
                    .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .addConverterFactory(ResponseConverterFactory()).addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            ).build().create(Api::class.java)
    }

    /**
     * Several of these helpers share a log slot: URL6 serves both recommended-girl and hot-girl
     * errors, URL7 serves match and spin, and URL5 serves video-call and send-message errors.
     */
    private fun logMatchUserError(e: Throwable) {
        // Match-user errors get their own slot, unlike the shared slots described above.
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL10, e)
    }

    private fun logRecGirlsError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL6, e)
    }

    private fun logMatchGirlsError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL7, e)
    }

    private fun logHotGirlsError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL6, e)
    }

    private fun logChatVideoError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL8, e)
    }

    private fun logVideoListError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL9, e)
    }

    private fun logSpinGirlsError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL7, e)
    }

    private fun logVideoCallError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL5, e)
    }

    private fun logLatestMessagesError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL4, e)
    }

    private fun logSendMessageError(e: Throwable) {
        CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL5, e)
    }

    fun login(
        user_name: String,
        password: String,
        oriUdid: String,
        isWhatsapp: Boolean,
        callback: CallbackSingleObserver<LoginModel>,
    ) {
        // subscribeOn picks the thread for the request wherever it sits in the chain, so this
        // order behaves like the others: the request runs on IO and the result arrives on the main
        // thread.
        api.loginOrRegister(user_name, password, oriUdid, isWhatsapp)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(callback)
    }

    fun fetchConfig(observer: Observer<ConfigModel>) {
        api.fetchConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


    // 上报错误日志
    fun reportError(type: String, uri: String?, udid: String, desc: String, msg: String) {
        // With reporting off, nothing is built or sent.
        if (!CommonConfig.getInstance().isReportErrorEnabled()) {
            return
        }
        // "" + uri turns a null uri into the text "null", so a report with no uri sends "null".
        // Both callbacks are empty and results stay on the IO thread, so the report is
        // fire-and-forget and a failure is dropped without notice.
        api.reportError(udid, type, "" + uri, desc, msg)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({ response: CommonResponse? ->

            }) { throwable: Throwable? ->

            }
    }

    fun reportErrorWithId(type: String, id: Long?, udid: String, desc: String, msg: String) {
        if (!CommonConfig.getInstance().isReportErrorEnabled()) {
            return
        }
        // Same as reportError, with the id as text: 42 becomes "42" and a null id becomes "null".
        api.reportError(udid, type, "" + id, desc, msg).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({ response: CommonResponse? ->

            }) { throwable: Throwable? ->

            }
    }

    fun fetchAreaList(observer: Observer<List<String>>) {
        api.getAreaList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Returned unsubscribed: the request is sent only when the caller subscribes, and each new
     * subscription sends it again.
     */
    fun fetchSignList(ifRFM: Boolean): Observable<SignModel> {
        return api.getSignList(ifRFM).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchRecGirls(type: String, pageIndex: Int, pageSize: Int, area: String, tagCommon: String, observer: Observer<GirlList>) {
        // doOnError sits after subscribeOn and before observeOn, so the log runs on the IO thread
        // before the error reaches observer on the main thread.
        api.loadRecGirlList(type, DeviceId.deviceId, pageIndex, pageSize, area, tagCommon)
            .subscribeOn(Schedulers.io()).doOnError { e: Throwable -> logRecGirlsError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun matchUser(gender: String, chosenArea: String): Observable<MatchUserRespModel> {
        // Nothing is sent or logged until the caller subscribes; errors are logged to the
        // match-user slot and then passed on to the caller.
        return api.matchUser(gender, chosenArea).subscribeOn(Schedulers.io())
            .doOnError { e: Throwable -> logMatchUserError(e) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchHotGirls(observer: Observer<GirlList>) {
        api.loadMelreFenList().subscribeOn(Schedulers.io()).doOnError { e: Throwable -> logHotGirlsError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchMatchGirls(sort: Int, observer: Observer<GirlList>) {
        // Match always asks for 4 girls under the "match" channel; fetchSpinGirls below passes the
        // caller's count and "spin".
        api.fetchGirls(sort, 4, "match").subscribeOn(Schedulers.io())
            .doOnError { e: Throwable -> logMatchGirlsError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchSpinGirls(sort: Int, count: Int, observer: Observer<GirlList>) {
        api.fetchGirls(sort, count, "spin").subscribeOn(Schedulers.io())
            .doOnError { e: Throwable -> logSpinGirlsError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }


    /** Settles a call with the server; its new balance is then loaded, as at start, and [settled] runs. */
    fun stopVideoCall(anotherId: String, callId: String, videoCallType: String, page: String, duration: Int, settled: () -> Unit = {}) {
        // The response body is not checked: any response, whatever its code, starts the balance
        // refresh. A request error is swallowed, so settled never runs then.
        api.stopVideoCall(anotherId, callId, videoCallType, page, duration).compose(
            SchedulerHelper.ioToMainTransformer()
        ).subscribe({ o ->
            // The balance the app shows and checks is the server's.
            CommonConfig.getInstance().refreshRoomStatus(settled)
        }, { throwable ->

        })
    }

    fun sendMessage(content: String, type: String, authorId: String, replyMsgId: String, replyMsgStr: String, feedbackNodeId: String = ""): Observable<SendModel> {
        // doOnNext and doOnError sit before subscribeOn, so both run on the IO thread. The RxBus
        // post therefore happens off the main thread, only for code 0, and before the caller's
        // onNext runs on the main thread.
        return api.sendMsg(DeviceId.deviceId, authorId, type, content, replyMsgId, replyMsgStr, feedbackNodeId).doOnNext { model: SendModel ->
            if (model.code == 0) {
                // 通知消息列表刷新该条消息
                RxBus.get().post("UPDATE_MSG_LIST_ITEM", model)
            }
        }.doOnError { e: Throwable -> logSendMessageError(e) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun sendVideoCallMessage(
        content: String,
        type: String,
        authorId: String,
        isAuto: Boolean,
        sourceChannel: String = ""
    ): Observable<SendModel> {
        // Unlike sendMessage, no RxBus post follows a successful send; errors go to the log slot
        // shared with send-message errors.
        return api.sendMsgFromVideoCall(DeviceId.deviceId, authorId, type, content, isAuto, sourceChannel).doOnError { e: Throwable -> logVideoCallError(e) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun addChatTimes(diamondsNum: Int, orderId: String, type: String, chatProductId: String) {

        // The local balance is sent as it stands and is not changed here. retry(5) resubscribes up
        // to five times on error, so the request can be sent up to six times; after the last
        // failure the error reaches the empty onError.
        api.addTimesByRate(
            DeviceId.deviceId,
            diamondsNum,
            CommonConfig.getInstance().getCoins(),
            "increase",
            orderId,
            type,
            chatProductId
        ).retry(5).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CoinResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CoinResponse) {
                    // UPDATE_TASK carries the balance as text, read after the call and still the
                    // value that was sent; a "rate" type also posts SHOW_SUCCESS.
                    if (t.code == 0) {
                        RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                        if (type == "rate") {
                            RxBus.get().post("SHOW_SUCCESS", "s")
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }
            })

    }

    fun purchaseProduct(content: String, sign: String, orderId: String, chatId: String, type: String, model: SkuModel?, action: (Boolean, PurchaseDataModel?) -> Unit, isWhatsapp: Boolean, goodsId: String, goodsShowPrice: String, goodsShowPriceCurrencyCode: String) {
        // A null model sends an empty product id. A failed request goes to RetryWithDelay(360,
        // 10000) in retryWhen; an error that gets past it lands in the empty onError, and action
        // is never called.
        api.purchase(DeviceId.deviceId, content, sign, orderId, if (model != null) model.id.toString() else "", chatId, type, isWhatsapp, goodsId, goodsShowPrice, goodsShowPriceCurrencyCode).retryWhen(RetryWithDelay(360, 10000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonResponseT<PurchaseDataModel>> {
                override fun onComplete() {
                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CommonResponseT<PurchaseDataModel>) {
                    // Only code 0 counts as success; any other code calls action(false, null). The
                    // success steps run in this order: order count, low-balance check, action,
                    // analytics report, local coins or VIP, server refresh, then SHOW_SUCCESS.
                    if (t.code == 0) {
                        // 统计订单数
                        t.data?.orderNum?.toInt()?.apply {
                            CommonConfig.getInstance().setOrderNum(this)
                            if (this == 1) {
                                // 第一笔订单
                                CommonConfig.getInstance().setHasPaid(true)
                                CommonConfig.getInstance().notifyPaid()
                            }
                        }
                        // Compared before this purchase's coins are added, so it reads the old
                        // balance: 50 coins before buying 100 still posts RECOMMEND_REFRESH_ITEM.
                        if (CommonConfig.getInstance().getCoins() < 80) {
                            RxBus.get().post("RECOMMEND_REFRESH_ITEM", "")
                        }
                        // action runs before the local coin and VIP updates below, so a caller
                        // reading CommonConfig inside it still sees the old values.
                        action.invoke(true, t.data)

                        FirebaseAnalyticsUtil.reportSkuStart(model, "callback_success")
                        // String?.equals gives false for a null type, so a null model takes the
                        // else branch. For a Coins product with num 100 on a balance of 20, the
                        // stored balance becomes 120.
                        if (model?.type.equals("Coins")) {

                            CommonConfig.getInstance().setCoins(
                                CommonConfig.getInstance().getCoins() + (model?.num ?: 0))

                            RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                        } else {
                            // Non-coin products may carry bonus coins; an extraCoins of 0 or null
                            // adds nothing.
                            if ((model?.extraCoins ?: 0) > 0) {
                                CommonConfig.getInstance().setCoins(
                                    CommonConfig.getInstance().getCoins() + (model?.extraCoins ?: 0))
                            }
                            t.data?.apply {
                                // isUpdate stays true only if both the expiry and the sub-VIP type
                                // match what is stored, and any difference posts UPDATE_VIP once.
                                // Example: a stored expiry of 1000 against a server expiry of 2000
                                // gives one post carrying 2000.
                                var isUpdate = true
                                if (CommonConfig.getInstance().getVipExpireTime() != t.data?.vipExpireTime) {
                                    isUpdate = false
                                }

                                if (CommonConfig.getInstance().getSubVipType() != t.data?.subVipType) {
                                    // A null server type falls back to
                                    // VipDurationConstants.defaultSubVipType().
                                    CommonConfig.getInstance().setSubVipType(t.data?.subVipType ?: VipDurationConstants.defaultSubVipType())
                                    isUpdate = false
                                }

                                // Always overwritten, so a null expiry from the server stores 0.
                                CommonConfig.getInstance().setVipExpireTime(
                                    t.data?.vipExpireTime ?: 0L)

                                if (!isUpdate) {
                                    RxBus.get().post("UPDATE_VIP", "${CommonConfig.getInstance().getVipExpireTime()}")
                                }

                                RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                            }
                        }
                        // The purchase changes what the server offers (a bought installment
                        // package is claimed, no longer sold): the config brings the new products,
                        // the status the server's balance and VIP tier.
                        CommonConfig.getInstance().refreshConfig()
                        CommonConfig.getInstance().refreshRoomStatus()
                        if (type == "rate") {
                            RxBus.get().post("SHOW_SUCCESS", "s")
                        }
                    } else {
                        // 购买失败后的回调
                        action.invoke(false, null)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })


    }

    fun purchaseProductWithAuthor(
        content: String,
        sign: String,
        orderId: String,
        chatId: String,
        type: String,
        model: SkuModel?,
        authorId: String,
        action: (Boolean, PurchaseDataModel?) -> Unit,
        isWhatsapp: Boolean,
        goodsId: String, goodsShowPrice: String, goodsShowPriceCurrencyCode: String) {
        // Same flow as purchaseProduct, with the author id added to the request, but it differs in
        // two places: any non-null orderNum marks the user as paid, and no config or room-status
        // refresh follows a success.
        api.purchaseWithAuthorId(DeviceId.deviceId, content, sign, orderId, if (model != null) model.id.toString() else "", chatId, type, authorId, isWhatsapp, goodsId, goodsShowPrice, goodsShowPriceCurrencyCode).retryWhen(RetryWithDelay(360, 10000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonResponseT<PurchaseDataModel>> {
                override fun onComplete() {
                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CommonResponseT<PurchaseDataModel>) {
                    if (t.code == 0) {
                        // 统计订单数
                        t.data?.orderNum?.toInt()?.apply {
                            // Unlike purchaseProduct, hasPaid and notifyPaid follow every order
                            // number, so each successful purchase notifies again.
                            CommonConfig.getInstance().setOrderNum(this)
                            CommonConfig.getInstance().setHasPaid(true)
                            CommonConfig.getInstance().notifyPaid()
                        }
                        if (CommonConfig.getInstance().getCoins() < 80) {
                            RxBus.get().post("RECOMMEND_REFRESH_ITEM", "")
                        }
                        action.invoke(true, t.data)
                        FirebaseAnalyticsUtil.reportSkuStart(model, "callback_success")
                        if (model?.type.equals("Coins")) {

                            CommonConfig.getInstance().setCoins(
                                CommonConfig.getInstance().getCoins() + (model?.num ?: 0))

                            RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                        } else {
                            if ((model?.extraCoins ?: 0) > 0) {
                                CommonConfig.getInstance().setCoins(
                                    CommonConfig.getInstance().getCoins() + (model?.extraCoins ?: 0))
                            }

                            t.data?.apply {
                                var isUpdate = true
                                if (CommonConfig.getInstance().getVipExpireTime() != t.data?.vipExpireTime) {
                                    isUpdate = false
                                }

                                if (CommonConfig.getInstance().getSubVipType() != t.data?.subVipType) {
                                    CommonConfig.getInstance().setSubVipType(t.data?.subVipType ?: VipDurationConstants.defaultSubVipType())
                                    isUpdate = false
                                }

                                CommonConfig.getInstance().setVipExpireTime(
                                    t.data?.vipExpireTime ?: 0L)

                                if (!isUpdate) {
                                    RxBus.get().post("UPDATE_VIP", "${CommonConfig.getInstance().getVipExpireTime()}")
                                }

                                RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                            }
                        }
                        if (type == "rate") {
                            RxBus.get().post("SHOW_SUCCESS", "s")
                        }

                    } else {
                        // 只针对服务端异常做回调
                        action.invoke(false, null)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })


    }

    fun bindPhone(phone: String) {
        // Both outcomes are ignored, so the caller gets no signal whether the phone was saved.
        api.addPhone(phone).compose(
            SchedulerHelper.ioToMainTransformer()
        ).subscribe({ o -> }, { e -> })
    }

    fun decreaseNum(numCount: Int, type: String, consumeLogModel: ConsumeLogModel) {
        // Sends the local balance with "decrease" and an empty order id. The local balance is not
        // changed here, so the UPDATE_TASK post carries whatever CommonConfig holds at that
        // moment.
        api.updateNum(DeviceId.deviceId, numCount, CommonConfig.getInstance().getCoins(), "decrease", "", type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CoinResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CoinResponse) {
                    if (t.code == 0) {
                        // consumeLogModel is changed in place before logging, and only on code 0,
                        // so the caller's object keeps num and source_channel afterwards.
                        consumeLogModel.num = numCount
                        consumeLogModel.source_channel = type
                        SensorsLogTracker.logConsume(consumeLogModel)
                        RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                    }
                }

                override fun onError(e: Throwable) {

                }

            })

    }

    fun decreaseNumWithAuthor(numCount: Int, type: String, authorId: String, consumeLogModel: ConsumeLogModel) {
        // Same as decreaseNum with the author id sent; on success the author is also written into
        // consumeLogModel as girlUdid.
        api.updateNumWithAuthorId(DeviceId.deviceId, numCount, CommonConfig.getInstance().getCoins(), "decrease", "", type, authorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CoinResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CoinResponse) {
                    if (t.code == 0) {
                        consumeLogModel.num = numCount
                        consumeLogModel.source_channel = type
                        consumeLogModel.girlUdid = authorId
                        SensorsLogTracker.logConsume(consumeLogModel)
                        RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                    }
                }

                override fun onError(e: Throwable) {

                }

            })

    }

    fun decreaseNumInLive(
        numCount: Int,
        type: String,
        authorId: String,
        reason: String,
        callId: String,
        consumeLogModel: ConsumeLogModel
    ) {
        // Built once per call and before any retry, so every resent request carries the same
        // value: the device id, an underscore, then the millisecond time, as in abc_123456.
        val orderNum = "${DeviceId.deviceId}_${System.currentTimeMillis()}"
        val apiResult = api.updateNumWithAuthorIdInLive(
            DeviceId.deviceId,
            numCount,
            CommonConfig.getInstance().getCoins(),
            "decrease",
            "",
            type,
            reason,
            authorId,
            orderNum,
            callId,
        )
        (if (type == "live_chat_girl") {
            // Only "live_chat_girl" charges are resent through RetryWithDelay(60, 60000); other
            // types are sent once, and a failure is dropped.
            apiResult.retryWhen(RetryWithDelay(60, 60000))
        } else {
            apiResult
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CoinResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CoinResponse) {
                    if (t.code == 0) {
                        consumeLogModel.num = numCount
                        consumeLogModel.source_channel = type
                        consumeLogModel.girlUdid = authorId
                        SensorsLogTracker.logConsume(consumeLogModel)
                        RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                    }
                }

                override fun onError(e: Throwable) {

                }

            })

    }

    fun decreaseNumWithChat(
        numCount: Int,
        type: String,
        localMsgId: Int,
        authorId: String,
        msgTime: Long = -1,
        consumeLogModel: ConsumeLogModel
    ) {
        // msgTime defaults to -1 when the caller gives none.
        api.updateNumWithChatId(
            DeviceId.deviceId,
            numCount,
            CommonConfig.getInstance().getCoins(),
            "decrease",
            "",
            type,
            localMsgId,
            authorId,
            msgTime
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CoinResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CoinResponse) {
                    if (t.code == 0) {
                        consumeLogModel.num = numCount
                        consumeLogModel.source_channel = type
                        consumeLogModel.girlUdid = authorId
                        SensorsLogTracker.logConsume(consumeLogModel)
                        // Here the server's reply sets the local balance: data is read as a double
                        // and truncated, so 12.7 becomes 12. A null data leaves the balance as it
                        // was.
                        t.data?.apply {
                            CommonConfig.getInstance().setCoins(toDouble().toInt())
                        }

                        RxBus.get().post("UPDATE_TASK", "${CommonConfig.getInstance().getCoins()}")
                    }
                }

                override fun onError(e: Throwable) {

                }

            })

    }


    fun fetchILikeGirls(offset: Int, size: Int, observer: Observer<GirlList>) {
        api.getILike(offset, size).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }


    fun fetchLikeMeGirls(observer: Observer<GirlList>) {
        api.getLikeMe().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * Three forms of the same like request follow: this one feeds the caller's observer,
     * likeGirlCall returns the Observable, and likeGirlAndNotify subscribes itself and posts
     * LIKE_GIRL with the author id on code 0.
     */
    fun likeGirl(authorId: String, observer: Observer<in CommonResponse>) {
        api.likeGirl(authorId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun likeGirlCall(authorId: String): Observable<CommonResponse> {
        return api.likeGirl(authorId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun likeGirlAndNotify(authorId: String) {
        api.likeGirl(authorId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResponse> {
                override fun onComplete() {
                }

                override fun onSubscribe(disposable: Disposable) {
                }

                override fun onNext(t: CommonResponse) {
                    if (t.code == 0) {
                        RxBus.get().post("LIKE_GIRL", authorId)
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    fun dislikeGirlCall(authorId: String): Observable<CommonResponse> {
        return api.dislikeGirl(authorId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun swipeResult(girlId: String, action: String) {
        // Both the result and any error are discarded.
        api.swipeResult(girlId, action).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, { throwable: Throwable? -> })
    }

    fun removeRelation(girlUdid: String): Observable<CommonResponse> {
        return api.removeRelationById(girlUdid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun reportAuthor(
        authorId: String,
        reason: String,
        detail: String?,
        scene: String
    ) {
        api.reportAuthor(authorId, reason, detail, scene).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonResponse) {
                    // The toast is shown for any parsed response, whatever its code. A request
                    // error shows its message instead.
                    ToastUtil.show2("Report Success ~")
                }

                override fun onError(e: Throwable) {
                    // A null or empty error message shows nothing.
                    e.message?.takeIf { it.isNotEmpty() }?.let { ToastUtil.show2(it) }
                }

            })

    }

    fun rateAuthor(girlId: String, rating: Float, action: String, comment: String?, videoCallType: String) {
        // The rating is sent as text: 4.5f gives "4.5" and 5f gives "5.0".
        api.rateAuthor(girlId, rating.toString(), action, comment, videoCallType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonResponse) {
                    // Shown for any parsed response, whatever its code; request errors stay
                    // silent.
                    ToastUtil.show2("rate success ~")
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    fun playStart(girlId: String, callType: String, extra: Int?, onAnswer: (CommonResponseT<VideoCallBean.RoomInfo>) -> Unit = {}) {
        // onAnswer receives the response whatever its code; a request error is swallowed, so
        // onAnswer never runs in that case.
        api.playStart(girlId, callType, extra).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response: CommonResponseT<VideoCallBean.RoomInfo>? ->
                response?.let(onAnswer)

            }, { throwable: Throwable? ->

            })
    }

    fun blockAuthor(authorId: String, authorType: String, action: String) {
        api.block(authorId, authorType, action).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(disposable: Disposable) {

                }

                override fun onNext(t: CommonResponse) {
                    // Both kinds of action post UPDATE_BLOCKED_STATE with the action. Only
                    // BlockActions.unblock counts as unblocking, and any other action also posts
                    // REPORT_AUTHOR with the author id.
                    if (t.code == 0) {
                        RxBus.get().post("UPDATE_BLOCKED_STATE", action)
                        if (action == BlockActions.unblock) {
                            ToastUtil.show2("Success")
                        } else {
                            RxBus.get().post("REPORT_AUTHOR", authorId)
                            ToastUtil.show2("Block her success")
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

            })
    }


    fun addMoment(squareSendBean: SquareSendBean, observer: Observer<CommonResponse>) {
        // The bean is sent as a UTF-8 JSON body; if getGson() gives null, the body is an empty
        // string.
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), CommonConfig.getInstance().getGson()?.toJson(squareSendBean) ?: "")
        api.momentAdd(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(observer)
    }

    fun addComment(squareSendComment: SquareSendComment, observer: Observer<CommonResponseT<CommentModelData>>) {
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), CommonConfig.getInstance().getGson()?.toJson(squareSendComment) ?: "")
        api.commentAdd(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun fetchLatestMessages(
        start: Int,
        count: Int,
        relativeMsgTime: Int,
        relativeMsgId: Long,
        anotherId: String
    ): Observable<HistoryListModel> {
        return api.getLatestMsg(start, count, relativeMsgTime, relativeMsgId, anotherId)
            .subscribeOn(Schedulers.io()).doOnError { e: Throwable -> logLatestMessagesError(e) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchChatGirlInfo(girlUdid: String, offset: Int, refresh: Boolean, observer: Observer<VideoListModel>) {
        api.chatGirlInfo(girlUdid, offset, refresh).subscribeOn(Schedulers.io())
            .doOnError { e: Throwable -> logChatVideoError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchVideoList(
        sort: Int,
        count: Int,
        authorId: String,
        observer: Observer<VideoListModel>,
        videoId: String,
        isHotVideo: Boolean
    ) {
        api.fetchVideoList(sort, count, authorId, videoId, isHotVideo).subscribeOn(Schedulers.io())
            .doOnError { e: Throwable -> logVideoListError(e) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchFreeCoins(phone: String, code: String, callback: CallbackSingleObserver<CommonResponse>) {
        // Success or failure goes to callback on the main thread.
        api.getFreeCoins(phone, code).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(callback)
    }

    fun requestCode(phone: String, callback: CallbackSingleObserver<CommonResponse>) {
        api.requestCode(phone).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(callback)
    }


    /**
     * coinsLog
     */
    fun fetchCoinLog(offset: Int, size: Int, observer: Observer<CoinLog>) {
        api.coinLog(DeviceId.deviceId, offset, size).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    // post-init
    fun postInit(platformId: Int, language: Int, nickname: String, avatar: String, gender: String) {
        // Only errors are acted on, by logging them to slot URL2; the response itself is ignored.
        api.postInit(DeviceId.deviceId, platformId, language, nickname, avatar, gender)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonResponse) {
                }

                override fun onError(e: Throwable) {
                    CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL2, e)
                }

                override fun onComplete() {

                }
            })
    }

    fun fetchRoomStatus(observer: Observer<RoomStatus>) {
        api.roomStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchSpecialProducts(observer: Observer<ChatProducts>, isSwipe: Boolean = false) {
        // isSwipe defaults to false.
        api.addSpecial(DeviceId.deviceId, isSwipe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    private val TAG = this.javaClass.simpleName
    fun fetchRankList(tabType: String, rankType: String): Observable<RankListModel> {
        return api.getRankList(tabType, rankType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchGirlReceived(girlUdid: String, type: String): Observable<RankListModel> {
        return api.getGirlReceived(girlUdid, type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun refreshProducts(observer: Observer<ChatProducts>) {
        api.refreshProducts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun createPayOrder(map: Map<String, String>): Observable<CommonResponseT<PayOrderModel>> {
        return api.payOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun doSignIn(ifRFM: Boolean): Observable<SignInDoneModel> {
        return api.doSign(ifRFM).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }


    fun reportPay(payType: String, authorId: String, chatProductId: String) {
        // 限制上报频率
        if (System.currentTimeMillis()
            - lastReportTime > REPORT_INTERVAL_MILLIS
        ) {
            // Stamped before the request is sent, so a failed report still blocks the next three
            // seconds.
            lastReportTime = System.currentTimeMillis()
            api.reportPay(payType, chatProductId, authorId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({

                }, { e -> e.printStackTrace() })
        }
    }

    /**
     * Shared by every reportPay call, whatever the payType, author or product.
     */
    private var lastReportTime = 0L
    private const val REPORT_INTERVAL_MILLIS = 3000L

    /**
     * Epoch milliseconds of the last cacheable fetch. A value of 0 forces the next
     * fetchInstallmentDetail to the network, which is how claimInstallment invalidates the cache.
     */
    private var lastInstallmentTime: Long = 0L
    /**
     * Last detail received with code 0, stored even when the timestamp was not refreshed.
     */
    private var cachedInstallmentDetail: SubstepDetail? = null

    fun fetchInstallmentDetail(entrance: Int, resultCallback: (SubstepDetail) -> Unit) {
        // 180000 ms, used both as the cache lifetime and as the window for claim times that are
        // nearly due.
        val TIME = 3 * 60 * 1000L

        // A cache hit needs both a recent timestamp and a stored detail. The callback then runs at
        // once on the caller's thread, before this method returns.
        if ((System.currentTimeMillis() - lastInstallmentTime <= TIME) && cachedInstallmentDetail != null) {
            cachedInstallmentDetail?.apply {
                resultCallback.invoke(this)
            }
        } else {
            // On the network path the callback runs later on the main thread, and only for code 0
            // with non-null data; a request error is dropped and the callback is never called.
            api.installmentDetail(entrance).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ installmentDetail ->
                if (installmentDetail.code == 0) {
                    installmentDetail.data?.apply {
                        var canCache = true
                        // A day that becomes claimable within the next three minutes stops the
                        // timestamp update, so the next call refetches. Example: canClaimTime of
                        // now + 60000 gives a diff of 60000, inside (0, 180000], so nothing is
                        // cached; a past time, or a null read as 0, gives a negative diff and does
                        // not block.
                        this.dayList?.forEach {
                            val diff = (it.canClaimTime ?: 0L) - System.currentTimeMillis()
                            if ((diff <= TIME) && (diff > 0)) {
                                canCache = false
                            }
                        }

                        if (canCache) {
                            // 初次缓存当次的时间戳
                            lastInstallmentTime = System.currentTimeMillis()
                        }

                        // Stored even when not cacheable, but served only while
                        // lastInstallmentTime is within TIME.
                        cachedInstallmentDetail = this
                        resultCallback.invoke(this)
                    }
                } else {
                    // A failure code shows the server message as a toast if there is one;
                    // resultCallback is not called.
                    installmentDetail?.msg?.apply {
                        // 获取分期数据失败
                        ToastUtil.show2(this)
                    }
                }
            }, { e ->
            })
        }
    }

    /** Claims the coins of one day of an installment package; [claimed] gets the new balance. */
    fun claimInstallment(productId: Int, days: Int, claimed: (Int) -> Unit) {
        api.claimInstallment(productId, days).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Only code 0 calls claimed, with data converted by toInt. Other codes show the server
            // message if any, and request errors are logged to slot URL2; claimed is not called in
            // either case.
            if (it.code == 0) {
                lastInstallmentTime = 0L // the cached detail no longer holds this day's state
                claimed(it.data.toInt())
            } else {
                it.msg?.let { msg -> ToastUtil.show2(msg) }
            }
        }, { e -> CommonConfig.getInstance().logNetError(CommonConfig.LogUrl.URL2, e) })
    }

    fun clearDisposables() {
        // clear disposes every subscription held but leaves the container usable for new ones;
        // once dispose() has been called on the container, this does nothing.
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    fun fetchTagList(observer: Observer<TagData>) {
        api.showTagList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * notify defaults to 0.
     */
    fun fetchRelationList(page: Int, size: Int, notify: Int = 0,): Observable<RelationList> {
        return api.getRelationList(page, size, notify).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun loadGiftList(roomId: String, page: Int, size: Int, observer: Observer<GiftHistoryModel>) {
        api.loadGirlGiftList(roomId, page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun unlockGirl(authorId: String, observer: Observer<CommonResponse>) {
        api.unlockGirl(DeviceId.deviceId, authorId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun fetchWhatsapp(authorId: String, observer: Observer<WhatsAppResponse>) {
        api.getWhatsapp(authorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    // 提交指令弹窗的确认操作, source 为发起处的配置(取其文本)
    fun submitAction(targetId: String, content: String, source: Any?) {
        // A null source sends an empty string; otherwise its toString text is sent. Errors only
        // print a stack trace.
        api.submitAction(targetId, content, source?.toString() ?: "").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { e -> e.printStackTrace() })
    }

}
