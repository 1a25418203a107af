/*
 * Holds a list of comments plus a separate integer count.
 */
package com.example.config.model

import java.io.Serializable

data class CommentModels(
    var itemList: ArrayList<CommentModelData>,
    var count: Int,
) : Serializable
