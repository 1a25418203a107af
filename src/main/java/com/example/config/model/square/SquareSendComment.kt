package com.example.config.model.square

/**
 * 评论或回复
 */
class SquareSendComment {
    /**
     * 动态id
     */
    var momentId: String = ""

    /**
     * 用户ID
     */
    var udid: String = ""

    /**
     * 评论内容
     */
    var content: String = ""

    /**
     * 被回复之后的id
     */
    var toDeviceId: String = ""

    /**
     * 父类id
     */
    var parentId: String = ""

    /**
     * 根评论id
     */
    var rootParentId: String = ""
}
