/*
 * Holds one gift's id, name, image URL and count; only comboCount is writable from outside.
 */
package app.gift2

class GiftItem {

    private var giftId: String? = null
    var name: String? = null
        private set
    var imageUrl: String? = null
        private set
    var count = 0
        private set
    var comboCount: Int = 0


    constructor()

    constructor(giftId: String?, name: String?, imageUrl: String?, count: Int) {
        this.giftId = giftId
        this.name = name
        this.imageUrl = imageUrl
        this.count = count
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftItem) return false
        // Only giftId is compared, so two items with null ids are equal, and differing counts
        // still count as the same gift.
        return if (giftId != other.giftId) false else true
    }


}
