/*
 * Caches the timeline text view of one row; it is null when the layout lacks that id.
 */
package app.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.other.R

class TimelineHolder(view: View) : RecyclerView.ViewHolder(view) {
    val timeline: androidx.appcompat.widget.AppCompatTextView? = itemView.findViewById(R.id.timeline)
}
