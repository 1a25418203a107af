/*
 * Context element that wraps continuations, stored under the InterceptorKey companion. Its get and
 * minusKey replace equality matching with two rules: ElementKey lookups use the key's root plus a
 * type check, and a plain key matches only InterceptorKey by identity.
 */
package app.coroutine

import app.coroutine.CoroutineContext.ContextKey
import app.coroutine.CoroutineContext.Element
import kotlin.coroutines.Continuation

interface ContinuationInterceptor : Element {
    companion object InterceptorKey : ContextKey<ContinuationInterceptor>

    override fun <E : Element> get(key: ContextKey<E>): E? {
        return InterceptorOps.getElement(this, key)
    }

    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        return InterceptorOps.minusElement(this, key)
    }

    /**
     * Returns the continuation to resume in place of the given one.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    object InterceptorOps {
        // An ElementKey finds this interceptor when its root key matches the interceptor's own key
        // and its cast accepts the interceptor. Any other key finds it only if it is the
        // InterceptorKey object itself.
        fun <E : Element> getElement(interceptor: ContinuationInterceptor, key: ContextKey<E>): E? {
            if (key is ElementKey<*, *>) {
                if (key.matchesKey(interceptor.getKey())) {
                    val element = key.cast(interceptor)
                    if(element is Element) {
                        return element as E
                    }
                }
            } else if (InterceptorKey === key) {
                return interceptor as E
            }
            return null
        }

        // Mirrors getElement: the key that would find this interceptor removes it, leaving the
        // empty context, and any other key leaves it in place.
        fun minusElement(interceptor: ContinuationInterceptor, key: ContextKey<*>): CoroutineContext {
            if (key is ElementKey<*, *>) {
                return if (key.matchesKey(interceptor.getKey()) && key.cast(interceptor) != null) {
                    EmptyCoroutineContext
                } else {
                    interceptor
                }
            }
            return if (InterceptorKey === key) EmptyCoroutineContext else interceptor
        }
    }
}
