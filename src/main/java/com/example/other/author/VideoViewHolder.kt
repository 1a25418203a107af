/*
 * Caches the views of one video list row, looked up by id once per holder, so binding code can set
 * the thumbnail, the lock state and the overlay without repeated lookups.
 */
package com.example.other.author

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.other.R

class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val actionIcon: ImageView = view.findViewById(R.id.action)
  private val layout: ConstraintLayout = view.findViewById(R.id.layout)
  val lockIcon: ImageView = view.findViewById(R.id.lock)
  val mask: View = view.findViewById(R.id.mask)
  val thumb: ImageView = view.findViewById(R.id.thumb)
}
