/*
 * Holds one result option id, the remaining option ids and a callId; unlike its sibling models, it
 * is not Serializable.
 */
package com.example.config.model

data class GameStartResult(
    val resultOptionId: Long,
    val restOptionIdList: ArrayList<Long>,
    val callId: String
)
