package com.example.config.model

import java.io.Serializable

data class Video constructor(
    var author: Author,
    var channel: String,
    var cover: String,
    var description: String,
    var duration: Int,
    var height: Int,
    var id: Int,
    var link: String,

    var originPlayUrl: String,
    // 聊天短视频的封面图
    var _coverList: ArrayList<String>,
    // 聊天短视频
    var _playUrlList: ArrayList<String>,

    var type: String,
    var width: Int,

    var tagList: List<Tag>,
    var limitSec: Int
) : Serializable {

    /**
     * Fallback with one element, so index 0 stays readable when a list is empty. A getter, since
     * Gson builds a Video without running this body.
     */
    val emptyList: ArrayList<String> get() = arrayListOf("")

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var coverList: ArrayList<String> = arrayListOf()
        get() {
            return if (field.isNullOrEmpty()) {
                emptyList
            } else {
                field
            }
        }

    var playUrlList: ArrayList<String> = arrayListOf()
        get() {
            return if (field.isNullOrEmpty()) {
                emptyList
            } else {
                field
            }
        }

}
