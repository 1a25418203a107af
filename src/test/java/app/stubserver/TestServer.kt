package app.stubserver

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * The stub server for tests: started once per JVM (per Robolectric sandbox) and never stopped.
 * Touch [url] before ApiManager is first used (e.g. in @BeforeClass): ApiManager reads the
 * "app.api.baseUrl" property once.
 */
object TestServer {
    val url: String by lazy { StubServer.start().also { System.setProperty("app.api.baseUrl", it) } }

    /** Runs main-looper tasks until [done] holds (answers are delivered on the main thread), at most 10 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no answer within 10 s", done())
    }
}
