/*
 * Base class for context elements: it keeps the key passed in and routes fold, get, minusKey and
 * plus to Element.ElementOps, so subclasses need only supply a key.
 */
package app.coroutine

import app.coroutine.CoroutineContext.ContextKey
import app.coroutine.CoroutineContext.Element

abstract class AbstractElement(private val key: ContextKey<*>) : Element {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return Element.ElementOps.foldElement(this, initial, operation)
    }

    override fun <E : Element> get(key: ContextKey<E>): E? {
        return Element.ElementOps.getElement(this, key)
    }

    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        return Element.ElementOps.minusElement(this, key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return Element.ElementOps.plusContext(this, context)
    }

    /**
     * ElementOps compares this key with == to decide whether get finds this element and whether
     * minusKey removes it.
     */
    override fun getKey(): ContextKey<*> {
        return key
    }
}
