/*
 * Carries the single URL returned for a pay order.
 */
package com.example.config.model

data class PayOrderModel(
    val url: String
)
