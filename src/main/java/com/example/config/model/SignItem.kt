/*
 * One indexed entry with its Reward and a status string that can be reassigned after construction.
 */
package com.example.config.model

data class SignItem(
    val index: Int,
    val reward: Reward,
    var status: String
)
