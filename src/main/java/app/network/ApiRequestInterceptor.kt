/*
 * Rewrites each outgoing OkHttp request before passing it down the chain. It first swaps in a
 * User-Agent. Then, by method and URL, it appends device, app, locale, timestamp, advertising-ID
 * and referrer parameters to the query string, or to the form body for form POSTs to the API
 * hosts. URLs containing "buggyjs" also get an MD5 checksum over the method, path, device id,
 * bundle name, version, locale and time. The referrer is filled lazily from PreferenceStore, and
 * the advertising ID is fetched on a network thread into a volatile companion field that later
 * requests read.
 */
package app.network

import android.os.Build
import android.os.LocaleList
import app.constants.CacheKeys
import com.example.config.AppHolder
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.Md5Hasher
import com.example.config.PreferenceStore
import com.example.config.R
import com.example.config.ThreadUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

/**
 * 请求拦截器
 *
 * 为匹配的请求添加参数和对不同类型请求做处理
 */
class ApiRequestInterceptor : Interceptor {

    /**
     * Value sent as the referrer parameter. It is empty until setReferrer runs or intercept loads
     * it from preferences, and an empty value still adds the parameter with no value.
     */
    private var referrer = ""

    /**
     * Sent as d_referrer on every decorated request; it stays empty unless a caller assigns it.
     */
    var dReferrer = ""

    /**
     * Stores ref as the referrer. intercept calls this only while the field is empty, so a value
     * set here is kept for later requests instead of being reread.
     */
    fun setReferrer(ref: String) {
        this.referrer = if ("".isEmpty()) {
            ref
        } else {
            ""
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Takes the first user locale on API 24+ and the JVM default below that. Its language and
        // country, lower-cased and joined by a hyphen, become the locale value, e.g. en-us.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val oldRequest = chain.request()
        // The builder starts as a copy of the original, so headers and body stay unless a branch
        // below replaces them.
        val requestBuilder = oldRequest.newBuilder()

        // A failure in the referrer load, the ID lookup start or the User-Agent swap is reported
        // to Bugly and swallowed, so the request still goes out with whatever was changed before
        // it.
        try {
            // The stored referrer is read only while none is held, and adopted only when not
            // blank. A blank stored value leaves the field empty, so the read is repeated on the
            // next request.
            if (referrer.isEmpty()) {
                val referrerExists =
                    !PreferenceStore.default.getString(
                        CacheKeys.CacheKeyHolder.instance.referrerKey(),
                        CacheKeys.CacheKeyHolder.instance.defaultReferrer()
                    ).isNullOrBlank()
                if (referrerExists) {
                    setReferrer(
                        PreferenceStore.default.getString(
                            CacheKeys.CacheKeyHolder.instance.referrerKey(),
                            CacheKeys.CacheKeyHolder.instance.defaultReferrer()
                        ) ?: CacheKeys.CacheKeyHolder.instance.defaultReferrer()
                    )
                }
            }

            // This only starts the background lookup. This request uses the current, possibly
            // empty, ID; later requests pick up the result once the worker has stored it.
            if (advertisingId.isEmpty()) {
                loadAdvertisingIdIfMissing()
            }
            // The get_video_info endpoint gets a fixed desktop browser User-Agent. Every other
            // request gets the system http.agent value, and a missing property makes the !! throw
            // into the catch above.
            if (oldRequest.url.toString().contains("www.youtube.com/get_video_info")) {
                requestBuilder.removeHeader("User-Agent").addHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36"
                )
            } else {
                requestBuilder.removeHeader("User-Agent")
                    .addHeader("User-Agent", System.getProperty("http.agent")!!)
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

        // Only GET and POST are decorated; any other method passes through with just the
        // User-Agent change.
        if ("GET" == oldRequest.method) {
            // This is a substring match on the whole URL, so "buggyjs" in the host, path or query
            // selects the checksum branch. It is tested before the API-host check, so a matching
            // API URL gets only this parameter set.
            if (oldRequest.url.toString().contains("buggyjs")) {
                // One timestamp feeds both the checksum input and the ts parameter, so the hash
                // and the sent ts always agree.
                val time = System.currentTimeMillis()
                val requestPath = oldRequest.url.encodedPath
                // The input is a plain concatenation with no separators: get + encoded path +
                // device id + bundle name + version + lower-cased language-country + millis + a
                // fixed suffix. For example: get/v1/list, then the id and name, then
                // 1.2.59en-us1700000000000, then the suffix.
                val checksumInput =
                    "get" + requestPath + DeviceId.instance.getDeviceId() + AppHolder.instance.appContext.getString(
                        R.string.hel_name
                    ) + "1.2.59" + locale.language.toLowerCase() + "-" + locale.country.toLowerCase() + time + "42"
                val checksum = Md5Hasher.md5(checksumInput)
                val urlBuilder: HttpUrl.Builder = oldRequest.url.newBuilder()
                // These are appended to any query parameters already in the URL; addQueryParameter
                // appends, so a name already present is sent twice.
                val params = urlBuilder
                    .addQueryParameter(
                        PARAM_VERSION_NAME,
                        "1.2.59"
                    )
                    .addQueryParameter(
                        PARAM_OS_VERSION, Build.VERSION.RELEASE
                    ).addQueryParameter(
                        PARAM_DEVICE_ID,
                        DeviceId.instance.getDeviceId().toString()
                    )
                    .addQueryParameter(
                        PARAM_BUNDLE_ID,
                        AppHolder.instance.appContext.getString(R.string.hel_name)
                    )
                    .addQueryParameter(
                        PARAM_LOCALE,
                        locale.language.toLowerCase() + "-" + locale.country.toLowerCase()
                    )
                    .addQueryParameter(PARAM_TIMESTAMP, time.toString())
                    .addQueryParameter(PARAM_CHECKSUM, checksum)

                // GAID, referrer and d_referrer are added after the checksum and are not part of
                // its input, so they can change without changing the hash.
                params.addQueryParameter(
                    PARAM_GAID,
                    advertisingId
                )
                params.addQueryParameter(
                    PARAM_REFERRER,
                    referrer
                )
                params.addQueryParameter(
                    PARAM_D_REFERRER,
                    dReferrer
                )
                requestBuilder.url(params.build())

                // Printing the builder logs the full rewritten URL, including the device id and
                // advertising ID.
                LogUtil.logInfo(TAG, "intercept request: $params")
            } else if (oldRequest.url.toString().contains("api.appserver.example")
                || oldRequest.url.toString().contains("appserver.example")
                || oldRequest.url.toString().contains("203.0.113.7") || isApiServer(oldRequest.url)
            ) {
                // API-host requests get a fuller device set (model, brand, SDK level, package name
                // as bundleId, clientId) but no checksum. Their timestamp is read fresh here.
                val urlBuilder: HttpUrl.Builder = oldRequest.url.newBuilder()
                val nurl = urlBuilder
                    .addQueryParameter(
                        PARAM_VERSION_CODE,
                        "259"
                    )
                    .addQueryParameter(
                        PARAM_VERSION_NAME,
                        "1.2.59"
                    )
                    .addQueryParameter(
                        PARAM_OS_VERSION, Build.VERSION.RELEASE
                    )
                    .addQueryParameter("deviceType", "android")
                    .addQueryParameter("deviceModel", Build.MODEL)
                    .addQueryParameter("deviceBrand", Build.BRAND)
                    .addQueryParameter("sdk", Build.VERSION.SDK_INT.toString())
                    .addQueryParameter(
                        PARAM_CLIENT_ID,
                        DeviceId.instance.getDeviceId().toString()
                    )
                    .addQueryParameter(
                        PARAM_BUNDLE_ID,
                        AppHolder.instance.appContext.packageName.toString()
                    )
                    .addQueryParameter(
                        PARAM_LOCALE,
                        String.format(
                            "%s-%s",
                            locale.language.toLowerCase(),
                            locale.country.toLowerCase()
                        )
                    ).addQueryParameter("Connection", "close")
                    .addQueryParameter(
                        PARAM_TIMESTAMP,
                        System.currentTimeMillis().toString()
                    )
                // let only scopes the three appends. The builder is changed in place, so
                // nurl.build() below sees them.
                nurl.let {
                    it.addQueryParameter(
                        PARAM_GAID,
                        advertisingId
                    )
                    it.addQueryParameter(
                        PARAM_REFERRER,
                        referrer
                    )
                    it.addQueryParameter(
                        PARAM_D_REFERRER,
                        dReferrer
                    )

                }
                requestBuilder.url(nurl.build())

                LogUtil.logInfo(TAG, "intercept request: $nurl")
            }
        } else if ("POST" == oldRequest.method) {
            // Same as the GET checksum branch, but with post as the prefix and a string resource
            // as the suffix of the hash input.
            if (oldRequest.url.toString().contains("buggyjs")) {
                val time = System.currentTimeMillis()
                val requestPath = oldRequest.url.encodedPath
                val checksumInput =
                    "post" + requestPath + DeviceId.instance.getDeviceId() + AppHolder.instance.appContext.getString(
                        R.string.hel_name
                    ) + "1.2.59" + locale.language.toLowerCase() + "-" + locale.country.toLowerCase() + time + AppHolder.instance.appContext.getString(
                        R.string.sfs
                    )
                // The !! makes a null hash throw straight out of intercept, since this code lies
                // outside the try.
                val checksum: String = Md5Hasher.md5(checksumInput)!!
                val oldBody = oldRequest.body
                val newUrlBuilder = oldRequest.url.newBuilder()
                val params = newUrlBuilder
                    .addQueryParameter(
                        PARAM_VERSION_NAME,
                        "1.2.59"
                    )
                    .addQueryParameter(
                        PARAM_OS_VERSION, Build.VERSION.RELEASE
                    ).addQueryParameter(
                        PARAM_DEVICE_ID,
                        DeviceId.instance.getDeviceId()
                    )
                    .addQueryParameter(
                        PARAM_BUNDLE_ID,
                        AppHolder.instance.appContext.getString(R.string.hel_name)
                    ).addQueryParameter(
                        PARAM_LOCALE,
                        String.format(
                            "%s-%s",
                            locale.language.toLowerCase(),
                            locale.country.toLowerCase()
                        )
                    )
                    .addQueryParameter(PARAM_TIMESTAMP, time.toString())
                    .addQueryParameter(PARAM_CHECKSUM, checksum)
                params.addQueryParameter(
                    PARAM_GAID,
                    advertisingId
                )
                params.addQueryParameter(
                    PARAM_REFERRER,
                    referrer
                )
                params.addQueryParameter(
                    PARAM_D_REFERRER,
                    dReferrer
                )
                requestBuilder.url(params.build())
                // The copied builder already holds the original body; post reattaches it with the
                // POST method after the URL change. A null body leaves the builder as copied.
                oldBody?.apply {
                    requestBuilder.post(this)
                }
            } else if (oldRequest.url.toString().contains("api.appserver.example")
                || oldRequest.url.toString().contains("appserver.example")
                || oldRequest.url.toString().contains("203.0.113.7") || isApiServer(oldRequest.url)
            ) {
                val oldBody = oldRequest.body
                // Form bodies are rebuilt with the extra fields appended after the existing pairs.
                // Any other body, JSON or multipart alike, is left as is, and the fields go into
                // the query string instead.
                if (oldBody is FormBody) {
                    val formBuilder = FormBody.Builder()
                    // addEncoded copies names and values that are already percent-encoded, so they
                    // are not encoded a second time.
                    for (i in 0 until oldBody.size) {
                        formBuilder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i))
                    }
                    formBuilder.addEncoded(
                        PARAM_VERSION_CODE,
                        "259"
                    )
                        .addEncoded(
                            PARAM_VERSION_NAME,
                            "1.2.59"
                        )
                        .addEncoded(
                            PARAM_OS_VERSION, Build.VERSION.RELEASE
                        )
                        .addEncoded("deviceType", "android")
                        .addEncoded("deviceModel", Build.MODEL)
                        .addEncoded("deviceBrand", Build.BRAND)
                        .addEncoded("sdk", Build.VERSION.SDK_INT.toString())
                        .addEncoded(
                            PARAM_CLIENT_ID,
                            DeviceId.instance.getDeviceId().toString()
                        )
                        .addEncoded(
                            PARAM_BUNDLE_ID,
                            AppHolder.instance.appContext.packageName.toString()
                        )
                        .addEncoded(
                            PARAM_LOCALE,
                            String.format(
                                "%s-%s",
                                locale.language.toLowerCase(),
                                locale.country.toLowerCase()
                            )
                        ).addEncoded("Connection", "close")
                        .addEncoded(
                            PARAM_TIMESTAMP,
                            System.currentTimeMillis().toString()
                        )
                    // These three use add, which encodes the value, unlike the addEncoded fields
                    // above whose values are inserted raw.
                    formBuilder.add(
                        PARAM_GAID,
                        advertisingId
                    )
                    formBuilder.add(
                        PARAM_REFERRER,
                        referrer
                    )
                    formBuilder.add(
                        PARAM_D_REFERRER,
                        dReferrer
                    )
                    // The new form replaces the body. Only the URL is logged, because the added
                    // fields are in the body.
                    requestBuilder.post(formBuilder.build())
                    LogUtil.logInfo(TAG, "intercept request: " + oldRequest.url)
                } else {
                    // Non-form POSTs get the same query parameters as API-host GETs and keep their
                    // original body.
                    val urlBuilder: HttpUrl.Builder = oldRequest.url.newBuilder()
                    val nurl = urlBuilder
                        .addQueryParameter(
                            PARAM_VERSION_CODE,
                            "259"
                        )
                        .addQueryParameter(
                            PARAM_VERSION_NAME,
                            "1.2.59"
                        )
                        .addQueryParameter(
                            PARAM_OS_VERSION, Build.VERSION.RELEASE
                        )
                        .addQueryParameter("deviceType", "android")
                        .addQueryParameter("deviceModel", Build.MODEL)
                        .addQueryParameter("deviceBrand", Build.BRAND)
                        .addQueryParameter("sdk", Build.VERSION.SDK_INT.toString())
                        .addQueryParameter(
                            PARAM_CLIENT_ID,
                            DeviceId.instance.getDeviceId().toString()
                        )
                        .addQueryParameter(
                            PARAM_BUNDLE_ID,
                            AppHolder.instance.appContext.packageName.toString()
                        )
                        .addQueryParameter(
                            PARAM_LOCALE,
                            String.format(
                                "%s-%s",
                                locale.language.toLowerCase(),
                                locale.country.toLowerCase()
                            )
                        ).addQueryParameter("Connection", "close")
                        .addQueryParameter(
                            PARAM_TIMESTAMP,
                            System.currentTimeMillis().toString()
                        )
                    nurl.let {
                        it.addQueryParameter(
                            PARAM_GAID,
                            advertisingId
                        )
                        it.addQueryParameter(
                            PARAM_REFERRER,
                            referrer
                        )
                        it.addQueryParameter(
                            PARAM_D_REFERRER,
                            dReferrer
                        )

                    }
                    requestBuilder.url(nurl.build())

                }
            }
        }
        // Sends the possibly rewritten request; the response comes back unchanged.
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Companion state is shared by every interceptor instance, so one loaded advertising ID serves
     * all clients that use this class.
     */
    companion object Statics {
        private val TAG = ApiRequestInterceptor::class.java.simpleName

        /** The server ApiManager is pointed at: its base URL (app.api.baseUrl) or its test one. */
        private fun isApiServer(url: HttpUrl) =
            url.toString().let { it.startsWith(ApiManager.baseUrl) || it.startsWith(ApiManager.testBaseUrl) }

        /**
         * Short wire names of the parameters; renaming one changes what the server receives.
         */
        private const val PARAM_VERSION_CODE = "vc"
        private const val PARAM_VERSION_NAME = "vn"
        private const val PARAM_OS_VERSION = "ov"
        private const val PARAM_CHECKSUM = "checksum"
        private const val PARAM_DEVICE_ID = "deviceId"
        private const val PARAM_TIMESTAMP = "ts"
        private const val PARAM_LOCALE = "locale"
        private const val PARAM_BUNDLE_ID = "bundleId"
        private const val PARAM_CLIENT_ID = "clientId"
        private const val PARAM_REFERRER = "referrer"
        private const val PARAM_D_REFERRER = "d_referrer"
        private const val PARAM_GAID = "gaid"
        /**
         * Volatile, so a value written by the network thread in loadAdvertisingIdIfMissing is seen
         * by request threads. Empty means not yet loaded or unavailable.
         */
        @Volatile
        private var advertisingId = ""

        fun getAdvertisingId() = advertisingId

        /** Query parameter name of the OS version. */
        fun osVersionKey(): String = PARAM_OS_VERSION
        /** Query parameter of a deep link that carries the referrer. */
        const val referrerKey = PARAM_REFERRER

        /**
         * The emptiness check is not repeated on the worker, so each call made before the first
         * lookup finishes queues its own lookup. A null ID stores empty. A failure is only
         * printed, leaving the ID empty, so the next request tries again.
         */
        fun loadAdvertisingIdIfMissing() {
            if(getAdvertisingId().isEmpty()) {
                ThreadUtils.runOnNetworkThread {
                    LogUtil.logInfo(
                        TAG,
                        "id : ${getAdvertisingId()} begin"
                    )
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppHolder.instance.appContext)
                        advertisingId = adInfo.id ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * These return the same names as osVersionKey and referrerKey.
         */
        fun getOsParamName() = PARAM_OS_VERSION
        fun getReferrerParamName() = PARAM_REFERRER
        fun getTag() = TAG
        /**
         * Overwrites any loaded ID. Setting an empty string makes the next request start a lookup
         * again.
         */
        fun setAdvertisingId(id: String) {
            advertisingId = id
        }
    }

}
