/*
 * Carries the recommended and guess-like girl lists with their description texts, and is
 * serializable.
 */
package com.example.config.model

import java.io.Serializable

data class CardDetailGirlList(
        var recommendGirlList: ArrayList<Girl>,
        var guessLikeGirlList: ArrayList<Girl>,
        var recommendEmptyDesc: String,
        var guessLikeDesc: String
) : Serializable
