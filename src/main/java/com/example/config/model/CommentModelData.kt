/*
 * One comment on a moment, with its author, recipient, parent and root ids, like state and
 * counters.
 */
package com.example.config.model

import java.io.Serializable

data class CommentModelData(
    var id: String,
    var fromUser: MomentsUser,
    var toUser: MomentsUser,
    var momentId: String,
    var parentId: String,
    var rootParentId: String,
    var content: String,
    var likeCount: Int,
    var liked: Boolean,
    var createTime: Long,
    var totalNumber: Int,
    var commentNum: Int,
    var deleted: Boolean,
    var commentList: ArrayList<CommentModelData>,
) : Serializable
