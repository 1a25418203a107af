/*
 * Shows a one-line notification banner whose text view is sized to the given width and which
 * starts hidden. showWinners builds styled text: a congratulation string, the highlighted
 * nickname, a winning string, then each gift as an icon plus a highlighted count. A click on the
 * banner opens the lucky gift bottom popup. showText shows plain text instead, and a click opens
 * the coin activity. Both click actions look up the current activity only when clicked, and do
 * nothing if there is none.
 */
package app.gift.banner

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.GiftRepository
import com.example.config.R
import com.example.config.coin.AddActivity
import com.example.config.luckygift.LuckyGiftBottomPop
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent

class LuckyWinBanner(private val rootView: View, width: Int) {

    /**
     * Nullable because rootView may lack tv_notify; every use is null-safe, so without it the
     * banner shows no text.
     */
    private val notifyText: TextView?

    init {
        rootView.visibility = View.GONE
        notifyText = rootView.findViewById(R.id.tv_notify)
        val layoutParams = notifyText?.layoutParams
        layoutParams?.width = width
        notifyText?.requestLayout()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun appendGiftSpan(spannable: SpannableStringBuilder, giftModel: GiftModel) {
        // The bracketed name is placeholder text that the ImageSpan covers, and its length sets
        // the span range; name "Rose" gives "[Rose]", six characters.
        val giftName = "[${giftModel.name}]"
        val start = spannable.length
        val end = start + giftName.length
        spannable.append(giftName)
        val gift = GiftRepository.getGiftDrawable(giftModel)
        val w = DensityUtils.dp2px(16f)
        val h = DensityUtils.dp2px(16f)
        // The drawable needs bounds before ImageSpan can draw it; here a 16dp square.
        gift.setBounds(0, 0, w, h)
        spannable.setSpan(ImageSpan(gift, ImageSpan.ALIGN_CENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The count follows the icon in the highlight style; num 3 appends "x3".
        appendStyledText(spannable, "x${giftModel.num}")
        spannable.append(" ")
    }

    fun appendStyledText(
        spannable: SpannableStringBuilder,
        text: String,
    ) {
        // A new span is built on every call because setting the same span object again would move
        // it off the earlier text.
        val textAppearanceSpan = TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(12f), ColorStateList.valueOf(Color.parseColor("#F145FF")), null)

        // start is read before the append, so the span covers exactly the appended text.
        val start = spannable.length
        val end = start + text.length
        spannable.append(text)
        spannable.setSpan(textAppearanceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun hide() {
        rootView.visibility = View.GONE
    }

    fun showWinners(giftList: ArrayList<GiftModel>, nickName: String) {
        rootView.visibility = View.VISIBLE
        // The click action is replaced on each show, so a click matches the current mode: winners
        // open the popup.
        rootView.singleClick { ShowLuckyPopAction(it) }
        val builder = SpannableStringBuilder()
        builder.append(AppManager.instance.appContext.resources.getString(R.string.lucky_congratulate))
        builder.append(" ")
        appendStyledText(builder, nickName)
        builder.append(" ")
        builder.append(AppManager.instance.appContext.resources.getString(R.string.lucky_on_winning))
        builder.append(" ")
        giftList.forEach() { gift ->
            appendGiftSpan(builder, gift)
        }
        notifyText?.text = builder
        notifyText?.requestFocus()
    }

    fun showText(text: String) {
        rootView.visibility = View.VISIBLE
        rootView.singleClick { OpenAddCoinAction(it) }
        notifyText?.text = text
        notifyText?.requestFocus()
    }

    /**
     * Shows the popup for the current user at the bottom of the current activity's window.
     */
    private object ShowLuckyPopAction : (View) -> Unit{
        override fun invoke(view: View) {
            AppManager.instance.currentAppCompatActivity?.let { activity ->
                val bottomPop = LuckyGiftBottomPop.create(activity, UserSession.getUserId())
                bottomPop.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    private object OpenAddCoinAction : (View) -> Unit{
        override fun invoke(view: View) {
            AppManager.instance.currentAppCompatActivity?.let { context ->
                SensorsLogTracker.setUdidCache(UserSession.getUdid())
                SensorsLogTracker.setCountryCache(UserSession.getCountry())
                context.startActivity(Intent(context, AddActivity::class.java))
            }
        }
    }
}
