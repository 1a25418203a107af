/*
 * Builds URL query strings: buildQuery merges caller parameters with device, locale and app
 * defaults plus a timestamp, and buildProductUrl appends a product's fields to a given URL. Both
 * URL-encode each non-blank value as UTF-8, join pairs with "&" and strip the final character.
 */
package com.example.config

import android.os.Build
import android.os.LocaleList
import app.constants.CacheKeys
import app.network.ApiRequestInterceptor
import com.example.config.model.SkuModel
import java.net.URLEncoder
import java.util.Locale

object UrlParamBuilder {

    /**
     * Computed once on first access, so device id, referrer and locale stay fixed for the rest of
     * the process.
     */
    private val defaultParams by lazy {
        val sdkVersion = Build.VERSION.SDK_INT
        val locale = if (sdkVersion >= Build.VERSION_CODES.N) {
            // On API 24 and above the first entry of the user's locale list is used; for example,
            // English in the US gives locale "en-us".
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        val lang = locale.language.lowercase(Locale.getDefault())
        val country = locale.country.lowercase(Locale.getDefault())
        mapOf(
            "countryCode" to CommonConfig.instance.countryCode,
            "vn" to "1.2.59",
            "vc" to "259",
            "deviceId" to DeviceId.instance.deviceId.toString(),
            ApiRequestInterceptor.osVersionKey() to Build.VERSION.RELEASE.toString(),
            "clientId" to DeviceId.instance.deviceId,
            "locale" to "%s-%s".format(lang, country),
            "referrer" to SpUtils.instances.getString(CacheKeys.CacheKeyHolder.instance.referrerKey(), CacheKeys.CacheKeyHolder.instance.referrerDefault()).toString(),
            "deviceType" to "Android",
            "deviceModel" to Build.MODEL,
            "deviceBrand" to Build.BRAND,
            "sdk" to sdkVersion.toString(),
            "connection" to "close"
        )
    }

    fun buildQuery(
        params: MutableMap<String, String>,
        defaultParams: Map<String, String> = this.defaultParams,
        includeTsPrefix: Boolean = true,
        enableTs: Boolean = true
    ): String {
        // Writes into the caller's map; a default with the same key overwrites the caller's value,
        // and ts then overwrites any existing ts.
        params.putAll(defaultParams)
        if (enableTs) {
            params["ts"] = System.currentTimeMillis().toString()
        }

        val paramBuilder = StringBuilder()
        if (includeTsPrefix) {
            paramBuilder.append("?")
        } else if (params.size > 0){
            paramBuilder.append("&")
        }
        params.forEach {
            // Blank values are skipped, and URLEncoder turns a space into "+".
            if (it.value.isNotBlank()){
                paramBuilder.append(it.key).append("=").append(URLEncoder.encode(it.value, "UTF-8")).append("&")
            }
        }
        var urlParam = paramBuilder.toString()
        // Drops the trailing "&": with only ts=5 and the "?" prefix, "?ts=5&" becomes "?ts=5".
        urlParam = urlParam.substring(0, urlParam.length - 1)
        return urlParam
    }

    fun buildProductUrl(
        url: String,
        skuModel: SkuModel,
        authorId: String = ""
    ): String {
        val paramBuilder = StringBuilder()
        paramBuilder.append(url)
        // Values are URL-encoded as UTF-8 when appended.
        if (!url.contains("?")) {
            paramBuilder.append("?")
        } else {
            paramBuilder.append("&")
        }

        mapOf<String, String>(
            "productName" to "${skuModel.title}",
            "productId" to "${skuModel.id}",
            "oldPrice" to "${skuModel.oriPrice}",
            "price" to "${skuModel.price}",
            "authorId" to authorId
        ).forEach {
            if (it.value.isNotBlank()){
                paramBuilder.append(it.key).append("=").append(URLEncoder.encode(it.value, "UTF-8")).append("&")
            }
        }

        var urlParam = paramBuilder.toString()
        urlParam = urlParam.substring(0, urlParam.length - 1)
        return urlParam
    }
}
