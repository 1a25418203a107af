/*
 * Caches the views of one video call row: the phone icon container, the call text and the avatar.
 */
package app.chat

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.other.R

class VideoCallHolder(
    view: View,
) : RecyclerView.ViewHolder(
    view,
) {
    val phoneIconLayout: ConstraintLayout? = itemView.findViewById(R.id.phone_icon_layout)
    val videoMsg: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.video_msg)
    /**
     * Unlike the nullable fields above, icon is typed non-null, so the layout is expected to
     * contain R.id.icon.
     */
    val icon: ImageView = itemView.findViewById(R.id.icon)
}
