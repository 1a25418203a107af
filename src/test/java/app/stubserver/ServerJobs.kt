package app.stubserver

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiManager
import com.example.config.DeviceId
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.other.chat.detail.ChatDetailActivity
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the job tests share: the stub server, started before the class, and the taps, screens and waits they run through. */
abstract class ServerJobs {
    companion object {
        @BeforeClass @JvmStatic
        fun server() { TestServer.url }
    }

    protected val app get() = RuntimeEnvironment.getApplication()
    protected fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    protected fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
    protected fun click(root: View, name: String) {
        val v = root.findViewById<View>(id(name))
        assertNotNull(name, v)
        v.performClick()
        idle()
    }

    protected fun <T : Activity> start(type: Class<T>, extras: Bundle): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtras(extras)).setup().get().also { idle(500) }

    /** The guest account's login, so the stub server answers for it. */
    protected fun signIn() { ApiManager.api.loginOrRegister(DeviceId.deviceId, "", DeviceId.deviceId, false).blockingGet() }

    /** The conversation as the host's profile opens it (AuthorFragmentMatchX "message"). */
    protected fun openChat(host: String) = start(ChatDetailActivity::class.java, Bundle().apply {
        putString(ChatDetailActivity.param1Key, host)
        putString(ChatDetailActivity.param2Key, "Host")
        putString(ChatDetailActivity.typeKey, "chatGirl")
        putString(ChatDetailActivity.genderKey, "female")
    })

    /** Taps the conversation's gift button; the list of gifts on the panel it opens. */
    protected fun giftList(chat: ChatDetailActivity): RecyclerView {
        click(chat.window.decorView, "gift")
        val panel = chat.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single()
        return panel.childFragmentManager.fragments.first().requireView().findViewById(id("gift_list"))
    }
}
