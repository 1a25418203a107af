/*
 * Declares a three-argument callable that is invoked directly through its invoke operator.
 */
package app.functional

interface Function3<P1, P2, P3, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3) : R
}
