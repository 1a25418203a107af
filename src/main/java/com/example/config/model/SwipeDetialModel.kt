/*
 * Serializable holder of a non-null url, an isVideo flag and a nullable Girl reference.
 */
package com.example.config.model

import java.io.Serializable

data class SwipeDetialModel(
    var url: String,
    var isVideo: Boolean,
    var girl: Girl?,
): Serializable
