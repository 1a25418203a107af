/*
 * Holds one optional uri, defaulting to null, allowing no-argument construction.
 */
package com.example.config.model

data class MelreFenModel(
        val uri: String? = null
)
