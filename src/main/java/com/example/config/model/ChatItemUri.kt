/*
 * Holds an optional title and URI for a chat item.
 */
package com.example.config.model

data class ChatItemUri(
    val title: String? = null,
    val uri: String? = null
)
