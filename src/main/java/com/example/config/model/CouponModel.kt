/*
 * Holds a coupon's discount, limit, status, validity window and allowed pay types.
 */
package com.example.config.model

import java.io.Serializable

/**
 * available (starting false) and offPrice (starting null) are the only fields that can change
 * after construction.
 */
data class CouponModel(
    val createTime: Long,
    val description: String? = null,
    val discount: Double,
    val id: Int,
    val limit: Double,
    val status: String,
    val title: String? = null,
    val type: String,
    val userUdid: String,
    val validEndTime: Long,
    val validStartTime: Long,
    val payTypeList: List<String>? =null,
    var available: Boolean = false,
    var offPrice: Double? =null
): Serializable
