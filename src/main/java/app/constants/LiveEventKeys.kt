/*
 * Read-only string keys for live room events such as messages, joins, leaves, co-hosting and gift
 * requests.
 */
package app.constants

object LiveEventKeys {
    val liveMessage = "liveMessage"
    val userEnterLive = "userEnterLive"
    val userLeaveLive = "userLeaveLive"
    val liveStart = "liveStart"
    val liveEnd = "liveEnd"
    /**
     * Declared as a var, but its private setter lets only this object change it.
     */
    var livingRoomDetail = "livingRoomDetail"
        private set
    val userEnterMulti = "userEnterMulti"
    val userLeaveMulti = "userLeaveMulti"
    val beCoHost ="beCoHost"
    val stopCoHost ="stopCoHost"
    val multiHostsMessage = "multiHostsMessage"
    val askForGift = "askForGift"
    val blurPartyScreen = "blurPartyScreen"
    val specialEnterLive = "specialEnterLive"
}
