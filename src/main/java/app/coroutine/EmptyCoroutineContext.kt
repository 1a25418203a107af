package app.coroutine

import app.coroutine.CoroutineContext.ContextKey
import app.coroutine.CoroutineContext.Element

/**
 * The context with no elements: folding returns the initial value and adding a context gives
 * that context back.
 */
object EmptyCoroutineContext : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun <E : Element> get(key: ContextKey<E>): E? = null

    override fun minusKey(key: ContextKey<*>): CoroutineContext = this

    override fun plus(context: CoroutineContext): CoroutineContext = context
}

/**
 * A left-leaning list of elements: left holds the earlier ones, element the last one added.
 */
class CombinedContext(private val left: CoroutineContext, private val element: Element) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: ContextKey<E>): E? =
        element[key] ?: left[key]

    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
