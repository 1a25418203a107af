/*
 * Reward tab and window strings; luckyGiftWindow equals TaskKeys.luckyGiftWindow, while quizTab
 * stays private.
 */
package app.constants

object RewardKeys {
    val allTab = "All"
    val freeCalls = "FreeCalls"
    val discountCalls = "DiscountCalls"
    val coupon = "Coupon"
    val extraCoins = "ExtraCoins"
    val extraVip = "ExtraVip"
    val reward = "Reward"
    private val quizTab = "Quiz"
    val luckyGiftWindow ="luckyGiftWindow"
}
