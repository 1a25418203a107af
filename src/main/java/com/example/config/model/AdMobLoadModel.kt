/*
 * Same shape as AdLoadModel, but it wraps an AdMobModel; its companion repeats the same five
 * status codes with identical values.
 */
package com.example.config.model

import java.io.Serializable

class AdMobLoadModel: Serializable {

    companion object {
        val START = 2
        val LIMIT = 21
        val FAILED = 22
        val LOADING = 23
        val SUCCESS = 24
    }

    var placement: String? = null //广告类型
    var adModel: AdMobModel? = null //广告模型
    var adPage: String? = null
    var perTimes: Int = 0 //每次加载的广告数
}
