package app.network

import app.stubserver.StubServer
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.DeviceId
import com.example.config.model.CommonResponse
import com.example.config.model.ConsumeLogModel
import com.example.config.model.DetailModel
import com.example.config.model.GirlList
import com.example.config.model.LoginModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's server calls: ApiManager (Retrofit + ApiRequestInterceptor) to the stub server and back. */
@RunWith(RobolectricTestRunner::class)
class ApiManagerTest : ServerJobs() {

    /** Takes the answer ApiManager delivers on the main thread. */
    private class Got<T : Any> : Observer<T> {
        var value: T? = null
        var error: Throwable? = null
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: T) { value = t }
        override fun onError(e: Throwable) { error = e }
        override fun onComplete() {}
        fun get(): T {
            TestServer.await { value != null || error != null }
            error?.let { throw it }
            return value!!
        }
    }

    private fun login(name: String, password: String): LoginModel {
        var got: LoginModel? = null
        ApiManager.login(name, password, DeviceId.deviceId, true, CallbackSingleObserver<LoginModel>().apply { setOnSuccess { got = it } })
        TestServer.await { got != null }
        return got!!
    }

    @Test
    fun loginRegistersTheAccountThenChecksItsPassword() {
        val name = "+1555${System.nanoTime() % 10_000_000}"
        assertEquals(DeviceId.deviceId, login(name, "secret1").udid)
        val wrong = login(name, "secret2")
        assertEquals(1, wrong.code)
        assertNull(wrong.udid)
    }

    @Test
    fun aPostOfAnUnknownTypeIsReadAsAPlainPost() {
        val post = GsonProvider.gson.fromJson("""{"__typename":"GraphStory","display_url":"https://example.com/p.jpg"}""", DetailModel::class.java)
        assertEquals("https://example.com/p.jpg", post.display_url)
    }

    @Test
    fun recommendedHostsComePagedAndALikedOneShowsInILike() {
        val first = Got<GirlList>().also { ApiManager.fetchRecGirls("recommend", 0, 5, "", "", it) }.get()
        val second = Got<GirlList>().also { ApiManager.fetchRecGirls("recommend", 5, 5, "", "", it) }.get()
        assertEquals(5, first.itemList.size)
        assertTrue(second.itemList.none { g -> first.itemList.any { it.authorId == g.authorId } })
        val host = first.itemList[0].authorId
        Got<CommonResponse>().also { ApiManager.likeGirl(host, it) }.get()
        val liked = Got<GirlList>().also { ApiManager.fetchILikeGirls(0, 50, it) }.get()
        assertTrue(liked.itemList.any { it.authorId == host })
    }

    @Test
    fun spentCoinsLeaveTheBalanceAndAnOverdraftIsRefused() {
        val id = DeviceId.deviceId
        val before = StubServer.grant(id, 5)
        val log = ConsumeLogModel()
        ApiManager.decreaseNum(5, "chat", log)
        TestServer.await { log.num == 5 } // filled in only when the server accepted the charge
        val refused = ApiManager.api.updateNum(id, before + 1, 0, "decrease", "", "chat").blockingFirst()
        assertEquals(1, refused.code)
        assertEquals(before - 5, refused.data.toInt())
    }
}
