/*
 * Exposes an optional Boolean callback as a plain function, so a null callback turns every call
 * into a no-op.
 */
package app.popup

/**
 * 将布尔值转发给可空的回调
 */
class BooleanCallbackAdapter(
    private val callback: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        callback?.invoke(boolean)
    }
}
