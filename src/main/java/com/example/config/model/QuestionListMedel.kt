/*
 * Holds a count beside a list of question strings.
 */
package com.example.config.model

data class QuestionListMedel(
    val count: Int,
    val itemList: List<String>
)
