/*
 * Shows recommended girls as cards with name, age, coin rate, optional description, avatar and
 * online badge, and reports taps to ItemClickListener with the girl and her row. replaceData
 * replaces the list as a whole, and each card is drawn through RecommendViewHolder, which looks
 * each view up once when it is inflated.
 */
package com.example.other.author

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.config.AppHolder
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.ViewClickUtils
import com.example.config.model.Girl
import com.example.config.view.RoundImageView
import com.example.other.R

class RecommendAdapter(val callback: ItemClickListener) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val data = ArrayList<Girl>()

  fun replaceData(newData: List<Girl>) {
    // An empty list is ignored, so the previous cards stay on screen instead of being cleared.
    if (newData.isNotEmpty()) {
      data.clear()
      data.addAll(newData)
      notifyDataSetChanged()
    }
  }

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Binding reads the holder's adapter position rather than the position argument, and the click
    // handler reports that captured value.
    val adapterPosition = holder.adapterPosition
    val girl = data[adapterPosition]
    val viewHolder = holder as RecommendViewHolder
    viewHolder.nameView.text = girl.nickname
    viewHolder.ageView.text = "${girl.age}"
    viewHolder.coinsView.text = "${girl.coinsPerMin}"
    val desc = girl.description
    if (desc.isNullOrEmpty()) {
      viewHolder.descView.visibility = View.GONE
    } else {
      viewHolder.descView.visibility = View.VISIBLE
      viewHolder.descView.text = desc
    }

    // Loads the first avatar URL, or an empty one when there is none; guide_3_1 shows while
    // loading and on failure.
    val request = GlideUtil.getRequestManager(AppHolder.appContext)
      .load(
        CacheKeyGlideUrl(
          girl.avatarList?.getOrNull(0)?.url ?: ""
        )
      )
      .placeholder(R.drawable.guide_3_1)
      .error(R.drawable.guide_3_1)
    request.into(viewHolder.girlImage)
    // The badge shows only for the exact statuses Living and Online; a null or any other status
    // hides it.
    if (girl.girlOnlineStatus != "Living" && girl.girlOnlineStatus != "Online") {
      viewHolder.statusView.visibility = View.GONE
    } else {
      viewHolder.statusView.visibility = View.VISIBLE
    }

    // singleClick wraps the tap handler, which is set again on each bind, so it always refers to
    // the girl of the latest bind.
    ViewClickUtils.singleClick(viewHolder.itemView) {
      callback.onItemClick(girl, adapterPosition)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_recommend_author_page, parent, false)
    return RecommendViewHolder(view)
  }

  inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val girlImage: RoundImageView = itemView.findViewById(R.id.girl_background)
    val statusView: TextView = itemView.findViewById(R.id.online_status)
    private val videoCallIcon: ImageView = itemView.findViewById(R.id.video_call)
    val nameView: TextView = itemView.findViewById(R.id.girl_name)
    val ageView: TextView = itemView.findViewById(R.id.girl_age)
    val coinsView: TextView = itemView.findViewById(R.id.girl_coin_peer_minute)
    val descView: TextView = itemView.findViewById(R.id.desc_tv)
  }

  interface ItemClickListener {
    fun onItemClick(item: Girl, position: Int)
  }
}
