package com.example.other.chat.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.ApiManager
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.other.CallHistoryActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The in-app banner, in a class (and so a JVM) of its own: ChatMessenger keeps every message
 * it has seen and lets one banner through per 10 s for the whole process.
 */
@RunWith(RobolectricTestRunner::class)
class ChatBannerJobsTest : ServerJobs() {
    @Test
    fun newMessageFromAHostShowsTheBannerWithHerNameButTheUsersOwnShowsNone() {
        signIn()
        TestServer.config { isMsgBannerEnabled() }
        ApiManager.api.getMsgList(0, 20, 0).blockingFirst() // the chats the server starts with
        val screen = start(CallHistoryActivity::class.java, Bundle())
        // The banner is laid over the screen once her avatar has loaded (and slides away after its 3 s).
        val shown = ArrayList<View>()
        (screen.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { if (child.id == id("llNotification")) shown.add(child) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // The newest message is the user's own, to a host who has not answered: it raises no banner.
        ApiManager.api.sendMsg(DeviceId.deviceId, "host2", "text", "hello", "", "", "").blockingFirst()
        val handled = ArrayList<String>()
        val listener = object { @Subscribe(tags = [Tag("NEW_MESSAGE_AUTHOR_ID")]) fun on(author: String) { handled.add(author) } }
        RxBus.get().register(listener)
        CommonConfig.instance.notifyNewMessage(null, 0, false)
        TestServer.await { handled.isNotEmpty() }
        RxBus.get().unregister(listener)
        // The official account answers a question sent to it: the newest message on the server is hers.
        ApiManager.api.sendMsg(DeviceId.deviceId, "host1", "text", """{"type":"text","text":"Video call failed"}""", "", "", "3").blockingFirst()
        CommonConfig.instance.notifyNewMessage(null, 0, false) // as the home page does when it shows again
        TestServer.await { shown.isNotEmpty() }
        assertEquals("Host 1", shown[0].findViewById<TextView>(id("name")).text.toString())
    }
}
