/*
 * Immutable, serializable switch record with an ad total, placements, platform, enable flag and
 * per-load quantity.
 */
package com.example.config.model

import java.io.Serializable

data class AdMobSwitch(
    val adNum: Int,
    val app: String,
    val id: Int,
    val ifShow: Boolean, //广告是否启用
    val placements: List<String>, //广告类型
    val platform: String, //广告平台
    val times: Int, //每次加载广告数量
    val type: String //广告类型
) : Serializable
