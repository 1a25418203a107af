/*
 * Keeps the text view of a text message row, found once when the holder is built, as a read-only
 * field that is null if the layout lacks it.
 */
package app.chat

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.other.R

class MessageTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var messageText: AppCompatTextView? = view.findViewById(R.id.msg_tv)
        private set
}
