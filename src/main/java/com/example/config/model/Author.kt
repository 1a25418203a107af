/*
 * Holds a read-only, serializable author profile, including follow state and a list of Tag
 * entries.
 */
package com.example.config.model

import java.io.Serializable

data class Author(
    val avatar: String,
    val channel: String,
    val description: String,
    val followed: Boolean,
    val id: Int,
    val link: String,
    val nickname: String,
    val tagList: List<Tag>,
    val username: String
): Serializable
