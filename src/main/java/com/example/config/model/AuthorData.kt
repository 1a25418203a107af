/*
 * Pairs a string payload with an author id in a mutable, serializable record.
 */
package com.example.config.model

import java.io.Serializable

data class AuthorData(
    var data: String,
    var authorId: Int
) : Serializable
