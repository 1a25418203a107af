/*
 * Models one tree node: subNodeList holds child ids as Ints, while the mutable subNodeItemList can
 * hold nested FeedbackNode objects directly.
 */
package com.example.config.model

import java.io.Serializable

data class FeedbackNode(
    val id: Int,
    val ifRootNode: Boolean?,
    val ifSendServer: Boolean?,
    val nodeHeadDescription: String?,
    val nodeShowTitle: String?,
    val subNodeList: List<Int>?,
    var subNodeItemList: ArrayList<FeedbackNode>?,
    val subNodeListStr: String?
) : Serializable
