/*
 * Defines what a screen must offer the author logic: showing a girl, video or image at a position,
 * toast, message, dialog or error text, a WhatsApp value, and reading back its girl and card list.
 */
package com.example.other.author

import com.example.config.model.AllCardList
import com.example.config.model.Girl
import com.example.config.model.Video

interface AuthorActionView {
    fun showGirl(girl: Girl)
    fun showVideo(value: Video, position: Int)
    fun showImage(url: String, position: Int)

    fun showToast(message: String)
    fun showMessage(title:String, message: String)
    fun showDialog(title:String, message: String)
    fun showError(message: String)
    fun getWhatsapp(whatsapp: String)

    fun getGirl(): Girl?
    fun showEmptyState()

    fun getCardList(): ArrayList<AllCardList>?
}
