package app.constants

/** taskResult values reported for a call, a played video or a swipe card task. */
object CallStatusConfig {
    const val notConnected = "not_connected"
    const val missed = "missed"
    fun imageOnly(): String = "image_only"
    fun playError(): String = "play_error"
    fun prepared(): String = "prepared"
    fun completed(): String = "completed"
    fun getTaskSuccess(): String = "success"
    fun getTaskFailed(): String = "failed"
    fun getTaskPlaying(): String = "playing"
    fun getTaskStart(): String = "start"
    fun getTaskEmpty(): String = "empty"
}
