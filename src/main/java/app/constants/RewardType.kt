package app.constants

/**
 * Reward kinds of a sign-in day, as the server writes Reward.rewardType.
 */
object RewardType {
    val coins = "coins"
    val vip = "vip"
    val coupon = "coupon"
    val extraCoins = "extraCoins"
    val extraVip = "extraVip"
    val discount = "discount"
    val freeCalls = "freeCalls"

    fun coinsType(): String = coins
    fun vipType(): String = vip
}
