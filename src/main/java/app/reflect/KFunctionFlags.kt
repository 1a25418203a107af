/*
 * Callable that also reports external, infix, inline, operator and suspend modifiers as flags.
 */
package app.reflect

import kotlin.reflect.KCallable

interface KFunctionFlags<R>: KCallable<R>, Function<R> {
    val isExternal: Boolean
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
}
