/*
 * Holds an optional code, description and udid; all default to null.
 */
package com.example.config.model

data class LoginModel(
        var code: Int? = null,
        var desc: String? = null,
        var udid: String? = null
)
