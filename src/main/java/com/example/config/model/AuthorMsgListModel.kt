/*
 * Wraps a list of AuthorDataItem entries together with a numeric code and a message string.
 */
package com.example.config.model

import java.io.Serializable

data class AuthorMsgListModel(
    val data: List<AuthorDataItem>,
    val code: Int,
    val msg: String
): Serializable
