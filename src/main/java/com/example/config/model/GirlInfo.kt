/*
 * Immutable serializable profile summary keyed by a numeric author id, with avatar, distance, lock
 * flag and status.
 */
package com.example.config.model

import java.io.Serializable

data class GirlInfo(
        val activeTime: Int,
        val authorId: Int, //作者ID
        val avatar: String, //头像
        val distance: Int, //距离
        val locked: Boolean,
        val nickname: String, //昵称
        val status: String //状态
) : Serializable
