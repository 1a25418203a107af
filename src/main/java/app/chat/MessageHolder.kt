/*
 * Caches the views of one message row: avatar, message text, moment image and a "more" label with
 * its icon.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.other.R

class MessageHolder(
    view: View,
) : RecyclerView.ViewHolder(
    view,
) {
    /**
     * Each field is nullable, so a layout without one of these ids leaves that field null.
     */
    val icon: ImageView? = itemView.findViewById(R.id.icon)
    val msgLayout: ConstraintLayout? = itemView.findViewById(R.id.msg_layout)
    val msg: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.msg)
    val momentIcon: ImageView? = itemView.findViewById(R.id.iv_moment)
    val tvMore: TextView? = itemView.findViewById(R.id.tv_more)
    val moreIcon: ImageView? = itemView.findViewById(R.id.iv_more)
}
