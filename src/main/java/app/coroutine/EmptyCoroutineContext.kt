package app.coroutine

import app.coroutine.Context2.ContextKey
import app.coroutine.Context2.Element

/**
 * The context with no elements: folding returns the initial value and adding a context gives
 * that context back.
 */
object EmptyCoroutineContext : Context2 {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun <E : Element> get(key: ContextKey<E>): E? = null

    override fun minusKey(key: ContextKey<*>): Context2 = this

    override fun plus(context: Context2): Context2 = context
}

/**
 * A left-leaning list of elements: left holds the earlier ones, element the last one added.
 */
class CombinedContext(private val left: Context2, private val element: Element) : Context2 {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: ContextKey<E>): E? =
        element[key] ?: left[key]

    override fun minusKey(key: ContextKey<*>): Context2 {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
