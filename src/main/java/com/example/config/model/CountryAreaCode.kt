/*
 * Pairs a country name with its dial code and code string.
 */
package com.example.config.model

data class CountryAreaCode(
    val name: String,
    val dial_code: String,
    val code: String
)
