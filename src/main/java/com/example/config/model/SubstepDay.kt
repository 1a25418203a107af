/*
 * Serializable holder of one day entry: coins, days, title, desc, status and a nullable Long
 * canClaimTime.
 */
package com.example.config.model

import java.io.Serializable

data class SubstepDay(
    var Title: String?, var coins: Int, var days: Int,
    var desc: String?, var status: String?, var canClaimTime: Long?
) : Serializable
