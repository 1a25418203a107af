/*
 * Immutable pair of a code string and its expireDate as a Long.
 */
package com.example.config.model.game

data class SudShortCode(val code    : String,val expireDate: Long)
