package presenter

/** Told the result code of an invite the screen sent (0 = accepted). */
interface InviteListener {
    fun didInviteResult(code: Int)
}
