package com.example.config.model.gift

import app.constants.CoinGiftKeys
import app.constants.GiftMenuKeys
import app.constants.UserTypes
import com.example.config.GiftRepository
import java.io.Serializable

/**
 * A gift as the server config lists it and as it is sent in a gift message (parsed from the
 * message content with Gson).
 */
class GiftModel : Serializable {
    var id: Long = 0
    var name: String? = null
    var imageUrl: String? = null
    var coins = 0
    var costType: String = CoinGiftKeys.instance.coins
    var giftType: String = UserTypes.instance.normal
    var giftSource: String? = null
    var giftNum = 0
    /** How many of this gift one lucky-gift draw gave (see getRealLuckyGiftList). */
    var num = 0
    /** Free gifts the user holds in the backpack. */
    var storeNum = 0
    var showInMenu = false
    /** Chance of a lucky-gift prize, as a fraction of 1. */
    var probability = 0.0
    /** Comma-separated ids of the gifts a lucky gift turned into. */
    var realLuckyGiftIds: String? = null
    var msgType: String? = null
    var fromId: String? = null
    var content: String? = null

    /** A gift sent from the lucky lamp counts as a lucky gift. */
    val giftTypePack: String
        get() = if (giftSource == GiftMenuKeys.instance.luckyLamp) UserTypes.instance.lucky else giftType

    companion object {
        /**
         * The configured gifts behind a lucky gift's ids, one entry per distinct gift with num
         * set to how often it was drawn; unknown ids are skipped.
         */
        @JvmStatic
        fun getRealLuckyGiftList(ids: String?): List<GiftModel> {
            val counts = LinkedHashMap<Long, Int>()
            ids?.split(",")?.mapNotNull { it.trim().toLongOrNull() }?.forEach {
                counts[it] = (counts[it] ?: 0) + 1
            }
            return counts.mapNotNull { (id, count) ->
                GiftRepository.copyGiftById(id)?.also { it.num = count }
            }
        }
    }
}
