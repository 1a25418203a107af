/*
 * Shows a gift prompt view with a description, a gift image and a send button, then hides it after
 * a delay. show and dismiss share one hide Runnable on the main thread: show cancels any pending
 * hide before scheduling a new one, so each call restarts the timer, and dismiss hides at once and
 * cancels it.
 */
package app.gift2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.ThreadUtils.cancelMainCallback
import com.example.config.ThreadUtils.runOnMainThreadDelayed
import com.example.config.singleClick
import com.example.other.R

class GiftPanel(view: View) {
    /**
     * One shared instance is kept so that cancelMainCallback can find and remove the same Runnable
     * that was scheduled.
     */
    private val hideRunnable = Runnable { this.hidePanel() }
    private val view: View? = view

    private fun hidePanel() {
        if (this.view != null) {
            this.view.visibility = View.GONE
        }
    }

    fun dismiss() {
        if (this.view != null) {
            this.view.visibility = View.GONE
        }
        cancelMainCallback(this.hideRunnable)
    }

    fun show(desc: String?, giftId: Int?, playingTime: Int?, clickAction: (() -> Unit)) {

        if (desc != null) {
            val tvGiftDesc: TextView? = view?.findViewById(R.id.desc_tv)
            tvGiftDesc?.text = desc
        }

        if (giftId != null) {
            // The image comes from the repository's URL for this id, with the repository's
            // drawable for the same id shown on load error.
            view?.findViewById<ImageView>(R.id.gift_iv)?.let { ivGift ->
                GlideUtil.getRequestManager(AppManager.appContext)
                    .load(CacheKeyGlideUrl(GiftRepository.findGiftById(giftId.toLong())?.imageUrl))
                    .error(GiftRepository.getGiftDrawableIdById(giftId.toLong()))
                    .into(ivGift)
            }
        }

        // The handler is set again on every show, bound to the clickAction of that call.
        view?.findViewById<ImageView>(R.id.send_iv)?.singleClick {
            clickAction()
        }

        if (this.view != null) {
            this.view.visibility = View.VISIBLE
        }
        // Cancelling first leaves at most one hide pending from this panel.
        cancelMainCallback(this.hideRunnable)
        // A null playingTime falls back to 10 seconds; playingTime 3 hides after 3000 ms.
        runOnMainThreadDelayed(this.hideRunnable, (if (playingTime == null) 10 else playingTime) * 1000L)


    }
}
