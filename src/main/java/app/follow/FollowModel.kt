package app.follow

/**
 * Payload of "FOLLOW_EVENT": the follow state after a follow/unfollow attempt, the message to
 * toast and the udid of the followed user.
 */
data class FollowModel(val followState: Boolean, val followMessage: String?, val followUdid: String)
