/*
 * Declares what the match screen asks of its presenter: loading a girl's profile and cached
 * videos, unlocking her, fetching WhatsApp data, and holding the current girl.
 */
package com.example.other.author.matchX

import com.example.config.model.Girl
import com.example.config.model.Video

interface MatchPresenter {

    fun getWhatsapp(authorId: String)

    fun onVideoClick(video: Video, position: Int)

    fun getGirl(): Girl?

    fun loadCachedVideos(authorId: String, videoid: String)

    fun loadGirl(authorId: String, position: Int)

    fun unlockGirl(authorId: String)
    fun setGirl(girl: Girl?)
    fun clearCache()
}
