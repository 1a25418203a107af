package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** Names of the events logged to Firebase Analytics (FirebaseAnalyticsUtil). */
object AnalyticsEvents {
    const val login = FirebaseAnalytics.Event.LOGIN
    const val signup = FirebaseAnalytics.Event.SIGN_UP
    const val purchase = FirebaseAnalytics.Event.PURCHASE
    const val virtualCurrencySpend = FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY
    const val firstPurchase = "first_purchase"
    const val giftSend = "gift_send"
    const val freeGiftSend = "free_gift_send"
    const val freeVideoTime = "free_video_time"
    const val payVideoTime = "pay_video_time"
    const val chatVideoAccepted = "chat_video_accepted"
    const val chatVip = "chat_vip"
    const val chatCoins = "chat_coins"
    const val chatFreeEvent = "chat_free"
    const val chatVipEvent = "chat_vip"
    const val chatCoinEvent = "chat_coin"
}
