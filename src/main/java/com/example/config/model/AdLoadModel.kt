/*
 * Serializable holder that pairs a placement and page with an AdModel and a per-load count; its
 * companion holds five integer status codes.
 */
package com.example.config.model

import java.io.Serializable

class AdLoadModel: Serializable {

    companion object {
        val START = 2
        val LIMIT = 21
        val FAILED = 22
        val LOADING = 23
        val SUCCESS = 24
    }

    var placement: String? = null //广告类型
    var adModel: AdModel? = null //广告模型
    var adPage: String? = null
    var perTimes: Int = 0 //每次加载的广告数
}
