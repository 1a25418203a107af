/*
 * Describes one ranked user's profile, charm value, rank and online status; all fields are
 * required and Serializable.
 */
package com.example.config.model

import java.io.Serializable

data class RankItem(
    val age: Int,
    val avatar: String,
    val charmValue: Int,
    val country: String,
    val gender: String,
    val nickname: String,
    val rank: Int,
    val deviceId: Int,
    val udid: String,
    val userType: String,
    val girlOnlineStatus: String
) : Serializable
