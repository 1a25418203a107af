package app.stubserver

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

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

    /** Lets app time pass (100 ms steps) until [done] holds, at most 15 s of real time. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        assertTrue("not reached in time", done())
    }

    /** CommonConfig fetches the server's config again; waits until [loaded] holds of it. */
    fun config(loaded: CommonConfig.() -> Boolean) {
        CommonConfig.instance.refreshConfig()
        await { CommonConfig.instance.loaded() }
    }

    /** Posts a form to the stub server (as the app's user: this device) and returns the answer. */
    fun srv(path: String, vararg p: Pair<String, Any>): JsonObject {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { o -> o.write((p.toList() + ("deviceId" to DeviceId.deviceId)).joinToString("&") { "${it.first}=" + URLEncoder.encode("${it.second}", "UTF-8") }.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** Adds [n] coins on the server and returns the balance. */
    fun coins(n: Int = 0) = StubServer.grant(DeviceId.deviceId, n)

    /** Lays [rv] out on a 1080x1920 screen, so its rows exist. */
    fun laidOut(rv: RecyclerView): RecyclerView {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv
    }
}
