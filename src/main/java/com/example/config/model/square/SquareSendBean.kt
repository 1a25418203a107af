package com.example.config.model.square

import app.constants.MediaTypeKeys

import java.io.Serializable

/**
 * 广场发帖
 */
class SquareSendBean : Serializable {
    /**
     * Moment content
     */
    var content: String? = ""

    /**
     * 上传媒体资源list
     */
    var resourceList: java.util.ArrayList<MediaResource>? = java.util.ArrayList<MediaResource>()

    /**
     * Moment type
     */
    var momentType = MediaTypeKeys.text
}
