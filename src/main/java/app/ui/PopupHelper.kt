/*
 * Shows a full-screen rating popup held in file-level state, reused while the same Activity calls
 * showPopup; a call from another Activity dismisses it and builds a new one. Submit acts in two
 * steps. A rating above 3 opens the store listing and records a flag through SpUtils, while 3 or
 * below switches the same views into a feedback form whose non-blank text goes to FeedbackSender.
 * Listeners reach the current window through getPopup to dismiss it.
 */
@file:JvmName("PopupHelper")

package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import app.constants.CacheKeys
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.singleClick
import com.match.live.matchx.R
import app.feedback.FeedbackSender
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import lover.heart.date.sweet.sweetdate.App

/**
 * One shared popup, built on the first showPopup and reused by the same Activity; another
 * Activity builds it again with its own views.
 */
private var popup: PopupWindow? = null
/**
 * Compared by identity with the caller; once the reference is cleared, get() returns null, so the
 * next call rebuilds the popup.
 */
private var popupOwner: WeakReference<Activity>? = null

fun getPopup(): PopupWindow? {
    return popup
}

fun Activity.showPopup() {
    // Views and listeners are wired when the popup is built; later calls from the same Activity
    // just show the popup.
    if (popup != null && popupOwner?.get() !== this) {
        // runCatching drops any exception thrown while dismissing the previous owner's window
        // before it is replaced.
        runCatching { popup!!.dismiss() }
        popup = null
    }
    if (popup == null) {
        popupOwner = WeakReference(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.ox, null)
        // The fourth argument, true, makes the window focusable, so the feedback EditText can take
        // input.
        popup = PopupWindow(
            contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true
        )
        // Both atomics are captured by the listeners and live as long as this popup instance, so a
        // reshow from the same Activity keeps the step and rating.
        val rating = AtomicInteger()
        val isRatingStep = AtomicBoolean(true)
        val title = contentView.findViewById<TextView>(R.id.amq)
        val desc = contentView.findViewById<TextView>(R.id.amm)
        val feedbackEditText = contentView.findViewById<EditText>(R.id.tx)
        feedbackEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        val emoji = contentView.findViewById<ImageView>(R.id.amn)
        val emojiContainer = contentView.findViewById<LinearLayout>(R.id.amp)
        val iv0 = contentView.findViewById<ImageView>(R.id.au7)
        val iv1 = contentView.findViewById<ImageView>(R.id.au8)
        val iv2 = contentView.findViewById<ImageView>(R.id.au9)
        val iv3 = contentView.findViewById<ImageView>(R.id.au_)
        val iv4 = contentView.findViewById<ImageView>(R.id.aua)
        val submit = contentView.findViewById<Button>(R.id.aml)
        val cancel = contentView.findViewById<TextView>(R.id.ado)
        iv0.setImageResource(2131232727)
        iv1.setImageResource(2131232727)
        iv2.setImageResource(2131232727)
        iv3.setImageResource(2131232727)
        iv4.setImageResource(2131232727)
        submit.isEnabled = true
        // The rating starts at 5, above the threshold of 3, so a submit without a tapped star
        // takes the store branch. A tapped star sets the rating to its number.
        rating.set(5)
        // Tapping star i sets the rating to i + 1, so the first star gives 1 and the fifth gives
        // 5; the star images stay unchanged.
        listOf(iv0, iv1, iv2, iv3, iv4).forEachIndexed { i, star -> star.singleClick { rating.set(i + 1) } }
        submit.singleClick {
            // isRatingStep is true for the rating step and turns false once the feedback form is
            // shown.
            if (isRatingStep.get()) {
                // Example: the fourth star gives 4 > 3 and takes the store branch, while the third
                // star gives 3 and opens the feedback form.
                if (rating.get() > 3) {
                    try {
                        var id = CommonConfig.INSTANCE.getPackageId()
                        // Falls back to the app's own package name when CommonConfig returns null
                        // or empty.
                        if (id.isNullOrEmpty()) {
                            id = App.getApp()!!.packageName
                        }
                        val uri = Uri.parse("market://details?id=$id")
                        val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                        marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@showPopup.startActivity(marketIntent)
                        // The flag is written only if startActivity returns without throwing; the
                        // popup is dismissed in either case.
                        SpUtils.getInstances()
                            .putBoolean3(CacheKeys.CacheKeyHolder.key, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    getPopup()!!.dismiss()
                } else {
                    // From here on, the same submit button sends feedback, and the star views stay
                    // hidden.
                    isRatingStep.set(false)
                    submit.text = this@showPopup.getString(R.string.a_i)
                    cancel.text = this@showPopup.getString(R.string.a1d)
                    title.text = this@showPopup.getString(R.string.q3)
                    desc.text = this@showPopup.getString(R.string.a2u)
                    emoji.visibility = View.INVISIBLE
                    emojiContainer.visibility = View.INVISIBLE
                    feedbackEditText.visibility = View.VISIBLE
                }
            } else {
                // Text that is blank or made only of characters up to space does nothing and keeps
                // the popup open; the untrimmed text is what gets sent.
                if (feedbackEditText.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                    var feedback = feedbackEditText.text.toString()
                    FeedbackSender.send(feedback)
                    getPopup()!!.dismiss()
                    Toast.makeText(
                        App.getApp()!!.applicationContext,
                        this@showPopup.getString(R.string.a_q),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Cancel dismisses in either step.
        cancel.singleClick { getPopup()!!.dismiss() }
        contentView.findViewById<View>(R.id.mk).singleClick { }
        popup!!.isOutsideTouchable = false
        popup!!.setOnDismissListener { onDismiss() }
        popup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    // A call while the popup is already showing returns without changes.
    if (popup!!.isShowing) {
        return
    }
    try {
        // Any Throwable from showAtLocation is swallowed, leaving the popup built but unshown; the
        // next call from the same Activity tries to show it again.
        popup!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    } catch (e: Throwable) {
        //dont't craaash
    }
}

private fun onDismiss() {}
