/*
 * String keys for VIP privileges, such as unlimited messages and matches, translation, HD quality,
 * reminders and daily rewards; instance returns this same object.
 */
package app.constants

object VipFeatureKeys {
    val instance: VipFeatureKeys get() = this

    /**
     * all() returns this value, so changing it changes what all() hands to every caller.
     */
    val emptyValue       = ""
    /** No single privilege: the popup shows every VIP level. */
    fun all(): String = emptyValue
    val unlimitedMsg     = "unlimitedMsg"
    val unlimitedMatch   = "unlimitedMatch"
    val unlockProfileSecret = "unlockProfileSecret"
    val flipCamera       = "flipCamera"
    val whoLikeMe        = "whoLikeMe"
    val vipLogo          = "vipLogo"
    val vipCustomerService = "vipCustomerService"
    val smsReminder      = "smsReminder"
    val invisibleStatus  = "invisibleStatus"
    val vipGift          = "vipGift"
    val sendPhotoInMsg   = "sendPhotoInMsg"
    val dailyCheckInReward = "dailyCheckInReward"
    val batchTranslate   = "batchTranslate"
    val showCharacter    = "showCharacter"
    val assistantTranslation = "assistantTranslation"
    /**
     * The value starts with capitals, HDQuality, unlike the property name, so code must match the
     * exact value.
     */
    val hdQuality        = "HDQuality"
    val freeCallCardEachDay = "freeCallCardEachDay"
    val findOutTheBest   = "findOutTheBest"
    val moreCoinsThanUsual = "moreCoinsThanUsual"
    val meetNewOnes1st   = "meetNewOnes1st"

}
