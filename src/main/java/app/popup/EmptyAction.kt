/*
 * Shared no-op action for any place that needs a () -> Unit.
 */
package app.popup

/**
 * 空操作
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
