/*
 * Immutable set that keeps insertion order. Each element maps, in a PersistentHashMap, to a Link
 * naming its previous and next elements, while first and last hold the two ends, or Empty when the
 * set is empty. add and remove never change this instance; they build a new map and return a new
 * set, and iteration walks the links starting from first.
 */
package app.persistent2

import app.immutable.ImmutableSet
import app.persistent.PersistentHashMap
import app.sentinel.Empty

class PersistentSet<E : Any?>(
        private val first: Any?,
        private val last: Any?,
        private val hashMap: PersistentHashMap<E, Link>
) : AbstractSet<E>(), ImmutableSet<E> {

    override val size: Int get() = hashMap.size

    override fun add(element: E): ImmutableSet<E> {
        if (hashMap.containsKey(element)) {
            return this
        }

        // The first element gets a Link with both neighbours Empty and becomes both first and
        // last.
        if (isEmpty()) {
            val newMap = hashMap.put(element, Link())
            return PersistentSet(element, element, newMap)
        }

        // Appends at the tail. For example, adding c to {a, b} rewrites b's link to (a, c), gives
        // c the link (b, Empty), and sets last to c.
        val link = hashMap[last]!!
        val newMap = hashMap
                .put(last as E, link.withNext(element))
                .put(element, Link(last))
        return PersistentSet(first, element, newMap)
    }

    override fun contains(element: E): Boolean {
        return hashMap.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return PersistentSetIterator(first, hashMap)
    }

    /**
     * Returns this unchanged when the element is absent.
     */
    override fun remove(element: E): ImmutableSet<E> {
        val link = hashMap[element]
        if (link == null) {
            return this
        }

        // Unlinks the element by pointing its neighbours at each other. For example, removing b
        // from {a, b, c} gives a next c and c prev a; removing the first element makes its next
        // the new first, and removing the only element leaves both ends Empty.
        var newMap = hashMap.remove(element)
        if (link.hasPrev()) {
            val otherLink = newMap[link.prev]!!
            newMap = newMap.put(link.prev as E, otherLink.withNext(link.next))
        }
        if (link.hasNext()) {
            val otherLink = newMap[link.next]!!
            newMap = newMap.put(link.next as E, otherLink.withPrev(link.prev))
        }

        val newFirst = if (link.hasPrev()) first else link.next
        val newLast = if (link.hasNext()) last else link.prev
        return PersistentSet(newFirst, newLast, newMap)
    }

    companion object {
        /**
         * One shared empty instance backs every getEmpty call, cast to the requested element type.
         */
        private val EMPTY = PersistentSet<Any>(Empty, Empty, PersistentHashMap.emptyOf())

        @Suppress("UNCHECKED_CAST")
        fun <E : Any> getEmpty(): ImmutableSet<E> {
            return EMPTY as ImmutableSet<E>
        }
    }
}
