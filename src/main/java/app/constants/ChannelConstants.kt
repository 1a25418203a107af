package app.constants

/** Source channels passed when a live room is opened (which entry opened it). */
object ChannelConstants {
    const val liveChannel = "live"
    const val LIVE_RECOMMEND = "live_recommend"
    const val SOURCE_CHANNEL = "recommend"
    fun liveChannel(): String = liveChannel
    fun recommendChannel(): String = SOURCE_CHANNEL
    fun source(): String = SOURCE_CHANNEL
    fun getLinkChannel(): String = "link"
}
