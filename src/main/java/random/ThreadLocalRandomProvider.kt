/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom, looked up again on each
 * call, so threads never share one generator. The bounded overloads call it directly instead of
 * going through delegate.
 */
package random

import app.random.DelegatingRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random that delegates every call to the current thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomProvider : DelegatingRandom() {

    override fun delegate(): Random = ThreadLocalRandom.current()

    override fun nextDouble(until: Double) = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long) = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long) =
        ThreadLocalRandom.current().nextLong(from, until)
}
