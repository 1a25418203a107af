/*
 * Key for element subtypes: topKey follows nested ElementKeys down to the first plain key, so
 * matchesKey accepts this key or that root, and cast returns null for elements that safeCast
 * rejects.
 */
package app.coroutine

import app.coroutine.CoroutineContext.ContextKey
import app.coroutine.CoroutineContext.Element

abstract class ElementKey<B : Element, E : B>(baseKey: ContextKey<B>, private val safeCast: (Element) -> E?): ContextKey<E> {
    private val topKey: ContextKey<*> = if(baseKey is ElementKey<*, *>) baseKey.topKey else baseKey

    fun matchesKey(key: ContextKey<*>): Boolean {
        return key === this || topKey === key
    }

    fun cast(element: Element): E? {
        return safeCast.invoke(element)
    }
}
