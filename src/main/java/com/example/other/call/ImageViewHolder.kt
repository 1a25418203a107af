/*
 * Cell holder whose root view must itself be an ImageView; the init cast throws otherwise.
 */
package com.example.other.call

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

// 自定义ViewHolder
class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imageView: ImageView

    init {
        imageView = itemView as ImageView
    }

    fun getImageView(): ImageView {
        return imageView
    }
}
