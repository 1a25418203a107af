/*
 * Key-value store of strings with membership, put, remove and clear.
 */
package app.storage

interface KeyValueStore {
    operator fun contains(key: String): Boolean

    fun put(key: String, value: String)

    fun clear()

    fun remove(key: String)
}
