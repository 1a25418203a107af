/*
 * Asks ApiManager to block an author, then hands the optional callback a value.
 */
package app.popup

import app.constants.EmptyCancelKeys
import app.network.ApiManager

/**
 * 发起请求后以 false 通知回调
 */
class ConfirmAction(
    private val authorId: String,
    private val authorType: String,
    private val callback: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        ApiManager.blockAuthor(
            authorId,
            authorType,
            EmptyCancelKeys.cancel
        )
        // This is always false and never depends on blockAuthor's result. A null callback skips
        // it.
        callback?.invoke(false)
    }
}
