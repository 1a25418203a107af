/*
 * Holds an optional expiry time, a flag defaulting to false, and optional text lines.
 */
package com.example.config.model

import java.io.Serializable

data class InvisibleBean(var expireTime: Long? = null,
                         var allowChangeStatus: Boolean = false,
                         var desc: List<String>? = null)
    : Serializable
