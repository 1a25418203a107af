package lover.heart.date.sweet.sweetdate

import android.app.Application
import com.example.config.PreferenceStore
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The build's wiring: the linked resource table and the app's storage over the MMKV stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildWiringTest {

    @Test
    fun numericDrawableIdsKeepTheirNames() {
        val res = RuntimeEnvironment.getApplication().resources
        // PopupHelper and RankListAdapter use these ids as literals.
        assertEquals("yellow_star", res.getResourceEntryName(2131232727))
        assertEquals("hunt4", res.getResourceEntryName(2131231502))
        assertNotNull(res.getDrawable(2131232727, null))
    }

    @Test
    fun preferenceStoreKeepsListsAndClearsOnEmpty() {
        MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelNone)
        PreferenceStore.getInstance("wiring").putList("ids", listOf(3, 1, 2), true)
        assertEquals(listOf(3, 1, 2), PreferenceStore.getInstance("wiring").getList("ids", Int::class.javaObjectType))
        PreferenceStore.getInstance("wiring").putList("ids", emptyList<Int>(), true)
        assertTrue(PreferenceStore.getInstance("wiring").getList("ids", Int::class.javaObjectType).isEmpty())
    }
}
