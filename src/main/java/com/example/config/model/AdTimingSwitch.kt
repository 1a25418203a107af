/*
 * Immutable switch record that the AdModel and AdMobModel constructors read from; neither copies
 * app, id, type or clickAreaType.
 */
package com.example.config.model

import java.io.Serializable

data class AdTimingSwitch(
    val adNum: Int,
    val app: String,
    val id: Int, //主键id
    val ifShow: Boolean, //广告是否启用
    val placements: List<String>, //广告类型
    val platform: String, //广告平台
    val times: Int,
    val type: String, //广告类型
    val clickAreaType: String
) : Serializable
