package app.constants

/** type of a moments notification item. */
object NotificationType {
    fun like(): String = "like"
    fun comment(): String = "comment"
    fun reply(): String = "reply"
    fun commentAndReply(): String = "commentAndReply"
    fun replyToComment(): String = "replyToComment"
}
