/*
 * Declares the two actions a girl list screen asks of its presenter: loading the list in pages and
 * sending a gift.
 */
package app.girl

import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel

interface GirlListPresenter {
    fun loadGirls()

    fun sendGift(authorId: String, authorType: String, gift: GiftModel, position: Int, girl: Girl)
}
