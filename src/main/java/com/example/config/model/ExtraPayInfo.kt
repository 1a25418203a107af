/*
 * Pairs a nullable title with a nullable url, both defaulting to null, as a Serializable value.
 */
package com.example.config.model

import java.io.Serializable

data class ExtraPayInfo(
    var title: String? = null,
    var url: String? = null
) : Serializable
