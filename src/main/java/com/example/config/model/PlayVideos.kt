/*
 * Wraps a list of videos in a Serializable holder.
 */
package com.example.config.model

import java.io.Serializable

class PlayVideos(
    vs: List<Video>
) : Serializable {
    /**
     * Nullable and reassignable, though the constructor requires a non-null list.
     */
    var videos: List<Video>? = vs
}
