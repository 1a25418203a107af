/*
 * Wraps an Int count with an ArrayList of FeedbackNode; count is stored separately and is not tied
 * to itemList.size.
 */
package com.example.config.model

import java.io.Serializable

data class FeedbackNodeResponse(
    val count: Int,
    val itemList: ArrayList<FeedbackNode>
) : Serializable
