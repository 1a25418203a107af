/*
 * Links an author id to a link string as a read-only serializable value.
 */
package com.example.config.model

import java.io.Serializable

data class AuthorDataItem(
    val authorId: Int,
    val link: String
): Serializable
