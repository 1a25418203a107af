/*
 * Gives each thread its own lazily created java.util.Random, so threads never share generator
 * state.
 */
package app.random

class ThreadLocalDelegatingRandom : DelegatingRandom() {
    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
    override fun delegate(): java.util.Random = implStorage.get()
}
