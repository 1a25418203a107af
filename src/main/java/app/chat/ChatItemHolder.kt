/*
 * Caches the views of one chat row, each looked up once by id when the holder is built so binding
 * code can reuse them without searching the view tree again. Every field is nullable, so one
 * holder class can serve row layouts that hold only some of these ids. An id missing from the
 * inflated layout leaves its field null, and callers must check it before use.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.other.R

/**
 * Every lookup reads itemView, which the RecyclerView.ViewHolder constructor sets from view before
 * these property initializers run.
 */
class ChatItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView? = itemView.findViewById(R.id.icon)
    val msg: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.msg)
    val lockedTip: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.locked_tip)
    val translateSwitch: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.translate_switch)
    val img: ImageView? = itemView.findViewById(R.id.img)
    val play: ImageView? = itemView.findViewById(R.id.play)
    val lock: ImageView? = itemView.findViewById(R.id.lock)
    val mask: View? = itemView.findViewById(R.id.mask)
    val msgLayout: View? = itemView.findViewById(R.id.msg_layout)
    val translateLayout: View? = itemView.findViewById(R.id.translate_layout)
    val translateIcon: View? = itemView.findViewById(R.id.translate_icon)
    val translateProgress: ProgressBar? = itemView.findViewById(R.id.translate_progress)
    /**
     * The private fields can only be reached from inside this class, so binding code outside it
     * cannot use these four views.
     */
    private val phoneIconLayout: ConstraintLayout? = itemView.findViewById(R.id.phone_icon_layout)
    private val videoMsg: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.video_msg)
    val iconLeft: ImageView? = itemView.findViewById(R.id.icon_left)
    val contentLeft: ConstraintLayout? = itemView.findViewById(R.id.content_left)
    val imgLeft: ImageView? = itemView.findViewById(R.id.img_left)
    val content: ConstraintLayout? = itemView.findViewById(R.id.content)
    private val progress: ProgressBar? = itemView.findViewById(R.id.progress)
    private val cancel: TextView? = itemView.findViewById(R.id.cancel)
    val chatSendGiftText: TextView? = itemView.findViewById(R.id.tv_chat_has_send_gift)
    val chatAlertIcon: ImageView? = itemView.findViewById(R.id.iv_chat_alert)
    val cancelGiftIcon: ImageView? = itemView.findViewById(R.id.cancel_gift_iv)
    val cancelGiftTip: TextView? = itemView.findViewById(R.id.cancel_gift_tip_tv)
    val replyHint: TextView? = itemView.findViewById(R.id.reply_hint)
    val feedbackWaitTips: TextView? = itemView.findViewById(R.id.tv_feedback_wait_tips)
}
