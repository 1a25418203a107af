/*
 * Models one card with creation, expiry and current times, type, status, a nested ConfigDetail and
 * recommended Girl entries.
 */
package com.example.config.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is var, so equals and hashCode follow any later mutation.
 */
data class AllCardList(
    var id: Int,
    var cardName: String,
    var createTime: Long,
    var expiredTime: Long,
    var currentTime: Long,
    var cardType: String,
    var cardStatus: String,
    var configDetail: ConfigDetail,
    var questionDesc: String,
    var desc: String,
    var recommendGirlList: ArrayList<Girl>
) : Serializable
