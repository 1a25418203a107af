package com.example.config

import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.CacheKeys
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import app.webui.CommonWebClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The core classes: settings kept in the stores (CacheKeys/SpUtils over MMKV) and CommonConfig. */
@RunWith(RobolectricTestRunner::class)
class CommonConfigTest : ServerJobs() {

    @Test
    fun settingWrittenThroughCacheKeysIsReadBackFromTheDefaultStore() {
        try {
            CacheKeys.putBoolean(CacheKeys.DebugEnabledKey, true)
            assertTrue(CacheKeys.isScreenshotAllowed())
            // A blank store name is the default store CacheKeys writes to.
            assertTrue(SpUtils.getInstance(" ").getBoolean(CacheKeys.DebugEnabledKey))
            CacheKeys.put(CacheKeys.referrerKey(), null)
            assertEquals("", CacheKeys.get(CacheKeys.referrerKey(), "unset"))
        } finally {
            CacheKeys.putBoolean(CacheKeys.DebugEnabledKey, false)
        }
    }

    @Test
    fun coinsAndVipSurviveARestart() {
        CommonConfig.getInstance().setCoins(37)
        CommonConfig.getInstance().setVipExpireTime(System.currentTimeMillis() / 1000 + 3600)
        val restarted = CommonConfig()
        assertFalse(restarted.isVip())
        restarted.loadSettings()
        assertEquals(37, restarted.getCoins())
        assertTrue(restarted.isVip())
    }

    @Test
    fun refreshConfigFillsCommonConfigFromTheServersAnswer() {
        val config = CommonConfig.getInstance()
        config.configData = null
        TestServer.config { configData != null }
        // The stub server prices a chat at 1 coin and a WhatsApp unlock at 100.
        assertEquals(1, config.getMinCoins())
        assertEquals(100, config.coinsFor("coinsPerWhatsapp"))
    }

    // Names written out in full, so this test's imports stay off the shared top of the file.
    @Test
    fun aRoomThatLosesItsLoginIsLoggedInAgainWhenTheUserClosesTheNetworkWarning() {
        val activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val warnings = org.robolectric.Shadows.shadowOf(activity.application)
        val engine = ZegoEngineManager.createEngine(activity.application)
        CommonConfig.instance.setEventHandler(CommonConfig.instance.getRoomEventListener())
        // The warning is for the main room, the one the config names (isReportingEnabled).
        TestServer.config { configData != null }
        com.google.gson.Gson().let { g -> CommonConfig.instance.configData = g.fromJson(g.toJsonTree(CommonConfig.instance.configData).asJsonObject.apply { addProperty("zegoRoomId", "room1") }, com.example.config.model.ConfigData::class.java) }
        ZegoEngineManager.loginRoom("room1", im.zego.zegoexpress.entity.ZegoRoomConfig())
        TestServer.await { CommonConfig.instance.currentRoomId == "room1" }
        // The network drops the room: the engine reports it lost with a code that warns the user.
        engine.rooms.remove("room1")
        ZegoEngineManager.engineHandler.onRoomStateUpdate("room1", im.zego.zegoexpress.constants.ZegoRoomState.DISCONNECTED,
            CommonConfig.instance.maxUsers.first(), org.json.JSONObject())
        TestServer.await { warnings.latestPopupWindow?.isShowing == true }
        // The warning has no cancel button: the user closes it with back or a tap outside.
        warnings.latestPopupWindow.dismiss()
        TestServer.await { engine.rooms["room1"] == im.zego.zegoexpress.constants.ZegoRoomState.CONNECTED }
    }

    @Test
    fun webPageAnswersTheLoginChallengeOfItsOwnHostOnly() {
        val page = org.robolectric.Robolectric.buildActivity(com.example.config.web.WebActivity::class.java,
            android.content.Intent().putExtra("URL", TestServer.url + "terms/user")).setup().get()
        val web = page.findViewById<android.webkit.WebView>(page.resources.getIdentifier("webView", "id", page.packageName))
        val client = org.robolectric.Shadows.shadowOf(web).webViewClient
        val pageHost = android.net.Uri.parse(TestServer.url).host!!
        val answered = mutableListOf<String>()
        CacheKeys.putBoolean(CacheKeys.ConfigKeys.testEnvKey, true)
        try {
            for (host in listOf("other.example", pageHost)) {
                client.onReceivedHttpAuthRequest(web, object : android.webkit.HttpAuthHandler() {
                    override fun proceed(username: String?, password: String?) { answered += host }
                }, host, "realm")
            }
        } finally {
            CacheKeys.putBoolean(CacheKeys.ConfigKeys.testEnvKey, false)
        }
        assertEquals(listOf(pageHost), answered)
    }

    @Test
    fun webClientTellsItsListenerOfAPageStartedOnAKnownSite() {
        val reported = mutableListOf<String>()
        val client = CommonWebClient()
        client.listener = object : CommonWebClient.PageCallback {
            override fun onPageUrlChanged(url: String) { reported += url }
            override fun onVideoDetected(type: Int) { reported += "video $type" }
        }
        client.onPageStarted(null, "https://vimeo.com/76979871", null)
        assertEquals(listOf("https://vimeo.com/76979871", "video 1"), reported)
    }

    @Test
    fun trackedEventCarriesTodaysDate() {
        val properties = org.json.JSONObject()
        com.example.config.log.umeng.log.SensorsLogSender.track2(app,
            com.example.config.log.umeng.log.SensorsLogSender.Events.LAUNCH, properties)
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        assertEquals(today, properties.get(SensorsKeys.getDateKey()))
    }

    @Test
    fun webPagesProfileActionKeepsThePagePathForTheTracker() {
        UserSession.setPrimaryPage("meet_page")
        UserSession.setSecondaryPage("banner")
        UserSession.setTertiaryPage("")
        com.example.config.web.JavascriptBridge(android.webkit.WebView(app))
            .jsCallNative("""{"action":"girlProfile","udid":"host3","nickname":"Host 3","avatar":""}""")
        assertEquals("meet_page", SensorsLogTracker.getPrimaryPage())
        assertEquals("banner", SensorsLogTracker.getSecondaryPage())
    }
}
