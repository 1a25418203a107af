package com.example.config

import app.constants.CacheKeys
import app.stubserver.ServerJobs
import app.stubserver.TestServer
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
        config.refreshConfig()
        TestServer.await { config.configData != null }
        // The stub server prices a chat at 1 coin and a WhatsApp unlock at 100.
        assertEquals(1, config.getMinCoins())
        assertEquals(100, config.coinsFor("coinsPerWhatsapp"))
    }
}
