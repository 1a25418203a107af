/*
 * Shows one cover image per moment in a list. The cover comes from the moment's first resource,
 * and a blur drawable is used when there is no cover. Only moments that have resources respond to
 * taps, and a tap calls the listener with no arguments.
 */
package com.example.other.author

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CacheKeyGlideUrl
import com.example.config.AppHolder
import com.example.config.GlideUtil
import com.example.config.model.MomentsModelList
import com.example.config.singleClick
import com.example.other.R

class MomentsAdapter(
    private val momentsData: ArrayList<MomentsModelList>,
    val clickListener: OnMomentsClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnMomentsClickListener {
        fun onClick()
    }

    inner class MomentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.moments_image)
    }

    override fun getItemCount(): Int = momentsData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_moments_layout, parent, false)
        return MomentsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MomentsViewHolder
        val bean = momentsData[position]
        // A null or empty resourceList goes to the else branch, which shows the blur image and
        // makes the row unclickable.
        if (!bean.resourceList.isNullOrEmpty()) {
            GlideUtil.getRequestManager(AppHolder.instance.appContext)
                .load(CacheKeyGlideUrl(bean.resourceList?.get(0)?.cover ?: ""))
                .placeholder(R.drawable.blur1)
                .error(R.drawable.blur1)
                .into(viewHolder.image)

            holder.itemView?.singleClick {
                clickListener?.onClick()
            }
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // cover cannot arrive later over the blur image. Removing the listener stops an old
            // tap handler from firing.
            GlideUtil.getRequestManager(AppHolder.instance.appContext).clear(viewHolder.image)
            viewHolder.image.setImageResource(R.drawable.blur1)
            holder.itemView.setOnClickListener(null)
        }
    }
}
