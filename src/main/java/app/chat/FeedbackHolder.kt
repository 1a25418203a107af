/*
 * Caches the feedback list, title and icon views of one row, typed as non-null, so the layout is
 * expected to contain all three ids.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.other.R

class FeedbackHolder(view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView = itemView.findViewById(R.id.feedback_item)
    val title: TextView = itemView.findViewById(R.id.feedback_title)
    val icon: ImageView = itemView.findViewById(R.id.icon)
}
