/*
 * Holds a row's views from item_play_new: a DoubleUrlVideo player, a thumb image, a mask and an
 * action button. It also keeps a GSYVideoOptionBuilder, which VideoAdapter reconfigures and builds
 * into the player on each video bind.
 */
package app.home

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.cache.DoubleUrlVideo
import com.example.other.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val playerBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    val player: DoubleUrlVideo = itemView.findViewById(R.id.player_new)
    val thumb: ImageView = itemView.findViewById(R.id.thumb_new)
    val mask: View = itemView.findViewById(R.id.mask)
    val actionButton: ImageView = itemView.findViewById(R.id.action)
}
