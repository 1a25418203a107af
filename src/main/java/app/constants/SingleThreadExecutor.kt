package app.constants

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs tasks one after another on at most [threads] named threads; an idle thread ends after
 * [keepAliveMillis], so the executor costs nothing while unused.
 */
class SingleThreadExecutor(threads: Int, keepAliveMillis: Long, name: String) : ThreadPoolExecutor(
    threads, threads, keepAliveMillis, TimeUnit.MILLISECONDS, LinkedBlockingQueue(),
    { r -> Thread(r, name) }
) {
    init {
        allowCoreThreadTimeOut(true)
    }
}
