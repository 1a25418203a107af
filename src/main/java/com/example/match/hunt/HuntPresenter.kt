/*
 * Actions the hunt screen asks of its presenter: cards, likes, WhatsApp info.
 */
package com.example.match.hunt

interface HuntPresenter {
    fun loadGirls()
    fun likeAuthor(authors:String, nickName: String)
    fun getWhatsapp(authorId:String)
    fun detach()
}
