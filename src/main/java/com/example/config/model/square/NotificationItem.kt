/*
 * Serializable record of one notification: its type string, the related moment, acting user,
 * comment and reply comment, plus a creation timestamp that defaults to zero.
 */
package com.example.config.model.square

import com.example.config.model.CommentModelData
import com.example.config.model.MomentsModelList
import com.example.config.model.MomentsUser

import java.io.Serializable

class NotificationItem : Serializable {
    var type: String? = null

    /**
     * 评论的动态
     */
    var moment: MomentsModelList? = null

    /**
     * 评论或者点赞的人
     */
    var user: MomentsUser? = null

    /**
     * 评论信息
     */
    var comment: CommentModelData? = null

    var replyComment: CommentModelData? = null

    /**
     * 通知的时间的时间戳
     */
    var createTime: Long = 0
}
