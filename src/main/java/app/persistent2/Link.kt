/*
 * Immutable neighbour pair for an element in PersistentSet's order; the Empty sentinel, compared
 * by identity, marks a missing neighbour, so null stays a valid neighbour value.
 */
package app.persistent2

import app.sentinel.Empty

class Link(val prev: Any?, val next: Any?) {
    constructor() : this(Empty, Empty)
    constructor(prev: Any?) : this(prev, Empty)

    fun hasNext(): Boolean {
        return next !== Empty
    }

    fun hasPrev(): Boolean {
        return prev !== Empty
    }

    fun withNext(next: Any?): Link {
        return Link(prev, next)
    }

    fun withPrev(prev: Any?): Link {
        return Link(prev, next)
    }
}
