/*
 * Returns each value by advancing two buffer slots and reading the slot just before the new index.
 */
package app.persistent

import checks.Assertions

internal class ValuesIterator<K, V> : PersistentMapIterator<K, V, V>() {

    override fun next(): V {
        Assertions.assertTrue(hasNextEntry())
        moveTo(currentIndex() + 2)
        return currentBuffer()[currentIndex() - 1] as V
    }
}
