/*
 * Declares a one-argument callable that is invoked with call syntax and returns R.
 */
package app.functional

interface Function1<P1, R> : Function<R> {
    operator fun invoke(p1: P1) : R
}
