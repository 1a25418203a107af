/*
 * Event name strings covering messages, likes, calls, coins, live and party rooms, games, gifts,
 * pop-up windows, app updates and daily or newcomer tasks. These are plain strings, so any code
 * matching on them compares by value. Changing a value here changes what every user of that
 * property sends or matches. Renaming a property leaves the value unchanged.
 */
package app.constants

object EventNames {

    val message          = "message"
    val likeMe           = "likeMe"
    val videoCall        = "videoCall"
    val addSpecial       = "addSpecial"
    val refreshProducts  = "refreshProducts"
    val notification     = "notification"
    val enterPhoneNo     = "enterPhoneNo"
    val giveCoupon       = "giveCoupon"
    val recMelreFen       = "recMelreFen"
    val phoneAndFreeCoins = "phoneAndFreeCoins"
    val refreshCoins     = "refreshCoins"
    val newMatch         = "newMatch"
    val leaveRoom        = "leaveRoom"
    val tryStartSpin     = "tryStartSpin"
    val stopLiveConn     = "stopLiveConn"
    val acceptLiveConn   = "acceptLiveConn"
    val inviteLiveConn   = "inviteLiveConn"
    /**
     * Kick-out events exist separately for party rooms and live rooms.
     */
    val kickoutParty     = "kickoutParty"
    val kickoutLive      = "kickoutLive"
    val updateApp        = "updateApp"
    val askForGift       = "askForGift"
    val privilegeUpgrade = "privilegeUpgrade"
    val popWindow        = "popWoindow"
    val popWebWindow     = "popWebWindow"
    val freeGift         = "freeGift"
    val momentActionMessage = "momentActionMessage"
    val enterGame        = "enterGame"
    val leaveGame        = "leaveGame"
    val userAdsInfo      = "userAdsInfo"
    val sendBackpackCard = "sendBackpackCard"
    val userBackGetFreeCoins = "userBackGetFreeCoins"
    val userDailySign    = "userDailySign"
    val newcomerTaskFinish = "newcomerTaskFinish"

}
