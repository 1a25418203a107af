/*
 * Immutable invite response: a result code, a description and an integer next invite time.
 */
package com.example.config.model

data class PartyInviteResult(val code: Int, val desc: String, val nextInviteTime: Int)
