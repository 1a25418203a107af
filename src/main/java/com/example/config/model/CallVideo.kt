/*
 * Describes a call video's media, and its list getters fall back to a placeholder when a list is
 * empty.
 */
package com.example.config.model

import java.io.Serializable

data class CallVideo(
        val cover: String,
        val duration: Int,
        val height: Int,
        val id: Int,
        val imageList: List<String>,
        val limitSec: Int,
        val link: String,
        var _coverList:ArrayList<String>,
        var _playUrlList:ArrayList<String>,
        val originPlayUrl: String,
        val type: String,
        val width: Int
): Serializable {
        /**
         * This list holds one empty string and is returned in place of an empty cover or play URL
         * list.
         */
        var emptyList = arrayListOf("")

        /**
         * These lists are declared in the body, so Kotlin leaves them out of equals, hashCode and
         * copy.
         */
        var coverList:ArrayList<String> = ArrayList()
                get() {
                        return if (field.isNullOrEmpty()) emptyList else field
                }


        var playUrlList:ArrayList<String> = ArrayList()
                get(){
                        return if (field.isNullOrEmpty()) emptyList else field
                }
}
