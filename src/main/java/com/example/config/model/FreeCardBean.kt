/*
 * Carries a single mutable Long, getFreeCardNextTime, as a Serializable value.
 */
package com.example.config.model

import java.io.Serializable

data class FreeCardBean(
    var getFreeCardNextTime: Long
) : Serializable
