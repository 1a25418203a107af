/*
 * Shares app text through the system chooser and shows two full-screen QMUI popups that lead to
 * it. showRecommendSharing offers share or skip, and choosing share opens showOneSharing. That
 * popup's share button calls share with the configured share text and then notifies the listener.
 * Each popup dismisses itself after a button click.
 */
package com.example.config

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

object ShareHelper {
    /**
     * Built once, when the object is first used, so a udid that changes later is not picked up.
     */
    private var shareUrl = "http://share.example/api/third/share/app?udid=" + CommonConfig.getInstance().getUdid()

    fun share(context: Context, content: String) {
        // With share text "Hi" and content "42", the message is "Hi\n" + shareUrl + "42"; without
        // share text, only shareUrl is sent and content is not appended.
        var str = if (!CommonConfig.getInstance().getShareText().isNullOrEmpty())
            "${CommonConfig.getInstance().getShareText()}\n$shareUrl$content"
        else
            shareUrl

        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, str)
            type = "text/plain"
        }
        context.startActivity(Intent.createChooser(intent, "share"))
    }

    fun showRecommendSharing(context: Context, content: String, view: View, onClickSharingPopups: SharingPopupListener) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popu_recommend_sharing, null)
        val shareBar1 = popupView.findViewById<LinearLayout>(R.id.sharing_bt1_ll)
        val shareBar2 = popupView.findViewById<LinearLayout>(R.id.sharing_bt2_ll)
        // Declared before the click handlers so they capture it; it is assigned the popup before
        // show, so a click can dismiss it.
        var mBasePopup: QMUIPopup? = null
        shareBar1.singleClick {
            // Opens the second popup anchored to the same view, then closes this one.
            showOneSharing(context, content, view, onClickSharingPopups)
            mBasePopup?.dismiss()
        }
        shareBar2.singleClick {
            onClickSharingPopups.onSkip()
            mBasePopup?.dismiss()
        }
        // An outside-touch dismissal reaches only the empty onRecommendDismiss, so the listener
        // hears nothing in that case.
        mBasePopup = QMUIPopups.popup(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .preferredDirection(2)
            .view(popupView)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss { onRecommendDismiss() }
        mBasePopup.show(view)
    }

    fun showOneSharing(context: Context, content: String, view: View, onClickSharingPopups: SharingPopupListener) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popu_recommend_sharing_one, null)
        val shareBar1 = popupView.findViewById<LinearLayout>(R.id.sharing_one_bt)
        val closeBar = popupView.findViewById<ImageView>(R.id.sharing_one_close)
        val contentBar = popupView.findViewById<TextView>(R.id.sharing_one_content)

        // The body text is set only when the configured share text is not null; otherwise the
        // layout's own text stays.
        CommonConfig.getInstance().getShareText()?.let { contentBar.setText(it) }

        var mBasePopup: QMUIPopup? = null
        shareBar1.singleClick {
            share(context, content)
            // The listener's onDismiss runs for both the share and close buttons, but not when the
            // popup closes from an outside touch.
            onClickSharingPopups.onDismiss()
            mBasePopup?.dismiss()
        }
        closeBar.singleClick {
            onClickSharingPopups.onDismiss()
            mBasePopup?.dismiss()
        }
        mBasePopup = QMUIPopups.popup(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .preferredDirection(2)
            .view(popupView)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(3)
            .onDismiss { onOneDismiss() }
        mBasePopup.show(view)
    }

    private fun onRecommendDismiss() {
    }

    private fun onOneDismiss() {
    }

    interface SharingPopupListener {
        fun onSkip()
        fun onDismiss()
    }
}
