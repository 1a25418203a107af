/*
 * Models an immutable context as a set of elements indexed by key, where a single Element is a
 * context holding only itself. plus folds another context's elements into this one one by one.
 * Each incoming element replaces any element with the same key, and any continuation interceptor
 * is moved so that it stays the outermost, last element.
 */
package app.coroutine


interface CoroutineContext {
    /**
     * Typed marker: the element type E lets get return the element without a cast at the call
     * site.
     */
    interface ContextKey<E : Element>

    interface Element : CoroutineContext {
        fun getKey(): ContextKey<*>

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
            return ElementOps.foldElement(this, initial, operation)
        }

        override fun <E : Element> get(key: ContextKey<E>): E? {
            return ElementOps.getElement(this, key)
        }

        override fun minusKey(key: ContextKey<*>): CoroutineContext {
            return ElementOps.minusElement(this, key)
        }

        override fun plus(context: CoroutineContext): CoroutineContext {
            return ElementOps.plusContext(this, context)
        }

        object ElementOps {
            fun <R> foldElement(element: Element, initial: R, operation: (R, Element) -> R): R {
                // A single element folds exactly once, with itself.
                return operation(initial, element)
            }

            fun <E : Element> getElement(element: Element, key: ContextKey<E>): E? {
                // Keys are compared with ==, and a match is returned cast to the key's element
                // type.
                return if (element.getKey() == key) element as E else null
            }

            fun minusElement(element: Element, key: ContextKey<*>): CoroutineContext {
                return if (element.getKey() == key) EmptyCoroutineContext else element
            }

            fun plusContext(element: Element, context: CoroutineContext): CoroutineContext {
                return ContextOps.combine(element, context)
            }
        }
    }

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    operator fun <E : Element> get(key: ContextKey<E>): E?

    fun minusKey(key: ContextKey<*>): CoroutineContext

    /**
     * Every context combines through the same fold, so plus behaves the same whatever the left
     * side is.
     */
    operator fun plus(context: CoroutineContext): CoroutineContext {
        return ContextOps.combine(this, context)
    }

    object ContextOps {
        fun combine(context: CoroutineContext, other: CoroutineContext): CoroutineContext {
            // Adding the empty context returns the left side itself, checked by identity.
            return if (other !== EmptyCoroutineContext) {
                other.fold(context) { acc, element ->
                    val minusKey = acc.minusKey(element.getKey())
                    if (minusKey === EmptyCoroutineContext) {
                        element
                    } else {
                        // keep the interceptor as the last element of the combined context
                        val interceptor = minusKey[ContinuationInterceptor.InterceptorKey]
                        if (interceptor == null) {
                            CombinedContext(minusKey, element)
                        } else {
                            val removed = minusKey.minusKey(ContinuationInterceptor.InterceptorKey)
                            // The interceptor was the only remaining element, so the new element
                            // is paired with it directly.
                            if (removed === EmptyCoroutineContext) {
                                CombinedContext(element, interceptor)
                            } else {
                                CombinedContext(
                                    CombinedContext(removed, element),
                                    interceptor
                                )
                            }
                        }
                    }
                }
            } else {
                context
            }
        }
    }
}
