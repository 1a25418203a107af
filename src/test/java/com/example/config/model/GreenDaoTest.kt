package com.example.config.model

import com.example.config.ThreadUtils
import com.example.config.model.util.GreenDaoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Chats and call history kept in the app's greenDAO database (real SQLite under Robolectric). */
@RunWith(RobolectricTestRunner::class)
class GreenDaoTest {

    private val session get() = GreenDaoManager.getInstance().getmDaoSession()

    /** Waits for the single disk thread CallHistoryDaoUtils writes on. */
    private fun diskDone() = CountDownLatch(1).also { l -> ThreadUtils.runOnDiskThread { l.countDown() } }.await(10, TimeUnit.SECONDS)

    @Test
    fun chatMessageIsStoredAndReadBackByAuthor() {
        val author = "host${System.nanoTime()}"
        val item = ChatItem().apply { id = System.nanoTime(); dbAuthorId = author; fromId = "me"; toId = author; msgType = "text"; content = "hello"; sendTime = 42L }
        session.chatItemDao.insertOrReplace(item)
        session.clear() // read from the database, not the identity scope
        val back = session.chatItemDao.queryBuilder().where(ChatItemDao.Properties.DbAuthorId.eq(author)).orderDesc(ChatItemDao.Properties.Id).list()
        assertEquals(listOf("hello"), back.map { it.content })
        assertEquals(42L, back[0].sendTime)
    }

    @Test
    fun callHistoryRowKeepsItsHost() {
        CallHistoryDaoUtils.getCallHistoryDao()!!.deleteAll()
        CallHistoryDaoUtils.insertDaoUtils(Girl("host7", "Host 7"), "video", "65")
        diskDone()
        session.clear()
        val row = CallHistoryDaoUtils.queryDaoUtils()!!.single()
        assertEquals("host7", row.girls[0].authorId)
        assertEquals("Host 7", row.girls[0].nickname)
        assertEquals("65", row.time)
    }

    @Test
    fun callHistoryKeepsOnlyTheNewest50Rows() {
        val dao = CallHistoryDaoUtils.getCallHistoryDao()!!
        dao.deleteAll()
        for (i in 1..53) dao.insert(CallHistory(null, listOf(Girl("host$i", "Host $i")), "video", "$i"))
        val kept = CallHistoryDaoUtils.queryDaoUtils()!!
        assertEquals(50, kept.size)
        assertEquals(50L, dao.count())
        assertEquals((53 downTo 4).map { "$it" }, kept.map { it.time })
    }
}
