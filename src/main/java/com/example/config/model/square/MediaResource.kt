/*
 * Serializable holder for one media item's play URL, type and cover.
 */
package com.example.config.model.square

import app.constants.MediaTypeKeys

import java.io.Serializable

class MediaResource : Serializable {
    var playUrl: String? = null

    var type = MediaTypeKeys.picture

    /**
     * 视频封面
     */
    var cover: String? = null
}
