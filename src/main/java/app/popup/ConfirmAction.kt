package app.popup

import app.constants.EmptyCancelKeys
import app.network.ApiManager

/**
 * 发起请求后以 false 通知回调
 */
class ConfirmAction(
    private val firstValue: String,
    private val secondValue: String,
    private val callback: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        ApiManager.blockAuthor(
            firstValue,
            secondValue,
            EmptyCancelKeys.cancel
        )
        // The callback gets false once blockAuthor returns; an exception from it skips the
        // callback.
        callback?.invoke(false)
    }
}
