/*
 * Forwards Kotlin Random calls to a java.util.Random that subclasses supply through delegate().
 */
package app.random

import kotlin.random.Random

abstract class DelegatingRandom : Random() {
    abstract fun delegate(): java.util.Random

    /**
     * Keeps the top bitCount bits; the mask is zero only when bitCount is 0, where ushr(32) would
     * shift nothing.
     */
    override fun nextBits(bitCount: Int) = delegate().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextBoolean() = delegate().nextBoolean()
    override fun nextBytes(array: ByteArray): ByteArray = array.apply { delegate().nextBytes(this) }
    override fun nextDouble() = delegate().nextDouble()
    override fun nextFloat() = delegate().nextFloat()
    override fun nextInt() = delegate().nextInt()
    override fun nextInt(until: Int) = delegate().nextInt(until)
    override fun nextLong() = delegate().nextLong()
}
