/*
 * Returns each entry by advancing two buffer slots and pairing the key at the old index with the
 * value after it; hasNextEntry must hold first.
 */
package app.persistent

import checks.Assertions

internal class EntriesIterator<K, V>(
    private val parentIterator: TrieNode<K, V>,
) : PersistentMapIterator<K, V, MutableMap.MutableEntry<K, V>>() {

    override fun next(): MutableMap.MutableEntry<K, V> {
        Assertions.assertTrue(hasNextEntry())
        moveTo(currentIndex() + 2)
        return MapEntry(parentIterator, currentBuffer()[currentIndex() - 2] as K, currentBuffer()[currentIndex() - 1] as V)
    }
}
