package app.gift2

/**
 * Receiver shown on a gift banner; two commands for the same receiver compare equal.
 */
data class UserInfo2(
    var nickname: String? = null,
    var displayName: String? = null,
    var avatarUrl: String? = null
)
