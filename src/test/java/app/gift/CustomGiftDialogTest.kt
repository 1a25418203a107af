package app.gift

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.example.config.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The custom gift count dialog: only 1..100 is handed back; anything else is refused with a hint. */
@RunWith(RobolectricTestRunner::class)
class CustomGiftDialogTest {

    private val picked = ArrayList<Int>()

    private fun open(input: String): CustomGiftDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CustomGiftDialog.newInstance(10)
        dialog.setListener(object : CustomGiftDialog.CustomCoinsListener {
            override fun onCoinsSelected(coins: Int) { picked.add(coins) }
            override fun onRecharge() {}
        })
        dialog.show(activity.supportFragmentManager, "custom")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<EditText>(R.id.custom_edit).setText(input)
        dialog.requireView().findViewById<View>(R.id.ok_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun emptyCountIsRefusedAndTheDialogStays() {
        val dialog = open("")
        assertTrue(picked.isEmpty())
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lucky_gift_play_custom_hint),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun countOverHundredIsRefused() {
        val dialog = open("101")
        assertTrue(picked.isEmpty())
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun validCountIsHandedBackAndCloses() {
        val dialog = open("7")
        assertEquals(listOf(7), picked)
        assertFalse(dialog.isAdded)
    }
}
