/*
 * Holds account-deletion input as mutable, nullable, Serializable properties that all default to
 * null.
 */
package com.example.config.model

import java.io.Serializable

data class DeleteAccountData(
        var secretCode: String? = null,
        var optionDesc: String? = null,
        var deleteProcess:Boolean? = null
) : Serializable
